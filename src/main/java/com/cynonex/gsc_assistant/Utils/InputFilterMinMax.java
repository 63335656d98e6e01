package com.cynonex.gsc_assistant.Utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a number between min and max (inclusive).
 */
public class InputFilterMinMax implements InputFilter {
    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the text as it would read after the edit. For example, typing "5" after "1"
        // checks "15".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Deleting is always allowed, so the field can be emptied.
        if (result.isEmpty()) {
            return null;
        }
        try {
            // A lone "-" or "." is not a number and is refused, so the first character typed must
            // already parse.
            float value = Float.parseFloat(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: rejected below
        }
        // Returning "" drops the inserted text. For a deletion the source is already empty, so the
        // deletion still goes through.
        return "";
    }
}
