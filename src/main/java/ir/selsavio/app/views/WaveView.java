/*
 * Draws a waveform of thin vertical bars that shows two progress values given as percentages. Each
 * onDraw derives the bar size from a 2dp width and a 2dp gap, the bar count from the view width,
 * and the two progress indices. It then rebuilds the bar heights from a Random seeded by the
 * current media or chapter id of PlayerService.player, so the same item gives the same wave on
 * every redraw. resetData makes one draw flat and free of progress, then clears itself.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import android.view.View;

import androidx.core.content.ContextCompat;

import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;
import java.util.Random;

import app.util.DimensionUtils;

public final class WaveView extends View {
    public final int colorTrack = Color.argb(60, 255, 255, 255);
    public int colorProgressA = Color.argb(200, 200, 10, 200);
    public final int colorProgressB = Color.argb(180, 255, 255, 255);
    public ArrayList<Float> barHeights;//data
    public boolean resetData;
    public int progressA;
    public int progressB;
    public float barWidth;
    public final float barWidthDp = 2f;
    public final float gapDp = 2f;
    /**
     * The horizontal space between the starting x position of one bar and the next.
     */
    public float barStep;
    /**
     * The number of bars to display.
     */
    public int barCount;
    public int progressAIndex;
    public int progressBIndex;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeights = new ArrayList<Float>();
        colorProgressA = ContextCompat.getColor(getContext(), R.color.theme3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppState commonData = AppState.getInstance();
        barWidth = DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, barWidthDp);
        float gap = DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, gapDp);
        barStep = barWidth + gap;
        // Example at density 2: barWidth is 4, the gap is 4 and barStep is 8, so a width of 300px
        // gives 37 bars.
        barCount = (int) (getWidth() / barStep);
        // Integer math applies: progressA of 50 with 37 bars gives index 18.
        progressAIndex = progressA * barCount / 100;
        progressBIndex = progressB * barCount / 100;
        if (resetData) {
            progressAIndex = progressBIndex = 0;
        }
        // Seed the bar heights with the id of the current item so the same item always gets the same wave
        Random r = new Random(PlayerService.player.mode == 1 ? PlayerService.player.media != null ? PlayerService.player.media.id : 0 : PlayerService.player.chapter != null ? PlayerService.player.chapter.id : 0);
        barHeights = new ArrayList<Float>();
        int c = barCount;
        for (int i = 0; i < c; i++) {
            // Each value is the inset from both top and bottom. Because the random factor is below
            // 1, the inset stays under height / 2.2, so every bar is at least about a tenth of the
            // height tall.
            barHeights.add((resetData ? getHeight() : r.nextFloat() * getHeight()) / 2.2f);
        }
        resetData = false;
        Paint p = new Paint();
        Paint t = new Paint();
        Paint b = new Paint();
        p.setColor(colorTrack);
        t.setColor(colorProgressA);
        b.setColor(colorProgressB);
        // Starting at 1 leaves bar 0 undrawn, so the first barStep stays empty.
        int i = 1;
        while (i < c) {
            float left = i * barStep;
            float top = barHeights.get(i);
            float right = left + barWidth;
            float bottom = getHeight() - barHeights.get(i);
            // Bars before progressAIndex use the theme color, bars from progressAIndex up to
            // progressBIndex use the white color, and the rest use the track color. If progressB
            // is not above progressA, no white bars appear.
            Paint paint = i < progressAIndex ? t
                    : i < progressBIndex && progressAIndex <= i
                    ? b
                    : p;
            // Track bars ignore their stored height and fill the middle band from 45% to 55% of
            // the height.
            if (paint == p) {
                top = getHeight() * 0.45f;
                bottom = getHeight() * 0.55f;
            }
            canvas.drawRect(left, top, right, bottom, paint);
            i++;
        }
    }

    public final int getProgressA() {
        return progressA;
    }

    /**
     * Redraws only when the value actually changes.
     */
    public final void setProgressA(int value) {
        if (progressA != value) {
            progressA = value;
            invalidate();
        }
    }

    public final int getProgressB() {
        return progressB;
    }

    public final void setProgressB(int value) {
        if (progressB != value) {
            progressB = value;
            invalidate();
        }
    }

    public final boolean getResetData() {
        return resetData;
    }

    /**
     * The new value takes effect at the next draw; setting it does not request one.
     */
    public final void setResetData(boolean b) {
        resetData = b;
    }
}
