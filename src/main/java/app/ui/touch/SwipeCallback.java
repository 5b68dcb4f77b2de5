/*
 * Links an ItemTouchHelper to BookmarkAdapter. The drag flags are 0 and the swipe flags allow left
 * and right, so every completed swipe ends in onSwiped, which passes the row's adapter position to
 * removeItem.
 */
package app.ui.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BookmarkAdapter;

/**
 * Swipe-to-delete for the audio bookmark list: a row swiped either way is removed through the
 * adapter, which offers the undo bar. Rows cannot be dragged.
 */
public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final BookmarkAdapter adapter;

    public SwipeCallback(BookmarkAdapter adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Refuses every move, even though no drag direction is enabled anyway.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swipe direction is ignored; both directions remove the row.
        adapter.removeItem(viewHolder.getAdapterPosition());
    }
}
