/*
 * Attaches a ControlClickListener2 carrying presenter and i to the frame layout, then returns the
 * child of view with viewId.
 */
package app.player;

import android.view.View;
import android.widget.FrameLayout;

public final class ClickBinder {
    public static View setClickAndFindView(PlayerUi presenter, int i, FrameLayout frameLayout, View view, int viewId) {
        frameLayout.setOnClickListener(new ControlClickListener2(presenter, i));
        return view.findViewById(viewId);
    }
}
