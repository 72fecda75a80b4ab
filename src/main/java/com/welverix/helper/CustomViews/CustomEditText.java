/*
 * Sets the app font on an editable field: every constructor finishes the AppCompatEditText setup
 * and then calls CustomTextView.setAppFont, so the asset typeface wins over any font given in XML
 * or a style.
 */
package com.welverix.helper.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText in the app's font.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        CustomTextView.setAppFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setAppFont(this);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.setAppFont(this);
    }
}
