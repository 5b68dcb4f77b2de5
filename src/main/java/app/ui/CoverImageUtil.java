package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import ir.selsavio.app.views.CoverImage;

public final class CoverImageUtil {

    /** Converts the second drawable to a bitmap and hands it to the cover image. */
    public static void setCoverImage(Drawable src, Drawable src2, int i, int i2, Bitmap.Config config, int i3, CoverImage view) {
        // src is only null-checked. The bitmap never comes from it.
        Intrinsics.checkNotNull(src);
        Bitmap l = toBitmap(src2, i, i2, config, i3);
        view.applyColorScheme(l);
    }

    /**
     * Drawable to bitmap as core-ktx's toBitmap does; bits 1, 2 and 4 of mask take the intrinsic
     * width, the intrinsic height and no config instead of the given values.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height, Bitmap.Config config, int mask) {
        if ((mask & 1) != 0) width = drawable.getIntrinsicWidth();
        if ((mask & 2) != 0) height = drawable.getIntrinsicHeight();
        if ((mask & 4) != 0) config = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && (config == null || bitmap.getConfig() == config)) {
                if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(old);
        return bitmap;
    }
}
