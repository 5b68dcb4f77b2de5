/*
 * Attaches an ActionClickListener2 for settings action i to the button, then returns the child
 * view with id i2.
 */
package app.ui;

import android.view.View;

import ir.selsavio.app.views.SettingButton;

public final class SettingViewBinder {
    public static View bindSettingView(SettingsFragment settingsFragment, int i, SettingButton settingButton, View view, int i2) {
        settingButton.setOnClickListener(new ActionClickListener2(settingsFragment, i));
        return view.findViewById(i2);
    }
}
