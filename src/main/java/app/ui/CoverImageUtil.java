package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableKt;
import ir.selsavio.app.views.CoverImage;

public final class CoverImageUtil {

    /** Converts the second drawable to a bitmap and hands it to the cover image. */
    public static void setCoverImage(Drawable src, Drawable src2, int i, int i2, Bitmap.Config config, int i3, CoverImage view) {
        // src is only null-checked. The bitmap never comes from it.
        Intrinsics.checkNotNull(src);
        Bitmap l = toBitmap(src2, i, i2, config, i3);
        view.applyColorScheme(l);
    }

    // toBitmap with core-ktx's default mask: bits 1, 2 and 4 take the intrinsic width, the intrinsic
    // height and no config instead of the given values.
    private static Bitmap toBitmap(Drawable drawable, int width, int height, Bitmap.Config config, int mask) {
        return DrawableKt.toBitmap(drawable, (mask & 1) != 0 ? drawable.getIntrinsicWidth() : width,
                (mask & 2) != 0 ? drawable.getIntrinsicHeight() : height, (mask & 4) != 0 ? null : config);
    }
}
