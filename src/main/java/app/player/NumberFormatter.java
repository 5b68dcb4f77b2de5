/*
 * Converts digits in both directions between Latin and Persian or Arabic forms, one character at a
 * time, leaving all other characters unchanged. Both methods throw on null text.
 */
package app.player;

import ir.selsavio.app.tools.commonData.AppState;

/** Digit conversion between Latin and Persian (or Arabic) digits. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /** Latin digits become Persian digits when the UI language is Persian or Arabic. */
    public static String format(String text) {
        AppState state = AppState.getInstance();
        // The check is isRTL, so any right-to-left UI language gets Persian digits.
        if (!state.lang.isRTL()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each Latin digit is shifted into the U+06F0 block; for example, '7' becomes U+06F7.
            sb.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return sb.toString();
    }

    /** Persian and Arabic digits become Latin digits, as the API expects. */
    public static String normalize(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Both the Persian block, U+06F0 to U+06F9, and the Arabic block, U+0660 to U+0669,
            // map back to '0' to '9'.
            if (c >= '\u06F0' && c <= '\u06F9') {
                c = (char) ('0' + (c - '\u06F0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
