package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import i.c_2;
import ir.selsavio.app.views.CoverImage;

public final class CoverImageUtil {

    /** Converts the second drawable to a bitmap and hands it to the cover image. */
    public static void setCoverImage(Drawable src, Drawable src2, int i, int i2, Bitmap.Config config, int i3, CoverImage view) {
        // src is only passed to k1.a_2.c. The bitmap never comes from it.
        Intrinsics.checkNotNull(src);
        Bitmap l = c_2.l(src2, i, i2, config, i3);
        view.applyColorScheme(l);
    }
}
