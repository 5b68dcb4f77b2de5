/*
 * Handles replies to EbookReaderFragment requests, with kind 0 for a bookmark list and any other
 * kind for a chapter list. On result code 1, the JSON in the request's result is parsed with Gson
 * into a list and written to the matching DAO. Any other code, including null, returns without
 * changes.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import app.db.dao.ChapterDao2;
import app.db.dao.ItemDao;
import callback.Callback;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;
import network.api.ApiCall;

public final class ChapterBookmarkTask implements Callback {
    public final int kind;
    public final ApiCall apiService;
    public final EbookReaderFragment fragment;

    @Override // callback.Callback
    public final void onDone() {
        switch (this.kind) {
            case 0:
                ApiCall apiRequest = this.apiService;
                EbookReaderFragment ebookReaderFragment = this.fragment;
                Intrinsics.checkNotNullParameter(apiRequest, "$apiService");
                Intrinsics.checkNotNullParameter(ebookReaderFragment, "this$0");
                Integer resultCode = apiRequest.code;
                if (resultCode != null && resultCode.intValue() == 1) {
                    // The token's getType() supplies the generic list type Gson needs, since a raw
                    // class would lose the element type.
                    Object bookmarks = new Gson().fromJson(apiRequest.result, new ItemWildcardListToken().getType());
                    // Existing bookmarks are deleted before the insert, so the stored set is
                    // replaced rather than merged.
                    ebookReaderFragment.commonData.db.eBookmarkDao().deleteAll();
                    ItemDao eBookmarkDao = ebookReaderFragment.commonData.db.eBookmarkDao();
                    // A null parse result, as Gson gives for a null or empty result string, throws
                    // NullPointerException here before the insert.
                    Intrinsics.checkNotNullExpressionValue(bookmarks, "mBookmarks");
                    eBookmarkDao.insert((List) bookmarks);
                    return;
                }
                return;
            default:
                ApiCall apiRequest2 = this.apiService;
                EbookReaderFragment ebookReaderFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(apiRequest2, "$apiService");
                Intrinsics.checkNotNullParameter(ebookReaderFragment2, "this$0");
                Integer resultCode2 = apiRequest2.code;
                if (resultCode2 != null && resultCode2.intValue() == 1) {
                    // The loader is hidden before parsing. textColor picks which content view to
                    // show: 2 reveals the pager, 1 the scroll view, and other values leave both
                    // untouched.
                    FrameLayout frameLayout = ebookReaderFragment2.loader;
                    Intrinsics.checkNotNull(frameLayout);
                    frameLayout.setVisibility(View.GONE);
                    if (ebookReaderFragment2.commonData.eBook.textColor == 2) {
                        ViewGroup viewGroup = ebookReaderFragment2.pager;
                        Intrinsics.checkNotNull(viewGroup);
                        viewGroup.setVisibility(View.VISIBLE);
                    }
                    if (ebookReaderFragment2.commonData.eBook.textColor == 1) {
                        ScrollView scrollView = ebookReaderFragment2.contentScroll;
                        Intrinsics.checkNotNull(scrollView);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                    Object chapters = new Gson().fromJson(apiRequest2.result, new ItemListTypeToken2().getType());
                    ChapterDao2 eChapterDao = ebookReaderFragment2.commonData.db.eChapterDao();
                    Intrinsics.checkNotNullExpressionValue(chapters, "eChapters");
                    // Chapters are inserted without clearing old rows first, unlike bookmarks;
                    // loadChapters is called only after the insert.
                    eChapterDao.insert((ArrayList) chapters);
                    ebookReaderFragment2.loadChapters();
                    return;
                }
                return;
        }
    }

    /**
     * kind 0 selects the bookmark branch; any other value selects chapters.
     */
    public ChapterBookmarkTask(ApiCall apiRequest, EbookReaderFragment ebookReaderFragment, int kind) {
        this.kind = kind;
        this.apiService = apiRequest;
        this.fragment = ebookReaderFragment;
    }
}
