/*
 * Renders one page of e-book text, treating content as the book text that starts at offset
 * pageStart. Text colour, size and typeface come from the shared eBook model in commonData. The
 * text is wrapped in a SpannableString and decorated with two kinds of spans: background spans for
 * this book's note highlights and bold, coloured, enlarged spans for chapter titles. Both are
 * clipped to the page range and shifted from book offsets to page offsets by subtracting
 * pageStart. Text selection and touch handling are passed to SelectionActionCallback and
 * TouchListener, each of which receives this fragment.
 */
package app.ui;

import android.util.TypedValue;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.player.PageProgressModel;
import ir.selsavio.app.R;
import model.Highlight;
import model.Media;
import model.Track;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BookContentFragment extends BaseFragment {
    public static final int defaultMode = 0;
    /**
     * Must be set before onCreateView. Otherwise onCreateView throws an uninitialized-property
     * exception.
     */
    public String content;
    public float startX;
    public float startY;
    /**
     * Book-wide offsets of this page. Spans are kept only where they overlap this range, and their
     * positions are made relative by subtracting pageStart.
     */
    public int pageStart;
    public int pageEnd;


    public JustifiedTextView tvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View v = inflater.inflate(ir.selsavio.app.R.layout.fragment_book_content, container, false);
        view = v;
        Intrinsics.checkNotNull(v);
        View findViewById = v.findViewById(R.id.flParent);
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.flParent)");
        View findViewById2 = v.findViewById(R.id.tvContent);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvContent)");
        tvContent = (JustifiedTextView) findViewById2;
        getTvContent().setTextColor(this.commonData.eBook.pointCount);
        PageProgressModel pageProgressModel = this.commonData.eBook;
        // Size is colorIndex × strokeWidth in dp. For example, 16 × 1.5 gives 24 dp.
        getTvContent().setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((float) pageProgressModel.colorIndex) * pageProgressModel.strokeWidth);
        getTvContent().setTypeface(this.commonData.eBook.typeface);
        String text = this.content;
        if (text == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        SpannableString spannableString = new SpannableString(text);

        // All stored highlights are loaded and filtered in memory. Only entries with type "note",
        // a media id equal to the current product and a start other than -1 are drawn.
        List<Highlight> tmpSHighlights = this.commonData.db.eBookmarkDao().getAll();
        Media lastMedia = this.commonData.eBook.product;
        Intrinsics.checkNotNull(lastMedia);

        int product = lastMedia.id;
        int last = tmpSHighlights.size() - 1;
        int index = 0;
        // With an empty list, last is -1 and the loop is skipped. Otherwise it visits indexes 0
        // through last.
        if (last >= 0) {
            while (true) {
                Highlight highlight = tmpSHighlights.get(index);
                if (Intrinsics.areEqual(highlight.type, "note") && highlight.media.id == product) {
                    int start = highlight.start;
                    if (start != -1) {
                        int end = highlight.end;
                        int pStart = this.pageStart;
                        // A highlight overlaps the page when end >= pageStart and start <=
                        // pageEnd. Example: page 100–200 and highlight 180–250 give max 180 and
                        // min 200, so the span covers page offsets 80 to 100.
                        if (end >= pStart) {
                            int pEnd = this.pageEnd;
                            if (start <= pEnd) {
                                int max = pStart > start ? pStart : start;
                                int min = pEnd < end ? pEnd : end;
                                int pageStart = pStart;
                                // colorForLevel turns the highlight's colorNum into the colour
                                // used for the background span.
                                int drawableId = this
                                        .commonData
                                        .eBook
                                        .colorForLevel(highlight.colorNum);
                                spannableString.setSpan(
                                        new BackgroundColorSpan(drawableId),
                                        max - pageStart, min - pageStart, 0);
                            }
                        }
                    }
                }
                if (index == last) {
                    break;
                }
                index++;
            }
        }
        ArrayList<Track> chapters = this.commonData.eBook.pageItems;
        Intrinsics.checkNotNull(chapters);
        // Chapter i starts at ranks[i] and ends at ranks[i] plus the length of its title. Example:
        // ranks[2] = 500 and the title "Intro" cover 500–505. ranks needs at least as many entries
        // as pageItems.
        int lastChapter = chapters.size() - 1;
        if (lastChapter >= 0) {
            int chapter = 0;
            while (true) {
                int nextChapter = chapter + 1;
                int chapterStart = ((Number) ListUtils.getItemChecked(this.commonData.eBook.ranks, chapter, "D.eBook.chapterPoints!![i]")).intValue();
                ArrayList<Integer> points = this.commonData.eBook.ranks;
                Intrinsics.checkNotNull(points);
                int point = ((Number) points.get(chapter)).intValue();
                ArrayList<Track> chapterList = this.commonData.eBook.pageItems;
                Intrinsics.checkNotNull(chapterList);
                int chapterEnd = chapterList.get(chapter).title.length() + point;
                int pStart = this.pageStart;
                if (chapterEnd >= pStart) {
                    int pEnd = this.pageEnd;
                    if (chapterStart <= pEnd) {
                        int spanStart = pStart > chapterStart ? pStart : chapterStart;
                        int spanEnd = pEnd < chapterEnd ? pEnd : chapterEnd;
                        int pageStart = pStart;
                        int titleColor = this.commonData.eBook.pageCount;
                        // Title text that overlaps the page gets three spans: the colour stored in
                        // pageCount, StyleSpan(1) for bold, and 1.1× relative size.
                        spannableString.setSpan(new ForegroundColorSpan(titleColor), spanStart - pageStart, spanEnd - pageStart, 0);
                        spannableString.setSpan(new StyleSpan(1), spanStart - pageStart, spanEnd - pageStart, 0);
                        spannableString.setSpan(new RelativeSizeSpan(1.1f), spanStart - pageStart, spanEnd - pageStart, 0);
                    }
                }
                if (chapter == lastChapter) {
                    break;
                }
                chapter = nextChapter;
            }
        }

        getTvContent().setText(spannableString);
        getTvContent().setCustomSelectionActionModeCallback(new SelectionActionCallback(this));
        getTvContent().setOnTouchListener(new TouchListener(this));
        return this.view;
    }

    /**
     * Returns the bound text view, or throws if it is used before onCreateView has bound it.
     */
    public final JustifiedTextView getTvContent() {
        JustifiedTextView justifiedTextView = this.tvContent;
        if (justifiedTextView != null) {
            return justifiedTextView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvContent");
        throw null;
    }
}
