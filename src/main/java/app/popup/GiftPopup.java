/*
 * Builds the gift popup. The constructor inflates popup_gift through the PopupController and wires
 * the phone field and both buttons to listeners that get this popup. It then fills the views from
 * the Media stored in msgBundle under "media", so that entry must be set before construction. The
 * field reads on that Media need a non-null author and narrator. Labels come from the language
 * table. setLoading is how the popup learns a request has finished: when loading stops while
 * closing is set, a GiftSuggestionPopup takes over.
 */
package app.popup;

import android.view.View;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.views.CoverImage;
import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;

import app.player.PopupController;
import app.language.TextKey;
import app.ui.ButtonTextBinder;
import app.ui.TitleViewsKt;
import model.Media;

public final class GiftPopup extends BasePopup {

    public CoverImage coverImage;
    public TextView mediaName, authorName, infoText;
    public TextInput phoneInput;
    public TextView cancelButton;
    public ErrorText errorText;
    public SButton sendButton;
    public Media media;
    public boolean closing;

    public GiftPopup(PopupController manager) {
        super(manager);

        view = manager.attachView(R.layout.popup_gift, this);

        coverImage = view.findViewById(R.id.cvImage);
        mediaName = view.findViewById(R.id.tvMediaName);
        authorName = view.findViewById(R.id.tvAuthorName);
        infoText = view.findViewById(R.id.tvInfo);
        phoneInput = view.findViewById(R.id.tiPhone);
        phoneInput.get().addTextChangedListener(new PhoneTextWatcher(this));
        cancelButton = view.findViewById(R.id.tvCancel);
        cancelButton.setOnClickListener(new GiftSendClickListener(this, 0));
        errorText = view.findViewById(R.id.erError);
        errorText.hide();
        sendButton = view.findViewById(R.id.sbSend);
        sendButton.setOnClickListener(new GiftSendClickListener(this, 1));

        media = (Media) getCommonData().msgBundle.get("media");
        TitleViewsKt.setTitle(media, mediaName);
        // Visibility is reset to VISIBLE first, so the GONE branch below is the only way the
        // author line ends up hidden.
        authorName.setVisibility(View.VISIBLE);
        // show the author, fall back to the narrator, hide the line when neither is known
        if(media.author.text != null) {
            authorName.setText(media.author.text);
        } else {
            if(media.narrator.text == null) {
                authorName.setVisibility(View.GONE);
            } else {
                authorName.setText(media.narrator.text);
            }
        }
        coverImage.bind(media);
        infoText.setText(getCommonData().lang.get(TextKey.giftInfo));
        phoneInput.get().setHint(getCommonData().lang.get(TextKey.phone));
        // The literal string goes to ButtonTextBinder together with the key; only the key is used
        // for the lookup here.
        ButtonTextBinder.setButtonText(getCommonData().lang, TextKey.giftToFriend, "D.lang.get(Key.giftToFriend)", sendButton);
        cancelButton.setText(getCommonData().lang.get(TextKey.refuse));

    }

    @Override
    public void setLoading(boolean loading) {
        // Nothing happens when loading starts or when closing is false; the popup is replaced only
        // when both conditions hold.
        if(!loading && closing) {
            new GiftSuggestionPopup(popupManager);
            // animate is cleared before setShown(true), in the same order every popup switch in
            // these files uses.
            popupManager.animate = false;
            popupManager.setShown(true);
        }
    }

}
