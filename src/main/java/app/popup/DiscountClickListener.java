/*
 * Handles clicks on the discount popup's two buttons, with the index fixed at construction
 * choosing the action. Index 0 hides the popup through its PopupController. Any other index
 * validates the code field: an empty field shows an error and stops, otherwise it submits the
 * code. A submitted discount request carries the session token, the popup media's id and the typed
 * code. An ApiResultTask receives the result and is attached as the listener before the call
 * starts. The popup's codeInput, errorText and sendButton must already be set, or the handler
 * throws.
 */
package app.popup;

import android.view.View;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.tasks2.ApiResultTask;
import app.language.TextKey;

import ir.selsavio.app.views.ErrorText;
import ir.selsavio.app.views.SButton;
import ir.selsavio.app.views.TextInput;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class DiscountClickListener implements View.OnClickListener {
    public final int index;
    public final DiscountPopup owner;

    public DiscountClickListener(DiscountPopup discountPopup, int i) {
        this.index = i;
        this.owner = discountPopup;
    }

    // index 0 closes the popup, any other sends the entered discount code
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DiscountPopup discountPopup = this.owner;
                Intrinsics.checkNotNullParameter(discountPopup, "this$0");
                discountPopup.popupManager.setShown(false);
                return;
            default:
                DiscountPopup discountPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(discountPopup2, "this$0");
                TextInput textInput = discountPopup2.codeInput;
                // Each view field is checked right before use; an unset field ends in an
                // uninitialized-property exception rather than a later NullPointerException.
                if (textInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tiCode");
                    throw null;
                }
                // Only an empty string is refused; a code of three spaces has length 3 and is sent
                // exactly as typed.
                if (textInput.get().getText().toString().length() == 0) {
                    ErrorText errorText = discountPopup2.errorText;
                    if (errorText != null) {
                        // The message comes from the popup's language table; ErrorClearingWatcher
                        // hides this error again when the watched text changes.
                        String str = discountPopup2.getCommonData().lang.get(TextKey.invalidDiscountCode);
                        Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.invalidDiscountCode)");
                        errorText.setText(str);
                        ErrorText errorText2 = discountPopup2.errorText;
                        if (errorText2 != null) {
                            errorText2.show();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("erError");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("erError");
                    throw null;
                }
                SButton sButton = discountPopup2.sendButton;
                if (sButton != null) {
                    // The button enters its loading state before the request is built, and this
                    // handler does not clear it.
                    sButton.showLoading();
                    TextInput textInput2 = discountPopup2.codeInput;
                    if (textInput2 != null) {
                        // The text is read a second time here, so the value sent is the field's
                        // content at this moment.
                        String obj = textInput2.get().getText().toString();
                        Call<ApiResponse> discount = discountPopup2.getApi().getDiscount(discountPopup2.getCommonData().token, discountPopup2.media.id, obj);
                        ApiCall apiCall = new ApiCall(discount);
                        // The ApiResultTask gets the popup, the call and the sent code, and the
                        // listener is set before start so the result has a receiver.
                        apiCall.setListener(new ApiResultTask(discountPopup2, apiCall, obj)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tiCode");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("sbSend");
                throw null;
        }
    }
}
