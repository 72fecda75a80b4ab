/*
 * Gives the MaterialEditText library field the app font: each constructor runs the library's own
 * setup from attributes and style, then calls CustomTextView.setAppFont so the asset typeface
 * overrides any font the field chose.
 */
package com.welverix.helper.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * A material-style EditText in the app's font.
 */
public class CustomMaterialEditText extends MaterialEditText {

    public CustomMaterialEditText(Context context) {
        super(context);
        CustomTextView.setAppFont(this);
    }

    public CustomMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setAppFont(this);
    }

    public CustomMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CustomTextView.setAppFont(this);
    }
}
