/*
 * Hides the send-comment screen's error view on every text change, so a shown error goes away as
 * soon as the user edits the field. The before and after callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import ir.selsavio.app.views.ErrorText;

public final class ErrorClearingWatcher implements TextWatcher {
   public final SendCommentFragment owner;

   public ErrorClearingWatcher(SendCommentFragment owner) {
      this.owner = owner;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      ErrorText errorView = this.owner.errorView;
      errorView.hide();
   }
}
