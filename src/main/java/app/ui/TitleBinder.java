/*
 * Looks up localized text for a key and puts it on a ListTitle; the shorter overload supplies a
 * fixed label that appears only in the message of a failed null check.
 */
package app.ui;

import app.language.LanguageManager;
import app.language.TextKey;
import ir.selsavio.app.views.ListTitle;
import kotlin.jvm.internal.Intrinsics;

public final class TitleBinder {
    public static void setTitleText(LanguageManager langManager, TextKey key, String debugName, ListTitle title) {
        String str = langManager.get(key);
        Intrinsics.checkNotNullExpressionValue(str, debugName);
        title.setText(str);
    }

    public static void setTitleText(LanguageManager langManager, TextKey key, ListTitle title) {
        setTitleText(langManager, key, "lang.get(key)", title);
    }
}
