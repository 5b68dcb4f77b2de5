/*
 * One-shot 1.5-second timer owned by a DriveFragment. When it finishes, it makes the owner's
 * cbBookmark view visible again and makes cbTick invisible. onTick does nothing.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkTickTimer extends CountDownTimer {
    public final DriveFragment owner;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    public BookmarkTickTimer(DriveFragment fragment) {
        // The interval equals the total duration, so onFinish is the only callback that matters.
        super(1500 /*1.5 seconds*/, 1500);
        owner = fragment;
    }

    @Override
    public void onFinish() {
        // Throws if either view has not been bound on the owner.
        LinearLayout linearLayout = owner.cbBookmark;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout2 = owner.cbTick;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.INVISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("cbTick");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("cbBookmark");
            throw null;
        }
    }


}
