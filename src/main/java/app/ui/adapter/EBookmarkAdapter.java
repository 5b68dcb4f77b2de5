/*
 * RecyclerView adapter for e-book bookmarks, each row showing a title, an optional page number,
 * the highlight's comment and its formatted date. Every holder gets two EBookmarkClickListener
 * instances, one for the row and one for the delete icon. The delete path removes the row from
 * items and records it in the selected fields before offering an undo.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PersianCalendar;
import app.player.NumberFormatter;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class EBookmarkAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; EBookmarkClickListener removes entries from this same list during a
     * delete.
     */
    public final ArrayList<CountedItem> items;
    /**
     * Set by the delete click together with selectedPosition, capturing the removed row and its
     * index before the row leaves the list.
     */
    public CountedItem selectedItem;
    public int selectedPosition;
    /**
     * start of the removed highlight before the delete set it to -1; the undo restores it.
     */
    public int selectedStart;

    public final AppState commonData;

    public EBookmarkAdapter(ArrayList<CountedItem> items) {
        this.items = items;

        AppState instance = AppState.getInstance();
        commonData = instance;
    }

    @Override
    public EBookmarkAdapter.EBookmarkViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_ebookmark, parent, false);
        return new EBookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EBookmarkViewHolder holder_ = (EBookmarkViewHolder) holder;

        Object e = items.get(i);
        CountedItem item = (CountedItem) e;
        // Every text view is set on each bind, including an empty page number when count is null,
        // so a recycled row never keeps the previous row's values.
        holder_.text.setText(item.title);

        // When present, the page count is turned into a decimal string and then passed through
        // NumberFormatter for display.
        holder_.pageNum.setText(item.count == null ? "" : NumberFormatter.format(Integer.toString(item.count)));
        // The comment and date come from the wrapped Highlight, while the title and page count are
        // fields of the CountedItem itself.
        holder_.comment.setText(item.item.comment);
        holder_.date.setText(PersianCalendar.formatDate(item.item.add.ts));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class EBookmarkViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final TextView pageNum;
        public final TextView comment;
        public final TextView date;

        public EBookmarkViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvText);
            text = (TextView) view;
            view = itemView.findViewById(R.id.tvPageNum);
            pageNum = (TextView) view;
            view = itemView.findViewById(R.id.tvComment);
            comment = (TextView) view;
            view = itemView.findViewById(R.id.tvDate);
            date = (TextView) view;
            View findViewById5 = itemView.findViewById(R.id.ivDelete);
            ImageView deleteView = (ImageView) findViewById5;
            // Listeners are made once per holder and look up the row position at click time; kind
            // 0 opens the page and kind 1 deletes.
            itemView.setOnClickListener(new EBookmarkClickListener(EBookmarkAdapter.this, this, 0));
            deleteView.setOnClickListener(new EBookmarkClickListener(EBookmarkAdapter.this, this, 1));
        }
    }
}
