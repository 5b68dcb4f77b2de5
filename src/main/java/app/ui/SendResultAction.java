/*
 * Completes a comment submission on the send-comment screen. With response code 1 it stops the
 * send button's loading state, shows the confirmation and logs the comment for the screen's media.
 * It then flags refreshMediaDetails in the shared message bundle and pops the screen. A null or
 * other code does nothing here, so the button keeps loading. Both kinds run the same steps; kind
 * only records which request created the action.
 */
package app.ui;

import network.api.ApiCall;
import ir.selsavio.app.views.SButton;
import callback.Callback;
import model.Media;
import app.player.AnalyticsTracker;

public final class SendResultAction implements Callback {
   public final int kind;
   public final ApiCall apiService;
   public final SendCommentFragment owner;

   public SendResultAction(ApiCall apiService, SendCommentFragment owner, int kind) {
      this.kind = kind;
      this.apiService = apiService;
      this.owner = owner;
   }

   @Override
   public final void onDone() {
      switch (this.kind) {
         case 0: {
            ApiCall apiService = this.apiService;
            SendCommentFragment owner = this.owner;
            Integer code = apiService.code;
            // Checking for null first avoids an unboxing exception when the response carries no
            // code.
            if (code != null && code == 1) {
               SButton sendButton = owner.sendButton;
               sendButton.hideLoading();
               owner.showConfirmMessage();
               AnalyticsTracker analytics = owner.commonData.analytics;
               Media media = owner.media;
               analytics.logMediaComment(media);
               // The refresh flag is stored in the shared bundle before popFragment() leaves this
               // screen.
               owner.commonData.msgBundle.put("refreshMediaDetails", Boolean.TRUE);
               owner.commonData.activity.popFragment();
            }
            return;
         }
         default: {
            ApiCall apiService = this.apiService;
            SendCommentFragment owner = this.owner;
            Integer code = apiService.code;
            if (code != null && code == 1) {
               SButton sendButton = owner.sendButton;
               sendButton.hideLoading();
               owner.showConfirmMessage();
               AnalyticsTracker analytics = owner.commonData.analytics;
               Media media = owner.media;
               analytics.logMediaComment(media);
               owner.commonData.msgBundle.put("refreshMediaDetails", Boolean.TRUE);
               owner.commonData.activity.popFragment();
            }
            return;
         }
      }
   }
}
