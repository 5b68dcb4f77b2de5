/*
 * Handles the two clicks on an e-book bookmark row, chosen by kind: opening the e-book at the
 * stored page count, or deleting the bookmark. The delete path records the row in the adapter's
 * selected fields and writes the change through eBookmarkDao. It then removes the row and shows a
 * MessageBar whose undo action is a ClickDispatcher over the same adapter.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.ui.ClickDispatcher;
import app.widget.MessageBar;

import ir.selsavio.app.activities.MainActivity;

import model.Highlight;

public final class EBookmarkClickListener implements View.OnClickListener {
    /**
     * 0 opens the bookmark; every other value takes the delete branch.
     */
    public final int kind;
    public final EBookmarkAdapter adapter;
    public final EBookmarkAdapter.EBookmarkViewHolder holder;

    public EBookmarkClickListener(
            EBookmarkAdapter adapter,
            EBookmarkAdapter.EBookmarkViewHolder holder,
            int kind
    ) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(
            View view
    ) {
        switch(kind) {
            case 0:
                // Opens the e-book at the bookmarked page.
                EBookmarkAdapter adapter = this.adapter;
                RecyclerView.ViewHolder holder = this.holder;
                Integer count = adapter.items.get(holder.getAbsoluteAdapterPosition()).count;
                // The page count is put into the shared msgBundle under "ebookPage" before the
                // e-book fragment is pushed.
                adapter.commonData.msgBundle.put("ebookPage", count);
                MainActivity activity = adapter.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().ebookFragment);
                return;
            default:
                // Removes the bookmark and offers to undo it.
                adapter = this.adapter;
                holder = this.holder;
                int ePos = holder.getAbsoluteAdapterPosition();
                // NO_POSITION means the holder is not bound to a row, for example during its own
                // removal, so no index is read.
                if (ePos == RecyclerView.NO_POSITION)
                    return;


                Highlight highlight = adapter.items.get(ePos).item;
                adapter.selectedPosition = ePos;

                adapter.selectedItem = adapter.items.get(ePos);
                // The old start is kept so the undo can restore it.
                adapter.selectedStart = highlight.start;

                // An id of 0 deletes the row; any other id keeps the row but writes it back
                // through insert with start set to -1.
                if (highlight.id == 0)
                    adapter.commonData.db.eBookmarkDao().delete(highlight);
                else {
                    highlight.start = -1;
                    adapter.commonData.db.eBookmarkDao().insert(highlight);
                }
                adapter.items.remove(ePos);
                // items shrinks first so that the one-row removal notice matches getItemCount.
                adapter.notifyItemRangeRemoved(ePos, 1);

                LinearLayout llParent = adapter.commonData.activity.getFragmentStack().bookTabsFragment.llParent;
                if (llParent == null)
                    throw new IllegalStateException("llParent has not been initialized");
                else {
                    MessageBar bar = new MessageBar(llParent, adapter.commonData.lang.get(TextKey.undoDelete));
                    bar.setAction(adapter.commonData.lang.get(TextKey.undo),
                            new ClickDispatcher(adapter));
                    bar.show();
                }
        }
    }
}
