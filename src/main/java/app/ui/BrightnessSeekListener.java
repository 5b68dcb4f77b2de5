/*
 * Maps the reader's backlight seek bar to the activity window's brightness while the bar moves;
 * the start and stop tracking callbacks only check their argument.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.WindowManager;
import android.widget.SeekBar;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EbookReaderFragment fragment;

    public BrightnessSeekListener(EbookReaderFragment ebookReaderFragment) {
        this.fragment = ebookReaderFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        SeekBar seekBar2 = this.fragment.backLightSeekBar;
        Intrinsics.checkNotNull(seekBar2);
        // Scales progress to the 0 to 1 range that screenBrightness uses; with a max of 100,
        // progress 40 gives 0.4. The max is read from the fragment's backLightSeekBar, not from
        // the seekBar argument.
        float max = ((float) i) / ((float) seekBar2.getMax());
        WindowManager.LayoutParams attributes = this.fragment.commonData.activity.getWindow().getAttributes();
        attributes.screenBrightness = max;
        // The modified attributes must be set back on the window for the new brightness to take
        // effect.
        this.fragment.commonData.activity.getWindow().setAttributes(attributes);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
