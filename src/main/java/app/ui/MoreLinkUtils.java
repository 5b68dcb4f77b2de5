package app.ui;

import android.widget.TextView;

import app.language.LanguageManager;
import app.language.TextKey;
import ir.selsavio.app.views.ListTitle;

public final class MoreLinkUtils {
    /**
     * Sets the localized text for langKey on tvTitle and returns the
     * "more" view of titleBar.
     * @param lm
     * @param langKey
     * @param tvTitle
     * @param titleBar
     * @return tvMore
     */
    public static TextView setLangTextAndGetMore(LanguageManager lm, TextKey langKey, TextView tvTitle, ListTitle titleBar) {
        // Only the title text is set here; the returned view is left untouched for the caller.
        tvTitle.setText(lm.get(langKey));
        return titleBar.getTvMore();
    }
}
