/*
 * Static checks for form input. The email and phone checks return booleans, while the name and
 * password checks return a localized error message, or null when the value is acceptable.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import ir.selsavio.app.tools.commonData.AppState;
import java.util.regex.Pattern;
import app.language.TextKey;

public final class InputValidator {
    public static final boolean isValidEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        Pattern pattern = Pattern.compile("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
        return pattern.matcher(email).matches();
    }

    public static final boolean isValidPhoneNumber(String number) {
        // Only the length is checked, so any string of 10 or more characters passes, digits or
        // not; a null argument throws.
        return number.length() >= 10;
    }

    public static final String validateName(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        AppState appState = AppState.getInstance();
        // Only an empty name fails; a name made only of spaces passes.
        if (name.length() == 0) {
            return appState.lang.get(TextKey.fullNameError);
        }
        return null;
    }

    public static final String validatePassword(String pass) {
        Intrinsics.checkNotNullParameter(pass, "pass");
        AppState appState = AppState.getInstance();
        // Passwords of five or fewer characters fail, and six is the minimum that passes.
        if (pass.length() < 6) {
            return appState.lang.get(TextKey.passwordError);
        }
        return null;
    }
}
