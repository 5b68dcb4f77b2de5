/*
 * Derives a player background colour from the cover image. It first checks that the media has not
 * changed, then reduces the cover to one averaged pixel and caps that pixel's brightness.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import model.Media;

/**
 * Posted after the cover has loaded: takes the cover's average colour, darkens it so white text
 * stays readable, and uses it as the player's background. Skipped when the player moved on to
 * another media meanwhile.
 */
public final class ColorSchemeTask implements Runnable {
    public final AudioPlayerView owner;
    public final Media media;

    public ColorSchemeTask(AudioPlayerView owner, Media media) {
        this.owner = owner;
        this.media = media;
    }

    @Override
    public void run() {
        Media current = owner.currentMedia;
        // A null current media does not count as a change, so the colour is still applied in that
        // case.
        if (current != null && current.id != media.id)
            return;
        Drawable drawable = owner.coverImage.ivImage.getDrawable();
        if (drawable == null)
            return;
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Filtered scaling down to 1x1 blends all pixels into a single average colour.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            pixel = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), 1, 1, true);
        } else {
            // Other drawables are drawn into the 1x1 bitmap; their bounds are restored afterwards
            // so the view keeps drawing at full size.
            Canvas canvas = new Canvas(pixel);
            Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, 1, 1);
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        }
        int color = pixel.getPixel(0, 0);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue and saturation are kept and only brightness is capped: a value of 0.8 becomes 0.35,
        // while 0.2 stays 0.2.
        hsv[2] = Math.min(hsv[2], 0.35f);
        owner.playerLayout.setBackgroundColor(Color.HSVToColor(hsv));
    }
}
