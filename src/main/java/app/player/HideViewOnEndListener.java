/*
 * Animation listener that, once a hide animation ends, sets the owning PopupController's container
 * to GONE and turns off the loading state of its popup listener if one is set.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import app.popup.BasePopup;

public final class HideViewOnEndListener extends AnimatorListenerAdapter {
    public final PopupController owner;

    public HideViewOnEndListener(PopupController popupController) {
        this.owner = popupController;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        // The container is hidden only after the animation finishes, so it stays visible while the
        // animation runs.
        this.owner.container.setVisibility(View.GONE);
        BasePopup basePopup = this.owner.listener;
        if (basePopup != null) {
            basePopup.setLoading(false);
        }
    }
}
