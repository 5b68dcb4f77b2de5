/*
 * Click listener for the library fragment, where variant picks the target screen. Variant 0 opens
 * the registration fragment and any other value opens the home fragment; both are pushed through
 * the main activity's fragment stack.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import ir.selsavio.app.activities.MainActivity;

public final class ClickHandler2 implements View.OnClickListener {
    public final int variant;
    public final LibraryFragment fragment;

    public ClickHandler2(LibraryFragment libraryFragment, int i) {
        this.variant = i;
        this.fragment = libraryFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                LibraryFragment libraryFragment = this.fragment;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                // Drops any mode entry left in the shared message bundle, so the registration
                // screen is opened without one.
                libraryFragment.commonData.msgBundle.remove("mode");
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().registerFragment);
                return;
            default:
                LibraryFragment libraryFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(libraryFragment2, "this$0");
                MainActivity mainActivity2 = libraryFragment2.commonData.activity;
                mainActivity2.pushFragment(mainActivity2.getFragmentStack().home);
                return;
        }
    }
}
