/*
 * Runs the bookmark action for the ebook reader fragment as a no-argument Kotlin function. It
 * reads the fragment's menu, current page and the shared eBook data. In the saving branch it swaps
 * the bookmark icon for the tick, builds a Highlight of type bookmark and inserts it through the
 * bookmark DAO. It then starts an ImageBlinkTimer on the same fragment.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.ExpandMenu;

import app.language.TextKey;

import app.views.anim.MessageDialog;

import model.Highlight;
import model.Lookup;
import model.Media;
import model.Note;

import java.util.ArrayList;
import java.util.Calendar;

public final class AddBookmarkTask extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final EbookReaderFragment fragment;

    public AddBookmarkTask(EbookReaderFragment ebookReaderFragment) {
        // Arity 0 matches Function0: the lambda takes no arguments.
        super(0);
        this.fragment = ebookReaderFragment;
    }

    /**
     * The order of checks matters. An expanded menu wins, so the menu fragment is pushed.
     * Otherwise accessMode 2 only shows the demo dialog and stores nothing. Only the last branch
     * saves a bookmark. Every path returns kotlin.Unit.INSTANCE.
     */
    @Override
    public kotlin.Unit invoke() {
        ExpandMenu expandMenu = this.fragment.menu;
        Intrinsics.checkNotNull(expandMenu);
        if (expandMenu.expanded) {
            MainActivity mainActivity = this.fragment.commonData.activity;
            mainActivity.pushFragment(mainActivity.getFragmentStack().search2);
        } else if (this.fragment.commonData.eBook.backgroundColor == 2) {
            String str = this.fragment.commonData.lang.get(TextKey.demoItem);
            Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.demoItem)");
            new MessageDialog(this.fragment.requireContext(), str).show();
        } else {
            ImageView imageView = this.fragment.topBookmarkIcon;
            Intrinsics.checkNotNull(imageView);
            // INVISIBLE keeps the bookmark icon's space while the tick is shown before the
            // blink timer.
            imageView.setVisibility(View.INVISIBLE);
            ImageView imageView2 = this.fragment.topTickIcon;
            Intrinsics.checkNotNull(imageView2);
            imageView2.setVisibility(View.VISIBLE);
            ArrayList<Integer> pagePoints = this.fragment.commonData.eBook.points;
            Intrinsics.checkNotNull(pagePoints);
            // currentPage is 1-based, so page 1 reads points[0]; a page of 0, or one beyond the
            // list size, throws IndexOutOfBoundsException.
            Object point = pagePoints.get(this.fragment.currentPage - 1);
            Intrinsics.checkNotNullExpressionValue(point, "D.eBook.points!![curPage - 1]");
            int intValue = ((Number) point).intValue();
            Highlight highlight = new Highlight();
            highlight.id = 0;
            Lookup chapter = new Lookup();
            highlight.chapter = chapter;
            // The page's point value selects both the chapter id and its title, so the bookmark
            // records the chapter that contains that point.
            chapter.id = this.fragment.commonData.eBook.pageIdForPoints(intValue);
            highlight.chapter.text = this.fragment.commonData.eBook.titleForPoints(intValue);
            Lookup lookup = new Lookup();
            highlight.media = lookup;
            Media media = this.fragment.commonData.eBook.product;
            Intrinsics.checkNotNull(media);
            lookup.id = media.id;
            Lookup lookup2 = highlight.media;
            Media media2 = this.fragment.commonData.eBook.product;
            Intrinsics.checkNotNull(media2);
            lookup2.text = media2.getTitle();
            // A bookmark marks a single point: start holds the page's point and end stays 0,
            // unlike a text range.
            highlight.start = intValue;
            highlight.end = 0;
            Note note = new Note();
            highlight.add = note;
            // Timestamp in whole seconds since the epoch, cut to int; for example
            // 1,700,000,000,123 ms becomes 1,700,000,000.
            note.ts = (int) (Calendar.getInstance().getTimeInMillis() / ((long) 1000));
            highlight.type = "bookmark";
            this.fragment.commonData.db.eBookmarkDao().insert(highlight);
            new ImageBlinkTimer(this.fragment).start();
        }
        return kotlin.Unit.INSTANCE;
    }
}
