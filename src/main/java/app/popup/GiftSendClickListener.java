/*
 * index picks the behaviour at click time. To send, the phone text is checked, the button shows
 * loading, and sendGift goes out with the token, phone, media id and any stored discount code. The
 * reply listener then either opens a payment link or closes the popup, leaving the phone and the
 * server message in msgBundle.
 */
package app.popup;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.language.TextKey;
import app.player.AppUtils;
import network.api.ApiCall;

/**
 * Click handler for GiftPopup: 0 closes, 1 sends the media as a gift to the typed phone number.
 * A gift the user's credit covers closes the popup and the suggestions follow (setLoading(false));
 * one that still has to be paid is kept in GI.giftData (checked at the next start) and its payment
 * link is opened. Any other reply shows the server's message.
 */
public final class GiftSendClickListener implements View.OnClickListener {
    public final GiftPopup owner;
    public final int index;

    public GiftSendClickListener(GiftPopup owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            owner.popupManager.setShown(false);
            return;
        }
        final String phone = owner.phoneInput.get().getText().toString();
        // Only an empty field is refused; any other text is sent as typed.
        if (phone.length() == 0) {
            owner.errorText.setText(owner.getCommonData().lang.get(TextKey.invalidPhone));
            owner.errorText.show();
            return;
        }
        owner.sendButton.showLoading();
        // This is null when no code was stored; ApiResultTask's discount reply is what puts a code
        // under this key.
        String discountCode = (String) owner.getCommonData().msgBundle.get("discountCode");
        final ApiCall apiCall = new ApiCall(owner.getApi().sendGift(owner.getCommonData().token, phone, owner.media.id, discountCode));
        apiCall.setListener(() -> {
            // Loading ends before any branch, so the button is restored on failure too.
            owner.sendButton.hideLoading();
            if (apiCall.code == null || apiCall.code != 1) {
                owner.errorText.setText(apiCall.message);
                owner.errorText.show();
                return;
            }
            try {
                JSONObject result = new JSONObject(apiCall.result);
                // A positive amount keeps the order in GI.giftData and saves it before the link
                // opens; closing is not set on this path.
                if (result.getInt("amount") > 0) {
                    owner.getCommonData().GI.giftData.setId(result.getInt("orderId"));
                    owner.getCommonData().GI.giftData.setMedia(owner.media);
                    owner.getCommonData().save();
                    AppUtils.openUrl(result.getString("link"));
                    owner.popupManager.setShown(false);
                    return;
                }
            } catch (JSONException ignored) {}
            owner.getCommonData().msgBundle.put("giftPhone", phone);
            owner.getCommonData().msgBundle.put("mediaAlreadyBought", apiCall.message);
            // closing is set before setShown(false), so it is already true when the popup hides.
            owner.closing = true;
            owner.popupManager.setShown(false);
        }).start();
    }
}
