/*
 * Tells the login screen which input gained focus. Kind 0 passes "phone" and any other kind passes
 * "pass". Losing focus triggers nothing, so the fragment only hears about the field that was
 * entered.
 */
package app.ui;

import android.view.View;

public final class LoginFieldFocusListener implements View.OnFocusChangeListener {
   public final int kind;
   public final LoginFragment owner;

   public LoginFieldFocusListener(LoginFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.kind) {
         case 0: {
            LoginFragment fragment = this.owner;
            if (hasFocus) {
               fragment.focusField("phone");
            }
            return;
         }
         default: {
            LoginFragment fragment = this.owner;
            if (hasFocus) {
               fragment.focusField("pass");
            }
            return;
         }
      }
   }
}
