/*
 * Holds the font loader that the app's text views share: each constructor here, like those of the
 * button and edit-text classes, calls setAppFont only after the superclass has applied its
 * attributes.
 */
package com.welverix.helper.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welverix.R;

/**
 * A TextView in the app's font (R.string.App_Font, from the assets).
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        setAppFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAppFont(this);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAppFont(this);
    }

    /**
     * Looks up the asset path from the string resource and calls Typeface.createFromAsset on every
     * call; it takes any TextView, which is how the button and edit-text classes reuse it.
     */
    public static void setAppFont(TextView view) {
        Context context = view.getContext();
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.App_Font)));
    }
}
