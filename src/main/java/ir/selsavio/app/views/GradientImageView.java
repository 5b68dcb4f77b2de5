/*
 * Recolors the current drawable with a horizontal two-color gradient that follows the drawable's
 * own transparency. It then shows the result as a bitmap scaled to fit the view.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableKt;


import androidx.core.content.ContextCompat;

import ir.selsavio.app.R;

public final class GradientImageView extends ImageView {

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With no drawable there is nothing to recolor, and the view is left untouched.
        if (this.getDrawable() == null)
            return;

        // Rasterized at the drawable's intrinsic pixel size. On later layouts the drawable is the
        // bitmap set below, so the gradient is applied again over the same alpha.
        Bitmap bitmap = DrawableKt.toBitmap(this.getDrawable(), this.getDrawable().getIntrinsicWidth(), this.getDrawable().getIntrinsicHeight(), null);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // An ARGB_8888 target keeps the per-pixel alpha that SRC_IN needs.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bm);

        // With no density, the source bitmap is copied pixel for pixel at (0,0) without scaling.
        cv.setDensity(Bitmap.DENSITY_NONE);
        cv.drawBitmap(bitmap, 0, 0, null);

        Paint p = new Paint();

        int start = ContextCompat.getColor(this.getContext(), R.color.gradientA1);
        int end = ContextCompat.getColor(this.getContext(), R.color.gradientA2);

        // SRC_IN keeps the drawable's alpha and fills it with the gradient
        p.setShader(new LinearGradient(0, 0, w, 0, start, end, Shader.TileMode.CLAMP));
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Covers the whole bitmap. Fully transparent pixels stay transparent under SRC_IN.
        cv.drawRect(0, 0, w, h, p);

        this.setImageBitmap(bm);
        this.setScaleType(ScaleType.FIT_CENTER);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
