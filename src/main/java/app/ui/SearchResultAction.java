/*
 * Handles a finished search request for the media list screen. Only response code 1 is acted on; a
 * null or any other code leaves the screen unchanged. Kind 0 hides the title's loading indicator
 * and passes true to setItemsFromJson. Other kinds, such as the paging request from the scroll
 * listener, pass false and leave the indicator alone.
 */
package app.ui;

import network.api.ApiCall;
import ir.selsavio.app.views.Title;
import callback.Callback;

public final class SearchResultAction implements Callback {
   public final int kind;
   public final ApiCall apiService;
   public final MediaListFragment2 owner;

   public SearchResultAction(ApiCall apiService, MediaListFragment2 owner, int kind) {
      this.kind = kind;
      this.apiService = apiService;
      this.owner = owner;
   }

   @Override
   public final void onDone() {
      switch (this.kind) {
         case 0: {
            ApiCall apiService = this.apiService;
            MediaListFragment2 fragment = this.owner;
            Integer code = apiService.code;
            if (code != null && code == 1) {
               Title title = fragment.title;
               title.hideLoading();
               fragment.setItemsFromJson(apiService.result, true);
            }
            return;
         }
         default: {
            ApiCall apiService = this.apiService;
            MediaListFragment2 fragment = this.owner;
            Integer code = apiService.code;
            if (code != null && code == 1) {
               fragment.setItemsFromJson(apiService.result, false);
            }
            return;
         }
      }
   }
}
