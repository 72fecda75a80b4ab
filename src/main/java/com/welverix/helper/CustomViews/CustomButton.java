/*
 * Each of the three constructors lets AppCompatButton apply its attributes and style first, then
 * calls CustomTextView.setAppFont, so the asset typeface replaces any font the XML set.
 */
package com.welverix.helper.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's font.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        CustomTextView.setAppFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setAppFont(this);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.setAppFont(this);
    }
}
