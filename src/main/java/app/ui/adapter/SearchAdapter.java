/*
 * Shows book search results, one row per ItemLabel, with a chapter label, a number formatted by
 * NumberFormatter and the matched result text. onCreateViewHolder inflates recycle_book_search
 * into a SearchHolder, which finds the three text views and sends row clicks to an
 * ItemClickListener built from this adapter and the holder. onBindViewHolder reads the item at the
 * requested position and fills all three views. Each item needs a non-null number, or binding
 * throws.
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

public final class SearchAdapter extends RecyclerView.Adapter {

    public final ArrayList<ItemLabel> items;
    public final AppState commonData;

    public SearchAdapter(ArrayList<ItemLabel> arrayList) {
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
        SearchHolder holder = (SearchHolder) b0Holder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ItemLabel itemLabel = items.get(position);
        Intrinsics.checkNotNullExpressionValue(itemLabel, "data[position]");
        ItemLabel itemLabel2 = itemLabel;

        // The item's label fills the chapter-name view.
        holder.chapterNameText.setText(itemLabel2.label);

        TextView pageNumText = holder.pageNumText;
        Integer num = itemLabel2.number;
        // A null number throws here, after the label has already been set. A value of 42 becomes
        // "42" before NumberFormatter.format turns it into display text.
        Intrinsics.checkNotNull(num);
        String numStr = String.valueOf(num.intValue());
        pageNumText.setText(NumberFormatter.format(numStr));

        // The result text is assigned as the item holds it.
        holder.resultText.setText(itemLabel2.styledText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_book_search, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new SearchHolder(inflate);
    }

    /**
     * Holds the chapter-name, page-number and result views of one search row.
     */
    public final class SearchHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;

        public final TextView chapterNameText;
        public final TextView pageNumText;
        public final TextView resultText;

        public SearchHolder(View view) {
            super(view);

            TextView tvChapterName = view.findViewById(R.id.tvChapterName);
            Intrinsics.checkNotNullExpressionValue(tvChapterName, "itemView.findViewById(R.id.tvChapterName)");
            chapterNameText = tvChapterName;

            TextView tvPageNum = view.findViewById(R.id.tvPageNum);
            Intrinsics.checkNotNullExpressionValue(tvPageNum, "itemView.findViewById(R.id.tvPageNum)");
            pageNumText = tvPageNum;

            TextView tvResult = view.findViewById(R.id.tvResult);
            Intrinsics.checkNotNullExpressionValue(tvResult, "itemView.findViewById(R.id.tvResult)");
            resultText = tvResult;

            // The whole row reports clicks, along with this adapter and holder.
            view.setOnClickListener(new ItemClickListener(SearchAdapter.this, this));
        }
    }
}
