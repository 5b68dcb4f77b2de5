/*
 * Shows a media item's title in a text view and fails at once if the media is null.
 */
package app.ui;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import model.Media;

public final class TitleViewsKt {
    public static void setTitle(final Media media, TextView textView) {
        Intrinsics.checkNotNull(media);
        textView.setText(media.getTitle());
    }
}
