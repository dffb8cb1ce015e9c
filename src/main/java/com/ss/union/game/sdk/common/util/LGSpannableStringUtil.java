/*
 * Wraps a SpannableString built from the given text, with null becoming empty.
 * setTextForegroundColor adds spans and returns the same builder for chaining, and makeText hands
 * out the spannable itself.
 */
package com.ss.union.game.sdk.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text with coloured ranges.
 */
public class LGSpannableStringUtil {
    private final SpannableString text;

    private LGSpannableStringUtil(String text) {
        this.text = new SpannableString(text == null ? "" : text);
    }

    public static LGSpannableStringUtil create(String text) {
        return new LGSpannableStringUtil(text);
    }

    public LGSpannableStringUtil setTextForegroundColor(int color, int start, int end) {
        // start and end are character indexes with end exclusive, and setSpan throws for a range
        // outside the text.
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence makeText() {
        return text;
    }
}
