/*
 * One click listener class that serves three targets, chosen by the constructor and stored in
 * kind. Kind 0 smooth-scrolls a SubscribeFragment's list to the position, kind 1 selects a ticket
 * subject, and kind 2 sets a RatingBar to the position as its rating. The target is held as Object
 * and cast back in onClick according to kind, so the kind and target type must match.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.views.RatingBar;

public final class ItemClickListener implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final int position;

   public ItemClickListener(SubscribeFragment fragment, int position) {
      this.kind = 0;
      this.target = fragment;
      this.position = position;
   }

   public ItemClickListener(TicketFragment fragment, int position) {
      this.kind = 1;
      this.target = fragment;
      this.position = position;
   }

   public ItemClickListener(RatingBar ratingBar, int position) {
      this.kind = 2;
      this.target = ratingBar;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0: {
            SubscribeFragment fragment = (SubscribeFragment) this.target;
            int position = this.position;
            RecyclerView itemList = fragment.itemList;
            itemList.smoothScrollToPosition(position);
            return;
         }
         case 1: {
            TicketFragment fragment = (TicketFragment) this.target;
            int position = this.position;
            fragment.selectSubject(position);
            return;
         }
         default: {
            RatingBar ratingBar = (RatingBar) this.target;
            int position = this.position;
            // Clicks on a non-editable bar are ignored. On an editable one, the rating is set
            // first, and the listener is called afterwards, only if one is attached.
            if (ratingBar.getEditable()) {
               ratingBar.setRating(position);
               RatingBar.OnRatingChangeListener listener = ratingBar.listener;
               if (listener != null) {
                  listener.onRatingChanged();
               }
            }
            return;
         }
      }
   }
}
