/*
 * Loads more items when the user scrolls to the end of a MediaListFragment's list. A request is
 * sent only when all of these hold: the list has at least five items, its last item is fully
 * visible, a source is set, and the list or its size differs from the last request. The listener
 * then shows the title's loading state, increments similarMode and calls the endpoint for the
 * source. The reply goes to ApiResultCallback with a per-source mode. It reads the fragment's
 * items, layoutManager, source and request fields directly.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MediaItem;
import ir.selsavio.app.views.Title;
import model.Media;
import model.Section;
import model.ShopItem;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;
import retrofit2.Call;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PagingScrollListener extends RecyclerView.OnScrollListener {
    public final MediaListFragment owner;

    // List and its size at the time of the last page request; no new request is sent until one
    // changes.
    private ArrayList<MediaItem> requestedItems;
    private int requestedSize = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        ArrayList<MediaItem> items = this.owner.items;
        if (items != null) {
            Intrinsics.checkNotNull(items);
            // Lists with fewer than five items never trigger paging.
            if (items.size() >= 5) {
                LinearLayoutManager layoutManager = this.owner.layoutManager;

                Intrinsics.checkNotNull(layoutManager);
                // Only a fully visible last item counts. Example: with 20 items, a request starts
                // once position 19 is completely on screen.
                int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                ArrayList<MediaItem> arrayList2 = this.owner.items;
                Intrinsics.checkNotNull(arrayList2);
                if (lastPosition == arrayList2.size() - 1 && this.owner.source != null
                        && (arrayList2 != this.requestedItems || arrayList2.size() != this.requestedSize)) {
                    // The list and size are recorded before the request is sent. Repeated scroll
                    // events at the bottom therefore send nothing until the reply grows or
                    // replaces the list. A reply that adds no items stops further requests for
                    // that list.
                    this.requestedItems = arrayList2;
                    this.requestedSize = arrayList2.size();
                    // Load the next page once the last item is reached
                    switch (this.owner.source) {
                        case Shop: {
                            MediaListFragment fragment = this.owner;
                            Title title = fragment.title;
                            Intrinsics.checkNotNull(title);
                            title.showLoading();
                            // similarMode is incremented before each request and sent as its last
                            // argument; a value of 1 sends 2. A request is sent once per list and size
                            // when a scroll event reports the last position.
                            fragment.similarMode++;
                            ApiService apiService = fragment.getApiInterface();
                            String token = fragment.commonData.token;
                            ShopItem shopItem = fragment.shopItem;
                            // The Shop source requires shopItem. Its reply goes to
                            // ApiResultCallback mode 1.
                            Intrinsics.checkNotNull(shopItem);
                            Call<ApiResponse> globalView = apiService.getGlobalView(token, shopItem.id, fragment.similarMode);
                            ApiCall apiCall = new ApiCall(globalView);
                            apiCall.setListener(new ApiResultCallback(apiCall, fragment, 1)).start();
                            break;
                        }
                        case Library: {
                            MediaListFragment fragment = this.owner;
                            Title title = fragment.title;
                            Intrinsics.checkNotNull(title);
                            title.showLoading();
                            // similarMode is one counter on the fragment shared by all three
                            // sources.
                            fragment.similarMode++;
                            ApiService apiService = fragment.getApiInterface();
                            String token = fragment.commonData.token;
                            Section section = fragment.libraryItem;
                            // The Library source requires libraryItem. Its reply goes to
                            // ApiResultCallback mode 0.
                            Intrinsics.checkNotNull(section);
                            Call<ApiResponse> libraryView = apiService.getLibraryView(token, section.id, fragment.similarMode);
                            ApiCall apiCall = new ApiCall(libraryView);
                            apiCall.setListener(new ApiResultCallback(apiCall, fragment, 0)).start();
                            break;
                        }
                        case Similar: {
                            MediaListFragment fragment = this.owner;
                            Title title = fragment.title;
                            Intrinsics.checkNotNull(title);
                            title.showLoading();
                            fragment.similarMode++;
                            ApiService apiService = fragment.getApiInterface();
                            String token = fragment.commonData.token;
                            Media lastMedia = fragment.similarMedia;
                            // The Similar source requires similarMedia. Its reply goes to
                            // ApiResultCallback mode 2.
                            Intrinsics.checkNotNull(lastMedia);
                            Call<ApiResponse> similarMedia = apiService.getSimilarMedia(token, lastMedia.id, fragment.similarMode);
                            ApiCall apiCall = new ApiCall(similarMedia);
                            apiCall.setListener(new ApiResultCallback(apiCall, fragment, 2)).start();
                            break;
                        }
                    }


                }
            }
        }
    }

    /**
     * Stores the fragment whose items and source are checked on every scroll event.
     */
    public PagingScrollListener(MediaListFragment mediaListFragment) {
        super();
        this.owner = mediaListFragment;
    }

}
