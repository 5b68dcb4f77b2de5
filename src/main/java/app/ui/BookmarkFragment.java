/*
 * Lists the bookmarks of the book currently open in commonData.eBook. onCreateView inflates the
 * layout on its first call and keeps it in view; each later call skips inflation and only reruns
 * refreshContent. refreshContent reads every highlight row from the database and keeps those typed
 * "bookmark" for the open media. It wraps each one, with its title and page index, in a
 * CountedItem, then attaches a new adapter and layout manager to the RecyclerView.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;

import app.ui.adapter.CountedItem;
import app.ui.adapter.EBookmarkAdapter;
import model.Highlight;
import model.Media;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkFragment extends BaseFragment {
    public RecyclerView bookmarkList;
    public ArrayList<CountedItem> bookmarks;
    public EBookmarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // A kept view means bookmarkList is already bound, so only the data is rebuilt.
        if (view != null) {
            refreshContent();
            return view;
        }

        view = inflater.inflate(R.layout.fragment_book_bmark, container, false);
        init();

        Intrinsics.checkNotNull(view);
        View v = view;
        View rv_bookmark = v.findViewById(R.id.rvEBookmark);
        this.bookmarkList = (RecyclerView) rv_bookmark;

        refreshContent();
        return view;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void refreshContent() {
        if (view == null) return;

        // A new list is built on each refresh, so bookmarks removed since the last pass do not
        // linger.
        bookmarks = new ArrayList<>();
        List<Highlight> bookmarkList = commonData.db.eBookmarkDao().getAll();
        Media media = commonData.eBook.product;
        // Throws if the open book has no product set, since the media id is needed to filter the
        // rows.
        Intrinsics.checkNotNull(media);
        int mediaId = media.id;

        for (Highlight highlight : bookmarkList) {
            // Only rows typed "bookmark" that belong to the open media pass. A start of -1 is
            // skipped before it can reach titleForPoints and pageIndexForPoints.
            if (Intrinsics.areEqual(highlight.type, "bookmark") && highlight.media.id == mediaId && highlight.start != -1) {
                String text = commonData.eBook.titleForPoints(highlight.start);
                Integer page = commonData.eBook.pageIndexForPoints(highlight.start);
                CountedItem item = new CountedItem(text, page, highlight);
                ArrayList<CountedItem> items = this.bookmarks;
                Intrinsics.checkNotNull(items);
                items.add(item);
            }
        }

        ArrayList<CountedItem> items = this.bookmarks;
        Intrinsics.checkNotNull(items);
        // A fresh adapter replaces the old one instead of being told about changes. An empty list
        // gives an empty RecyclerView.
        adapter = new EBookmarkAdapter(items);

        RecyclerView rv = this.bookmarkList;
        Intrinsics.checkNotNull(rv);
        rv.setAdapter(adapter);

        Context context = getContext();
        // The layout manager is also replaced on each refresh and is built from the fragment's
        // current context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView rv2 = this.bookmarkList;
        Intrinsics.checkNotNull(rv2);
        rv2.setLayoutManager(layoutManager);
    }
}
