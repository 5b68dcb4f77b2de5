/*
 * Formats number picker values for the profile editor. All three kinds run the same steps: the
 * value becomes its decimal string, and when the app language is right-to-left that string is
 * passed through NumberFormatter.format instead. Kind only records which picker created the
 * formatter.
 */
package app.ui;

import android.widget.NumberPicker;

import app.player.NumberFormatter;

public final class PersianNumberFormatter implements NumberPicker.Formatter {
   public final int kind;
   public final EditProfileFragment owner;

   public PersianNumberFormatter(EditProfileFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final String format(int value) {
      switch (this.kind) {
         case 0: {
            BaseFragment fragment = this.owner;
            String str = String.valueOf(value);
            // The language is read on each call rather than when the formatter is built, so the
            // current language decides the output.
            if (fragment.commonData.lang.isRTL()) {
               str = NumberFormatter.format(String.valueOf(value));
            }
            return str;
         }
         case 1: {
            BaseFragment fragment = this.owner;
            String str = String.valueOf(value);
            if (fragment.commonData.lang.isRTL()) {
               str = NumberFormatter.format(String.valueOf(value));
            }
            return str;
         }
         default: {
            BaseFragment fragment = this.owner;
            String str = String.valueOf(value);
            if (fragment.commonData.lang.isRTL()) {
               str = NumberFormatter.format(String.valueOf(value));
            }
            return str;
         }
      }
   }
}
