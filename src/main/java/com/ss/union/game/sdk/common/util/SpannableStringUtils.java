/*
 * Wraps a SpannableString so span calls can be chained, then makeText hands back the styled text.
 */
package com.ss.union.game.sdk.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds a text with spans over ranges of it; start and end are half-open character offsets.
 */
public class SpannableStringUtils {
    private final SpannableString text;

    private SpannableStringUtils(String text) {
        this.text = new SpannableString(text);
    }

    public static SpannableStringUtils create(String text) {
        return new SpannableStringUtils(text);
    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either end; for
     * example, start 2 and end 5 underline the characters at 2, 3 and 4.
     */
    public SpannableStringUtils setUnderLine(int start, int end) {
        text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringUtils setClickable(ClickableSpan span, int start, int end) {
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence makeText() {
        return text;
    }
}
