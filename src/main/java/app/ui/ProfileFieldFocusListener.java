/*
 * Tells the profile editor which input took focus. Kind 0 passes "name", kind 1 passes "email" and
 * any other kind passes "phone". Only gaining focus is reported. The kind-to-name mapping is fixed
 * here, so whoever creates the listener must pass the matching kind.
 */
package app.ui;

import android.view.View;

public final class ProfileFieldFocusListener implements View.OnFocusChangeListener {
   public final int kind;
   public final EditProfileFragment owner;

   public ProfileFieldFocusListener(EditProfileFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      switch (this.kind) {
         case 0: {
            EditProfileFragment fragment = this.owner;
            if (hasFocus) {
               fragment.focusInput("name");
            }
            return;
         }
         case 1: {
            EditProfileFragment fragment = this.owner;
            if (hasFocus) {
               fragment.focusInput("email");
            }
            return;
         }
         default: {
            EditProfileFragment fragment = this.owner;
            if (hasFocus) {
               fragment.focusInput("phone");
            }
            return;
         }
      }
   }
}
