/*
 * Shows bookmarks in a RecyclerView, one row per BookmarkItem with its chapter title, its sec
 * value and its add timestamp, and lets a row be removed with an undo bar. removeItem first
 * changes the stored bookmark through the bookmark DAO, then drops the row from the items list and
 * notifies the view, so the list and the row count stay in step. The adapter keeps the list it is
 * given rather than copying it. It relies on the AppState singleton for the database, the language
 * strings and the bookmark fragment's parent layout.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.player.PriceFormatter;
import app.ui.ClickDispatcher;
import app.util.PersianCalendar;
import app.widget.MessageBar;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.jvm.internal.Intrinsics;
import model.Bookmark;

import java.util.ArrayList;

public final class BookmarkAdapter
extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    /**
     * Resolved once in the constructor, so a null singleton fails there rather than on the first
     * bind.
     */
    public final AppState appData;
    /**
     * The caller's own list; any change made to it from outside must be followed by a notify call,
     * or the rows drift from the data.
     */
    public final ArrayList<BookmarkItem> items;
    /**
     * The three removed fields hold the last removal only; a second removal overwrites them.
     */
    public BookmarkItem removedItem;
    public int removedPosition;
    public int removedSection;

    public BookmarkAdapter(ArrayList<BookmarkItem> arrayList) {
        this.items = arrayList;
        AppState instance = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        this.appData = instance;
    }

    /**
     * Removes row n. n must be a valid index into items, and the row's bookmark must be non-null,
     * or the call fails before the database is touched.
     */
    public final void removeItem(int n) {
        Bookmark bookmark = this.items.get(n).item;
        this.removedPosition = n;
        this.removedItem = this.items.get(n);
        Intrinsics.checkNotNull(bookmark);
        // The original sec is copied here, before the else branch overwrites it with -1; reading
        // it afterwards would give -1 instead.
        this.removedSection = bookmark.sec;
        // Bookmarks without an id are deleted; others are kept and hidden with sec = -1
        if (bookmark.id == 0) {
            this.appData.db.bookmarkDao().delete(bookmark);
        } else {
            bookmark.sec = -1;
            this.appData.db.bookmarkDao().insert(bookmark);
        }
        // The list shrinks before the notify call, so getItemCount already reports the new size
        // when RecyclerView reacts; removing index 2 of 5 leaves 4 rows, and the old rows 3 and 4
        // move up.
        this.items.remove(n);
        this.notifyItemRangeRemoved(n, 1);
        // The bar is anchored to the bookmark fragment's parent layout; if that layout was never
        // set, an exception is thrown after the row is already gone and the database already
        // written.
        LinearLayout parent = this.appData.activity.getFragmentStack().bookmarkFragment.llParent;
        if (parent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llParent");
            throw null;
        }
        String string2 = this.appData.lang.get(TextKey.undoDelete);
        Intrinsics.checkNotNullExpressionValue(string2, "D.lang.get(Key.undoDelete)");
        // The bar text and its action label come from the language table, and the action is tied
        // to this adapter through ClickDispatcher.
        MessageBar messageBar = new MessageBar(parent, string2);
        String string3 = this.appData.lang.get(TextKey.undo);
        Intrinsics.checkNotNullExpressionValue(string3, "D.lang.get(Key.undo)");
        messageBar.setAction(string3, new ClickDispatcher(this));
        messageBar.show();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int n) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = this.items.get(n);
        Intrinsics.checkNotNullExpressionValue(object, "data[position]");
        BookmarkItem bookmarkItem = (BookmarkItem) object;
        TextView titleView = holder.titleView;
        Bookmark bookmark = bookmarkItem.item;
        Intrinsics.checkNotNull(bookmark);
        titleView.setText(bookmark.chapter.text);
        TextView timeView = holder.timeView;
        Bookmark bookmark1 = bookmarkItem.item;
        Intrinsics.checkNotNull(bookmark1);
        // sec is displayed through PriceFormatter.formatDuration.
        timeView.setText(PriceFormatter.formatDuration(bookmark1.sec));
        TextView dateView = holder.dateView;
        Bookmark bookmark2 = bookmarkItem.item;
        Intrinsics.checkNotNull(bookmark2);
        dateView.setText(PersianCalendar.formatDate(bookmark2.add.ts));
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // Inflates the bookmark row layout; the views are looked up once in the holder, not on
        // every bind.
        View view = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_bookmark, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BookmarkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the three text views and wires the clicks when the row is created, so this work runs
     * once per holder rather than on each bind.
     */
    public final class BookmarkViewHolder
    extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView timeView;
        public final TextView titleView;

        public BookmarkViewHolder(View object) {
            super(object);
            View view = object.findViewById(R.id.tvChapterName);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvChapterName)");
            this.titleView = (TextView) view;
            view = object.findViewById(R.id.tvTime);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvTime)");
            this.timeView = (TextView) view;
            view = object.findViewById(R.id.tvDate);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvDate)");
            this.dateView = (TextView) view;
            view = object.findViewById(R.id.ivDelete);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ivDelete)");
            ImageView deleteView = (ImageView) view;
            // The whole row and the delete icon use the same listener class, told apart only by
            // the last argument: 0 for the row, 1 for the icon.
            object.setOnClickListener(new DetailsClickListener(BookmarkAdapter.this, this, 0));
            deleteView.setOnClickListener(new DetailsClickListener(BookmarkAdapter.this, this, 1));
        }
    }

}
