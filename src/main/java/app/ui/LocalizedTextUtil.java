package app.ui;

import kotlin.jvm.internal.Intrinsics;

import app.language.LanguageManager;
import app.language.TextKey;
import ir.selsavio.app.views.ErrorText;

public final class LocalizedTextUtil {

    /** Sets a view's text from the language store, asserting the non-null result. */
    public static void setLocalizedText(LanguageManager lang2, TextKey key, String desc, ErrorText view) {
        // desc is only handed to Intrinsics.checkNotNullExpressionValue with the text. The lookup uses key alone.
        String text = lang2.get(key);
        Intrinsics.checkNotNullExpressionValue(text, desc);
        view.setText(text);
    }
}
