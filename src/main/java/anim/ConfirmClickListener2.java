/*
 * Toggles a TextInput's password masking from either of its two eye icons, and each icon gets its
 * own listener built with a type. Any type other than 0 reveals the text, not just 1.
 */
package anim;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import ir.selsavio.app.views.TextInput;

/**
 * Password eye icons of a TextInput: 0 (ivShow) masks the text again, 1 (ivHide) reveals it.
 * The clicked icon hides and the other one shows; the cursor stays at the end.
 */
public final class ConfirmClickListener2 implements View.OnClickListener {
    public final TextInput input;
    public final int type;

    public ConfirmClickListener2(TextInput input, int type) {
        this.input = input;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        EditText et = input.get();
        if (type == 0) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            input.ivShow.setVisibility(View.GONE);
            input.ivHide.setVisibility(View.VISIBLE);
        } else {
            et.setTransformationMethod(null);
            input.ivHide.setVisibility(View.GONE);
            input.ivShow.setVisibility(View.VISIBLE);
        }
        // Puts the cursor after the last character, so with 8 characters typed it lands at 8,
        // whichever way the text was just switched.
        et.setSelection(et.getText().length());
    }
}
