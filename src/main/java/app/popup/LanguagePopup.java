/*
 * Lets the user choose the app language and the currency. The constructor inflates popup_language
 * and gives each row and button a LanguageClickListener whose type picks the action. It labels the
 * views from the language table and then preselects the stored language and currency through
 * setLanguage and setCurrency. Those setters keep the pending choice in the public language and
 * currency fields and mirror it on the paired radio buttons. When save is pressed,
 * LanguageClickListener compares these fields with the stored settings.
 */
package app.popup;

import android.widget.LinearLayout;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.views.MRadioButton;
import ir.selsavio.app.views.SButton;

import app.language.TextKey;
import app.player.PopupController;
import app.ui.ButtonTextBinder;
import app.userdata.LanguageData;

public final class LanguagePopup extends BasePopup {

    /**
     * Pending language code. It is 0 until the constructor calls setLanguage, and it is compared
     * with lang.getLanguage() on save.
     */
    public int language;
    /**
     * Pending currency. The constructor's final setCurrency call replaces this Toman default with
     * the stored currency.
     */
    public LanguageData.Currency currency = LanguageData.Currency.Toman;
    public LinearLayout englishLayout, persianLayout, dollarLayout, tomanLayout;
    public MRadioButton englishRadio, persianRadio, dollarRadio, tomanRadio;
    public TextView infoText, englishText, persianText, dollarText, tomanText, cancelButton;
    public SButton saveButton;

    public LanguagePopup(PopupController manager) {
        super(manager);

        view = manager.attachView(R.layout.popup_language, this);

        infoText = view.findViewById(R.id.tvInfo);
        englishLayout = view.findViewById(R.id.llEnglish);
        englishLayout.setOnClickListener(new LanguageClickListener(this, 0));
        englishRadio = view.findViewById(R.id.rbEnglish);
        englishText = view.findViewById(R.id.tvEnglish);
        persianLayout = view.findViewById(R.id.llPersian);
        persianLayout.setOnClickListener(new LanguageClickListener(this, 1));
        persianRadio = view.findViewById(R.id.rbPersian);
        persianText = view.findViewById(R.id.tvPersian);
        dollarLayout = view.findViewById(R.id.llDollar);
        dollarLayout.setOnClickListener(new LanguageClickListener(this, 2));
        dollarRadio = view.findViewById(R.id.rbDollar);
        dollarText = view.findViewById(R.id.tvDollar);
        tomanLayout = view.findViewById(R.id.llToman);
        tomanLayout.setOnClickListener(new LanguageClickListener(this, 3));
        tomanRadio = view.findViewById(R.id.rbToman);
        tomanText = view.findViewById(R.id.tvToman);
        cancelButton = view.findViewById(R.id.tvCancel);
        cancelButton.setOnClickListener(new LanguageClickListener(this, 4));
        saveButton = view.findViewById(R.id.sbSave);
        // Type 5 falls into the listener's default branch, which applies the selection.
        saveButton.setOnClickListener(new LanguageClickListener(this, 5));

        infoText.setText(getCommonData().lang.get(TextKey.languageAndCurrency));
        englishText.setText(getCommonData().lang.get(TextKey.langEN));
        persianText.setText(getCommonData().lang.get(TextKey.langFA));
        dollarText.setText(getCommonData().lang.get(TextKey.dollar));
        tomanText.setText(getCommonData().lang.get(TextKey.toman));
        ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.save, "D.lang.get(Key.save)", getSaveButton());
        cancelButton.setText(getCommonData().lang.get(TextKey.refuse));

        // These calls come last because the setters check radio buttons, and those have to be
        // looked up first.
        setLanguage(getCommonData().lang.getLanguage());
        setCurrency(getCommonData().GI.languageData.getCurrency());

    }


    public final SButton getSaveButton() {
        assert saveButton != null;
        return saveButton;
    }


    public final void setCurrency(LanguageData.Currency currency) {
        this.currency = currency;
        // Only the two known currencies change the radios; any other value is stored but leaves
        // both radios as they were.
        switch(currency) {
            case Toman:
                tomanRadio.setChecked(true);
                dollarRadio.setChecked(false);
                break;
            case Dollar:
                tomanRadio.setChecked(false);
                dollarRadio.setChecked(true);
                break;
            default:
                break;
        }
    }

    // 3 is English, 1 is Persian
    public final void setLanguage(int language) {
        this.language = language;
        // A code other than 3 or 1 is still stored in language, but it leaves both radios
        // unchanged.
        switch(language) {
            case 3:
                persianRadio.setChecked(false);
                englishRadio.setChecked(true);
                break;
            case 1:
                persianRadio.setChecked(true);
                englishRadio.setChecked(false);
                break;
        }
    }

}
