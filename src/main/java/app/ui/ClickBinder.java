/*
 * Sets a menu click listener, built from the given fragment and mode, on the image, then finds and
 * returns the view with the given id under the root view.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class ClickBinder {
    public static View bindClickAndFind(ImageView targetView, EbookReaderFragment fragment, int listenerMode, View rootView, int toolId) {
        Intrinsics.checkNotNull(targetView);
        targetView.setOnClickListener(
                new MenuClickListener2(fragment, listenerMode)
        );
        return rootView.findViewById(toolId);
    }
}
