/*
 * Lists the bookmarks of the media that is currently playing, in a list the user can swipe.
 * onCreateView inflates the layout once, keeps it in view and looks up its widgets. It then calls
 * refreshContent, which runs on every later onCreateView as well. refreshContent reads every
 * bookmark from the database and keeps those for the current media. It skips any bookmark whose
 * second is -1 and cleans out repeated seconds. It then builds a new adapter and swipe helper and
 * hides the player panel. onBack undoes that: it shows the panel, syncs its bookmarks and pops the
 * fragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.Title;

import app.language.TextKey;
import app.player.PlayerDragPanel;
import app.player.PlaybackState;
import app.ui.adapter.BookmarkAdapter;
import app.ui.adapter.BookmarkItem;
import app.ui.touch.SwipeCallback;
import kotlin.jvm.internal.Intrinsics;
import model.Bookmark;
import model.Media;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkFragment2 extends BaseFragment {
    public LinearLayout llParent;
    public RecyclerView bookmarkList;
    public BookmarkAdapter bookmarkAdapter;
    public Title titleView;
    /**
     * Replaced by a new list on every refreshContent and handed to the new adapter, so any
     * reference to an earlier list goes stale.
     */
    public ArrayList<BookmarkItem> bookmarkItems;
    /**
     * Kept between refreshes so the next refresh can detach the helper it attached before.
     */
    private ItemTouchHelper swipeHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Because the inflated view is cached, later calls reuse the layout and the looked-up
        // fields, and only refreshContent runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bookmark, container, false);
            init();

            View v = view;
            Intrinsics.checkNotNull(v);

            View found = v.findViewById(R.id.llParent);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.llParent)");
            llParent = (LinearLayout) found;
            found = v.findViewById(R.id.tTitle);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.tTitle)");
            titleView = (Title) found;
            found = v.findViewById(R.id.rvBookmark);
            Intrinsics.checkNotNullExpressionValue(found, "v.findViewById(R.id.rvBookmark)");
            bookmarkList = (RecyclerView) found;
        }

        refreshContent();
        return view;
    }

    @Override
    public void onBack() {
        // refreshContent hides the player panel, so leaving shows it again and asks it to sync
        // bookmarks before the fragment is popped.
        PlayerDragPanel playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        playerDragPanel.show();

        playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        playerDragPanel.syncBookmarks();

        commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // With no inflated view the widget lookups have not run, so there is nothing to fill.
        if (view == null) {
            return;
        }

        String title = commonData.lang.get(TextKey.bookmarks);
        Title titleTarget = titleView;
        if (titleTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tTitle");
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(title, "title");
        titleTarget.setText(title);
        bookmarkItems = new ArrayList<>();
        // A loaded media is required here: checkNotNull throws a NullPointerException if the
        // player or its media is null.
        PlaybackState playbackController = PlayerService.player;
        Intrinsics.checkNotNull(playbackController);
        Media track = playbackController.media;
        Intrinsics.checkNotNull(track);
        int id = track.id;
        // Every stored bookmark is loaded, and the loop below skips those of other media by
        // comparing media ids.
        List<Bookmark> bookmarks_trackId = commonData.db.bookmarkDao().getAll();
        // len is the last index; for an empty result it is -1, so the loop is skipped and the list
        // shows empty.
        int len = bookmarks_trackId.size() - 1;
        if (len >= 0) {
            // beforeSec holds the second of the last kept bookmark and is compared with the next
            // matching one in getAll order, so only neighbouring repeats collapse. With seconds
            // 10, 10, 25, the items 10 and 25 are kept. The second 10 is deleted if its id is 0,
            // or stored again with sec -1 so later refreshes skip it.
            int beforeSec = -1;
            int i = 0;
            while (true) {
                int l_new = i + 1;
                Bookmark bookmark = bookmarks_trackId.get(i);
                if (bookmark.media.id == id) {
                    int sec = bookmark.sec;
                    // A second of -1 marks a bookmark to leave out, and it does not change
                    // beforeSec.
                    if (sec != -1) {
                        // A repeated second is a duplicate of the previous bookmark
                        if (sec == beforeSec) {
                            if (bookmark.id == 0) {
                                commonData.db.bookmarkDao().delete(bookmark);
                            } else {
                                bookmark.sec = -1;
                                commonData.db.bookmarkDao().insert(bookmark);
                            }
                        } else {
                            BookmarkItem item = new BookmarkItem(bookmark);
                            ArrayList<BookmarkItem> items = bookmarkItems;
                            if (items == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("data");
                                throw null;
                            }
                            items.add(item);
                            beforeSec = sec;
                        }
                    }
                }

                // The loop breaks after index len has been handled, so each index from 0 to len is
                // visited once.
                if (l_new > len) {
                    break;
                }
                i = l_new;
            }
        }

        // The adapter receives the freshly built list, and the swipe callback below is bound to
        // this same adapter.
        BookmarkAdapter adapter = new BookmarkAdapter(bookmarkItems);
        bookmarkAdapter = adapter;
        RecyclerView list = bookmarkList;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBookmark");
            throw null;
        }
        list.setAdapter(adapter);
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        BookmarkAdapter swipeAdapter = bookmarkAdapter;
        if (swipeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bookmarkAdapter");
            throw null;
        }
        // The swipe handling is bound to the newly created adapter, and a fresh ItemTouchHelper
        // replaces the previous one on each refresh.
        if (swipeHelper != null) {
            // Detaching first keeps a single helper on the list; without it, each refresh would
            // add one more helper bound to an older adapter.
            swipeHelper.attachToRecyclerView(null);
        }
        SwipeCallback swipeCallback = new SwipeCallback(swipeAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        RecyclerView swipeTarget = bookmarkList;
        if (swipeTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBookmark");
            throw null;
        }
        itemTouchHelper.attachToRecyclerView(swipeTarget);
        swipeHelper = itemTouchHelper;

        RecyclerView layoutTarget = bookmarkList;
        if (layoutTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBookmark");
            throw null;
        }
        layoutTarget.setLayoutManager(layoutManager);
        PlayerDragPanel playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        // The panel stays hidden while this list is shown, and onBack shows it again.
        playerDragPanel.hide();
    }

    @Override
    public void onViewReady() {
    }
}
