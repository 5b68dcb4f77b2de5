/*
 * Routes clicks from LanguagePopup by type. Types 0 and 1 select a language code, types 2 and 3
 * select a currency, type 4 closes the popup, and any other value applies the choice. Applying
 * changes state only when the pending language or currency differs from the stored one. It then
 * stores both in GI.languageData, clears its data and reloads the language texts with a
 * TaskDispatcher bound to the popup.
 */
package app.popup;

import android.view.View;

import app.userdata.LanguageData;
import net.renvanix.TaskDispatcher;

public final class LanguageClickListener implements View.OnClickListener {

    public final LanguagePopup lp;
    public final int type;

    public LanguageClickListener(LanguagePopup lp, int type) {
        this.type = type;
        this.lp = lp;
    }

    @Override
    public void onClick(View view) {
        switch(type) {
            case 0: lp.setLanguage(3); break;
            case 1: lp.setLanguage(1); break;
            case 2: lp.setCurrency(LanguageData.Currency.Dollar); break;
            case 3: lp.setCurrency(LanguageData.Currency.Toman); break;
            case 4: lp.popupManager.setShown(false); break;
            default:
                // nothing changed: just close, otherwise store the choice and reload the texts
                if(lp.language == lp.getCommonData().lang.getLanguage() &&
                        lp.getCommonData().GI.languageData.getCurrency() == lp.currency) {
                    lp.popupManager.setShown(false);
                } else {
                    lp.getCommonData().GI.languageData.setCurrency(lp.currency);
                    int language = lp.language;
                    // The loading state stays on after this listener returns, because nothing in
                    // it hides the button's spinner again.
                    lp.getSaveButton().showLoading();
                    lp.getCommonData().lang.setLanguage(language);
                    lp.getCommonData().GI.languageData.setLanguage(language);
                    lp.getCommonData().GI.languageData.setData(null);
                    TaskDispatcher initLoader = new TaskDispatcher(lp);
                    lp.getCommonData().lang.setListener(initLoader).load();
                }
                break;
        }
    }

}
