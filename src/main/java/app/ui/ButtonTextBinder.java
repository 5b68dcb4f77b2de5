/*
 * Looks up localized text for a key and puts it on an SButton; the three-argument overload passes
 * a fixed label that appears only in the message of a failed null check.
 */
package app.ui;

import app.language.LanguageManager;
import app.language.TextKey;
import ir.selsavio.app.views.SButton;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonTextBinder {
    public static void setButtonText(LanguageManager lang, TextKey key, String tag, SButton button) {
        String text = lang.get(key);
        Intrinsics.checkNotNullExpressionValue(text, tag);
        button.setText(text);
    }

    public static void setButtonText(LanguageManager lang, TextKey key, SButton button) {
        setButtonText(lang, key, "lang.get(key)", button);
    }
}
