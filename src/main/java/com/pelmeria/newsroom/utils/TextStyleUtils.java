/*
 * Holds an input filter that refuses text containing emoji.
 */
package com.pelmeria.newsroom.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class TextStyleUtils {
    private static final Pattern EMOJI = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    /**
     * Rejects an input chunk that holds an emoji; other input passes unchanged.
     */
    public static final InputFilter emojiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The empty string replaces the whole inserted range, so pasting text with one emoji
            // drops all of it. The ranges are U+1F000 to U+1F7FF and U+2600 to U+27FF.
            return EMOJI.matcher(source).find() ? "" : null;
        }
    };
}
