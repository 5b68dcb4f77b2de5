/*
 * Plays an ExpandMenu's open animators once, then schedules its close animators on the main
 * looper, so the delayed step runs on the UI thread.
 */
package animation;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;

import ir.selsavio.app.views.ExpandMenu;

/**
 * First-show hint of an ExpandMenu: its own open animators run, and after a short hold its close
 * animators bring it back, leaving the menu collapsed.
 */
public final class MenuIntroAnimation {
    public static final long HOLD_MS = 1000;
    public final ExpandMenu menu;

    public MenuIntroAnimation(ExpandMenu menu) {
        this.menu = menu;
    }

    public void start() {
        play(menu.rotateOpen, menu.subFadeIn, menu.subRotateIn);
        // The close waits for the open to finish plus the hold, so with an animDuration of 300 ms
        // it starts 1300 ms after start().
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // A click during the hold already changed the menu; leave it as the user set it.
            if (!menu.expanded) play(menu.rotateClose, menu.subFadeOut, menu.subRotateOut);
        }, menu.animDuration + HOLD_MS);
    }

    private static void play(ObjectAnimator menuAnimator, ObjectAnimator[] fades, ObjectAnimator[] rotations) {
        menuAnimator.start();
        // fades sets the loop count, so rotations needs at least as many entries or the index
        // fails.
        for (int i = 0; i < fades.length; i++) {
            fades[i].start();
            rotations[i].start();
        }
    }
}
