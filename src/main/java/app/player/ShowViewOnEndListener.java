/*
 * Animation listener that, once a show animation ends, turns on the loading state of the owning
 * PopupController's popup listener if one is set; it changes no view visibility.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.popup.BasePopup;

public final class ShowViewOnEndListener extends AnimatorListenerAdapter {
    public final PopupController owner;

    public ShowViewOnEndListener(PopupController popupController) {
        this.owner = popupController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        BasePopup basePopup = this.owner.listener;
        // With no listener set, the end of the animation has no effect.
        if (basePopup != null) {
            basePopup.setLoading(true);
        }
    }
}
