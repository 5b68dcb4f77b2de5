/*
 * Keeps the checkout popup's send button label in step with an input field: each text change hides
 * the popup's error text, then labels the button for buying without a code when the field is
 * empty, or for applying the code and buying otherwise.
 */
package app.popup;

import android.text.Editable;
import android.text.TextWatcher;

import app.language.TextKey;
import kotlin.jvm.internal.Intrinsics;

public final class CodeTextWatcher implements TextWatcher {
    public CodeTextWatcher(CheckoutPopup this$0) {
        owner = this$0;
    }

    public final CheckoutPopup owner;

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Intrinsics.checkNotNullParameter(s, "s");
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Intrinsics.checkNotNullParameter(s, "s");
        // Throws if the owner's views aren't bound yet, so the owner must set them before
        // attaching this watcher.
        if (owner.errorText == null)
            Intrinsics.throwUninitializedPropertyAccessException("erError");
        owner.errorText.hide();
        // Deleting the last character restores the no-code label.
        if (s.length() == 0) {
            if (owner.sendButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sbSend");
            }
            owner.sendButton.setText(
                    owner.getCommonData().lang.get(TextKey.buyWithoutCode));
        } else {
            if (owner.sendButton == null)
                Intrinsics.throwUninitializedPropertyAccessException("sbSend");
            owner.sendButton.setText(owner.getCommonData().lang.get(TextKey.applyCodeAndBuy));
        }
    }

    public void afterTextChanged(Editable s) {
        Intrinsics.checkNotNullParameter(s, "s");
    }
}
