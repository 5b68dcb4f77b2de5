package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;
import app.player.NumberFormatter;
import ir.selsavio.app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

/**
 * Lists in-book search hits with a label, a localized number and the styled result text.
 */
public final class SearchAdapter extends RecyclerView.e_2 {

    public final ArrayList<ItemLabel> items;
    public final AppState commonData;

    public SearchAdapter(ArrayList<ItemLabel> arrayList) {
        this.items = arrayList;
        AppState appState = AppState.getInstance();
        k1.a_2.d(appState, "getInstance()");
        this.commonData = appState;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public void h(RecyclerView.b0_2 b0Holder, int position) {
        SearchHolder holder = (SearchHolder) b0Holder;
        k1.a_2.e(holder, "holder");
        ItemLabel itemLabel = items.get(position);
        k1.a_2.d(itemLabel, "data[position]");
        ItemLabel itemLabel2 = itemLabel;

        holder.chapterNameText.setText(itemLabel2.label);

        TextView pageNumText = holder.pageNumText;
        // number is an Integer, so null fails at the k1 call or the unboxing and never reaches the
        // view.
        Integer num = itemLabel2.number;
        k1.a_2.c(num);
        String numStr = String.valueOf(num.intValue());
        pageNumText.setText(NumberFormatter.localizeDigits(numStr));

        // styledText is set as given, so any styling it carries is kept.
        holder.resultText.setText(itemLabel2.styledText);
    }

    @Override
    public RecyclerView.b0_2 i(ViewGroup viewGroup, int viewType) {
        // A single layout serves every row, so viewType is not consulted.
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_book_search, viewGroup, false);
        k1.a_2.d(inflate, "view");
        return new SearchHolder(inflate);
    }

    public final class SearchHolder extends RecyclerView.b0_2 {
        public static final int ZERO = 0;

        public final TextView chapterNameText;
        public final TextView pageNumText;
        public final TextView resultText;

        public SearchHolder(View view) {
            super(view);

            TextView tvChapterName = view.findViewById(R.id.tvChapterName);
            k1.a_2.d(tvChapterName, "itemView.findViewById(R.id.tvChapterName)");
            chapterNameText = tvChapterName;

            TextView tvPageNum = view.findViewById(R.id.tvPageNum);
            k1.a_2.d(tvPageNum, "itemView.findViewById(R.id.tvPageNum)");
            pageNumText = tvPageNum;

            TextView tvResult = view.findViewById(R.id.tvResult);
            k1.a_2.d(tvResult, "itemView.findViewById(R.id.tvResult)");
            resultText = tvResult;

            // The whole row is clickable and routes through ItemClickListener.
            view.setOnClickListener(new ItemClickListener(SearchAdapter.this, this));
        }
    }
}
