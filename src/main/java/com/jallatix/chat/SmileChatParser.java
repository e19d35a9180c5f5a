/*
 * Strips emoji-like characters from chat text by walking it one code point at a time and keeping
 * only those that isEmoji refuses.
 */
package com.jallatix.chat;

/**
 * Text checks for chat input.
 */
public class SmileChatParser {

    private SmileChatParser() {
    }

    /** Returns the text without emoji (characters outside the basic plane and pictographic symbols). */
    public static String filterEmoji(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        StringBuilder sb = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            // Stepping by charCount keeps both halves of a surrogate pair together, so "a" +
            // U+1F600 + "b" gives "ab".
            i += Character.charCount(cp);
            if (isEmoji(cp)) {
                continue;
            }
            sb.appendCodePoint(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        // Every supplementary-plane character counts, not only emoji; the ranges are the
        // Miscellaneous Technical, Miscellaneous Symbols, Dingbats, and Miscellaneous Symbols and
        // Arrows blocks, plus variation selector 16, the zero width joiner and the combining
        // keycap.
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3;
    }
}
