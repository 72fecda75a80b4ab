package com.welverix.helper;

import android.text.Editable;
import android.text.TextWatcher;

import com.welverix.helper.CustomViews.CustomEditText;

/**
 * Keeps a field a plain decimal number as the user types: a leading "." becomes "0.", a second
 * "." is dropped, and at most the given number of digits stay after the point.
 */
public class DecimalInputTextWatcher implements TextWatcher {

    public final CustomEditText editText;
    public final int decimals;

    public DecimalInputTextWatcher(CustomEditText editText, int decimals) {
        this.editText = editText;
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        if (point < 0) {
            return;
        }
        String fraction = text.substring(point + 1).replace(".", "");
        if (fraction.length() > decimals) {
            fraction = fraction.substring(0, decimals);
        }
        String fixed = (point == 0 ? "0" : text.substring(0, point)) + "." + fraction;
        if (!fixed.equals(text)) {
            // The replace fires this watcher again, which then finds nothing to change.
            s.replace(0, s.length(), fixed);
        }
    }
}
