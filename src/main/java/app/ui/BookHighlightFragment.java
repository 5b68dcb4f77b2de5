/*
 * Lists the notes saved for the e-book that is currently open, building one CountedItem per note.
 * Each item holds text cut from the e-book's title string by the note's start and end offsets,
 * plus a number derived from the book's point list. onCreateView inflates the layout and finds the
 * RecyclerView only once, but calls refreshContent on every call. refreshContent rebuilds the item
 * list, adapter and layout manager from the database each time. onBack and onViewReady do nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CountedItem;
import app.ui.adapter.EBookmarkAdapter;
import ir.selsavio.app.R;
import kotlin.jvm.internal.Intrinsics;
import model.Highlight;
import model.Media;

import java.util.ArrayList;
import java.util.List;

public final class BookHighlightFragment extends BaseFragment {

    public EBookmarkAdapter adapter;
    public ArrayList<CountedItem> items;
    public RecyclerView recyclerView;

    @Override
    public void onBack() {
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is kept across calls, so a second onCreateView reuses it and skips inflating,
        // init and the RecyclerView lookup.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_book_hlight, container, false);
            init();
            View view2 = this.view;
            Intrinsics.checkNotNull(view2);
            this.recyclerView = (RecyclerView) view2.findViewById(R.id.rvEBookmark);
        }
        refreshContent();
        return this.view;
    }

    @Override
    public void refreshContent() {
        View view2 = this.view;
        // Until the view exists there is no RecyclerView to fill, so the method does nothing.
        // Calling refreshContent before onCreateView therefore has no effect.
        if (view2 != null && view2 != null) {
            this.items = new ArrayList<>();
            List<Highlight> arrayList = this.commonData.db.eBookmarkDao().getAll();
            Media lastMedia = this.commonData.eBook.product;
            Intrinsics.checkNotNull(lastMedia);
            // Only rows whose media id equals this id are shown. The current e-book's product must
            // be non-null, or checkNotNull throws.
            int i = lastMedia.id;
            int size = arrayList.size() - 1;
            if (size >= 0) {
                int i3 = 0;
                while (true) {
                    int i4 = i3 + 1;
                    Highlight highlight = arrayList.get(i3);
                    // Rows of any type other than note are skipped, as are notes for other media;
                    // a start of -1 also skips a note.
                    if (Intrinsics.areEqual(highlight.type, "note") && highlight.media.id == i) {
                        int i5 = highlight.start;
                        if (i5 != -1) {
                            int i6 = highlight.end;
                            String str2 = this.commonData.eBook.title;
                            Intrinsics.checkNotNull(str2);
                            // This throws if start or end falls outside the title string or if
                            // start is greater than end. Stored offsets must therefore fit the
                            // string held in the eBook title.
                            String substring = str2.substring(i5, i6);
                            Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                            // position after the last point lying before the note's start, 0 if none
                            int i7 = 0;
                            ArrayList<Integer> arrayList2 = this.commonData.eBook.points;
                            Intrinsics.checkNotNull(arrayList2);
                            int size2 = arrayList2.size() - 1;
                            if (size2 >= 0) {
                                // The loop walks the points from the last index down, comparing
                                // start with points[size2] and stopping at the first point below
                                // start. For example, with points 10, 50, 90 and start 60, the
                                // loop compares 90, then 50, and gives 2. With start 5, no point
                                // is below start, so the value stays 0.
                                int i8 = size2;
                                while (true) {
                                    i8--;
                                    int i9 = highlight.start;
                                    Object obj = arrayList2.get(size2);
                                    Intrinsics.checkNotNullExpressionValue(obj, "points[i]");
                                    if (i9 <= ((Number) obj).intValue()) {
                                        if (i8 < 0) {
                                            break;
                                        }
                                        size2 = i8;
                                    } else {
                                        i7 = size2 + 1;
                                        break;
                                    }
                                }
                            }
                            // Each note becomes a CountedItem holding its text, the computed
                            // number and the Highlight itself, added in database order.
                            CountedItem countedItem = new CountedItem(substring, Integer.valueOf(i7), highlight);
                            ArrayList<CountedItem> arrayList3 = this.items;
                            Intrinsics.checkNotNull(arrayList3);
                            arrayList3.add(countedItem);
                        }
                    }
                    // i4 is the next index. The loop ends after index size, which is the last row,
                    // and an empty list skips the loop entirely.
                    if (i4 > size) {
                        break;
                    }
                    i3 = i4;
                }
            }
            ArrayList<CountedItem> arrayList4 = this.items;
            Intrinsics.checkNotNull(arrayList4);
            // A new adapter and layout manager are set on every refresh, replacing any earlier
            // ones rather than updating them.
            this.adapter = new EBookmarkAdapter(arrayList4);
            RecyclerView recyclerView2 = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView2);
            recyclerView2.setAdapter(this.adapter);
            Context k= getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(k);
            RecyclerView recyclerView3 = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView3);
            recyclerView3.setLayoutManager(linearLayoutManager);
        }
    }
}
