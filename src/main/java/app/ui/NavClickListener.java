/*
 * Click listener bound to a StartFragment and a mode that is fixed at construction. Each click
 * gets the owner's activity and pushes a screen held by the activity's fragment stack. Mode 1 and
 * the default case follow the same path.
 */
package app.ui;

import android.view.View;

import ir.selsavio.app.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for StartFragment. Mode 0 pushes the sign-up (phone) screen; any other mode pushes home.
 */
public final class NavClickListener
        implements View.OnClickListener {
    public final int mode;
    public final StartFragment owner;

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = null;
        BaseFragment baseFragment = this.owner;
        switch(mode) {
            case 0 : {
                // Throws NullPointerException if the owner is null, before commonData is read.
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                mainActivity = baseFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().registerFragment);
                return;
            }
            case 1 : {
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                mainActivity = baseFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().home);
                return;
            }
            default : {
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                mainActivity = baseFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().home);
                return;
            }
        }
    }

    /**
     * The second argument becomes mode and selects the screen pushed on every click.
     */
    public NavClickListener(StartFragment startFragment, int i) {
        this.mode = i;
        this.owner = startFragment;
    }
}
