/*
 * Checks each edit against a regex rebuilt on every call, allowing two more leading digits once a
 * decimal point is in the current or incoming text. Returning "" rejects the edit and returning
 * null keeps it. The match is tested on dest, the text as it stood before the edit.
 */
package com.welverix.helper;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    public final int digitsBeforeZero;
    public final int digitsAfterZero;
    public Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        this.digitsBeforeZero = digitsBeforeZero;
        this.digitsAfterZero = digitsAfterZero;
        applyPattern(digitsBeforeZero, digitsAfterZero);
    }

    private void applyPattern(final int digitsBeforeZero, final int digitsAfterZero) {
        // For (5, 3) this gives [0-9]{0,4}+((\.[0-9]{0,2})?)|(\.)? which, matched whole, accepts
        // up to 4 digits with an optional point and up to 2 decimals, an empty string, or a lone
        // point; "1234.56" passes and "12345" fails.
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0,"
                + (digitsAfterZero - 1) + "})?)|(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // With a point present the leading limit grows by two, so (5, 3) allows up to 6 digits
        // before it.
        if (dest.toString().contains(".") || source.toString().contains(".")) {
            applyPattern(digitsBeforeZero + 2, digitsAfterZero);
        } else {
            applyPattern(digitsBeforeZero, digitsAfterZero);
        }

        // Only dest is tested, so an insertion is accepted or refused by whether the text it joins
        // already fits.
        if (!mPattern.matcher(dest).matches())
            return "";
        return null;
    }

}
