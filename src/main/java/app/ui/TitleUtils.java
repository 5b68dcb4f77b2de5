/*
 * Looks up a localized string by key and sets it on a Title; message is only the text reported if
 * the lookup returns null.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.language.LanguageManager;
import app.language.TextKey;

import ir.selsavio.app.views.Title;

public final class TitleUtils {
    public static void setTitleFromLang(LanguageManager languageManager, TextKey textKey, String message, Title title) {
        String text = languageManager.get(textKey);
        Intrinsics.checkNotNullExpressionValue(text, message);
        title.setText(text);
    }
}
