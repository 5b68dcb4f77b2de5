/*
 * Reads the current text of a TextInput's inner EditText as a String.
 */
package app.ui;

import ir.selsavio.app.views.TextInput;

public final class TextInputs {
    public static String getText2(TextInput textInput) {
        return textInput.get().getText().toString();
    }
}
