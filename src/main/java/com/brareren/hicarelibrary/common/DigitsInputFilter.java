package com.brareren.hicarelibrary.common;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps a numeric field within a number of digits before and after the decimal point and at or
 * below a maximum value. With (3, 2, 999.0) "120.5" is accepted while "1200", "12.345" and "9999"
 * are refused.
 */
public class DigitsInputFilter implements InputFilter {

    private final Pattern mPattern;
    private final double mMaxValue;

    public DigitsInputFilter(int maxDigitsBeforeDecimal, int maxDigitsAfterDecimal, double maxValue) {
        String regex = "\\d{0," + maxDigitsBeforeDecimal + "}";
        if (maxDigitsAfterDecimal > 0) {
            regex += "(\\.\\d{0," + maxDigitsAfterDecimal + "})?";
        }
        mPattern = Pattern.compile(regex);
        mMaxValue = maxValue;
    }

    /**
     * Checks the text the field would hold after the edit; returns null to keep the edit and ""
     * to drop it.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!mPattern.matcher(result).matches()) {
            return "";
        }
        // A lone "." is allowed while typing, it has no value yet.
        if (result.equals(".")) {
            return null;
        }
        if (Double.parseDouble(result) > mMaxValue) {
            return "";
        }
        return null;
    }
}
