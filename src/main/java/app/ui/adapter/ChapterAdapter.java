/*
 * Lists chapters, showing each item's title beside its stored position number, formatted by
 * NumberFormatter. onCreateViewHolder inflates recycle_book_chapter into a ChapterHolder, which
 * finds the two text views and sends row clicks to an ItemClickListener built from the adapter and
 * the holder. onBindViewHolder reads the ItemPosition at the requested position and fills both
 * views.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ir.selsavio.app.R;
import app.player.NumberFormatter;
import app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class ChapterAdapter extends RecyclerView.Adapter {

    public final ArrayList<ItemPosition> items;
    public final AppState commonData;

    public ChapterAdapter(ArrayList<ItemPosition> arrayList) {
        this.items = arrayList;
        AppState appState = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(appState, "getInstance()");
        this.commonData = appState;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Holder, int position) {
        ChapterHolder holder = (ChapterHolder) b0Holder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemPosition itemPosition = items.get(position);
        Intrinsics.checkNotNullExpressionValue(itemPosition, "data[position]");
        ItemPosition itemPosition2 = itemPosition;

        // The chapter name comes from the wrapped item's title.
        holder.chapterNameText.setText(itemPosition2.item.title);

        TextView pageNumText = holder.pageNumText;
        // The number shown is the position stored in the ItemPosition, not the row's adapter
        // position. For example, a stored 12 becomes the string "12" before NumberFormatter.format
        // turns it into display text.
        String posStr = String.valueOf(itemPosition2.position);
        pageNumText.setText(NumberFormatter.format(posStr));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_book_chapter, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ChapterHolder(inflate);
    }



    /**
     * Holds the chapter-name and page-number views of one row.
     */
    public final class ChapterHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;

        public final TextView chapterNameText;
        public final TextView pageNumText;

        public ChapterHolder(View view) {
            super(view);

            TextView tvChapterName = view.findViewById(R.id.tvChapterName);
            Intrinsics.checkNotNullExpressionValue(tvChapterName, "itemView.findViewById(R.id.tvChapterName)");
            this.chapterNameText = tvChapterName;

            TextView tvPageNum = view.findViewById(R.id.tvPageNum);
            Intrinsics.checkNotNullExpressionValue(tvPageNum, "itemView.findViewById(R.id.tvPageNum)");
            this.pageNumText = tvPageNum;

            // The whole row reports clicks, along with the adapter and this holder.
            view.setOnClickListener(new ItemClickListener(ChapterAdapter.this, this));
        }
    }
}
