/*
 * Moves EbookReaderFragment to the page the user picks by dragging the seek bar.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EbookReaderFragment owner;

    public SeekBarListener(EbookReaderFragment ebookReaderFragment) {
        this.owner = ebookReaderFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Only changes made by the user navigate. Progress set in code, as PagePositionListener
        // does, is skipped, which keeps the two listeners from calling each other. Progress counts
        // from zero, so progress 9 opens page 10.
        if (z) {
            EbookReaderFragment ebookReaderFragment = this.owner;
            ebookReaderFragment.goToPage(i + 1);
        }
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
