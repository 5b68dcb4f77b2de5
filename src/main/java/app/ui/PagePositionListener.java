/*
 * Keeps EbookReaderFragment's page number, seek bar and page label in step whenever ViewPager2
 * selects a page.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.widget.SeekBar;

import androidx.viewpager2.widget.ViewPager2;

public final class PagePositionListener extends ViewPager2.OnPageChangeCallback {
    public final EbookReaderFragment owner;

    public PagePositionListener(EbookReaderFragment ebookReaderFragment) {
        this.owner = ebookReaderFragment;
    }

    @Override
    public void onPageSelected(int i) {
        EbookReaderFragment ebookReaderFragment = this.owner;
        ebookReaderFragment.currentPage = i + 1;
        SeekBar seekBar = ebookReaderFragment.pageSeekBar;
        Intrinsics.checkNotNull(seekBar);
        seekBar.setProgress(this.owner.currentPage - 1);
        EbookReaderFragment ebookReaderFragment2 = this.owner;
        ebookReaderFragment2.updatePageLabel(ebookReaderFragment2.currentPage);
    }
}
