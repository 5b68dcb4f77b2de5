/*
 * Applies a new e-book text size when the user releases the seek bar thumb. Progress and
 * start-tracking events only check their argument. On release, the value is stored in
 * eBook.colorIndex and persisted through eBookData. The size in dp is applied to the owner's
 * measuring and content views, and the pager's adapter is cleared before paginate rebuilds the
 * pages at the new size.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.player.PageProgressModel;

import kotlin.jvm.internal.Intrinsics;

public final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EbookReaderFragment owner;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        SeekBar fontSizeSeekBar = this.owner.fontSizeSeekBar;
        Intrinsics.checkNotNull(fontSizeSeekBar);
        // Reads the owner's fontSizeSeekBar instead of the callback argument.
        this.owner.commonData.eBook.colorIndex = fontSizeSeekBar.getProgress();
        this.owner.commonData.GI.eBookData.setTextSize(this.owner.commonData.eBook.colorIndex);
        PageProgressModel ebook = this.owner.commonData.eBook;

        // Same formula as the book page: progress × strokeWidth. For example, 20 × 1.2 gives 24
        // dp.
        float f2 = ebook.colorIndex * ebook.strokeWidth;
        TextView textView = this.owner.measureView;
        Intrinsics.checkNotNull(textView);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, f2);
        TextView textView2 = this.owner.contentView;
        Intrinsics.checkNotNull(textView2);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, f2);
        ViewPager2 viewPager2 = this.owner.pager;
        Intrinsics.checkNotNull(viewPager2);
        // Detaching the adapter drops the pages laid out at the old size before paginate runs.
        viewPager2.setAdapter(null);
        this.owner.paginate();
    }

    public TextSizeSeekListener(EbookReaderFragment fragment) {
        this.owner = fragment;
    }
}
