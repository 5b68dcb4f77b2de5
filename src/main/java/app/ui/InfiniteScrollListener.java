/*
 * Loads the next page of search results when the user scrolls to the last loaded item. Each scroll
 * event reads the owner's item list and layout manager. When a page is due, it raises the owner's
 * page counter and sends a search with the owner's filter ids. A SearchResultAction of kind 1
 * handles the reply. It remembers the list and size it last requested for, so repeated scroll
 * events at the same end send one request.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MediaItem;
import network.api.ApiCall;
import network.api.ApiResponse;

import java.util.ArrayList;

public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
   public final MediaListFragment2 owner;
   private ArrayList<MediaItem> requestedItems;
   /**
    * Together with requestedItems, this records the list and size at the last request; -1 is never
    * a real size.
    */
   private int requestedSize = -1;

   public InfiniteScrollListener(MediaListFragment2 owner) {
      this.owner = owner;
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      ArrayList<MediaItem> items = this.owner.items;
      if (items != null) {
         // Paging starts only once at least 20 items are loaded, so a first page of 12 results
         // never triggers a request.
         if (items.size() >= 20) {
            LinearLayoutManager layoutManager = this.owner.layoutManager;
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            items = this.owner.items;
            // A page is requested only when lastPosition equals the index of the last loaded item and
            // no page has been requested yet for this list at its current size.
            if (lastPosition == items.size() - 1
                    && (items != this.requestedItems || items.size() != this.requestedSize)) {
               this.requestedItems = items;
               this.requestedSize = items.size();
               MediaListFragment2 fragment = this.owner;
               // The counter is raised before the call and its new value is passed as the last
               // search argument.
               ++fragment.page;
               retrofit2.Call<ApiResponse> call = fragment.getApiInterface()
                       .search(fragment.commonData.token, null, null, null, null, null, null, fragment.categoryId, null,
                       fragment.typeId, fragment.genreId, fragment.languageId, fragment.authorId, fragment.translatorId,
                       fragment.narratorId, fragment.publisherTextId, fragment.publisherAudioId, null, null, null,
                       fragment.page);
               ApiCall apiCall = new ApiCall(call);
               apiCall.setListener(new SearchResultAction(apiCall, fragment, 1)).start();
            }
         }
      }
   }
}
