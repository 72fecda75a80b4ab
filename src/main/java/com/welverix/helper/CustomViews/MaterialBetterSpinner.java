package com.welverix.helper.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A drop-down picker in the app's font: a text field that takes no typing and shows its whole
 * list when tapped; the chosen item becomes its text.
 */
public class MaterialBetterSpinner extends AppCompatAutoCompleteTextView {

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomTextView.setAppFont(this);
        setKeyListener(null);
        setOnClickListener(v -> {
            performFiltering("", 0);
            showDropDown();
        });
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
