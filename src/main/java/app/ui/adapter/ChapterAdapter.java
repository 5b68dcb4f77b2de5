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
 * Lists book chapters with their position number in localized digits.
 */
public final class ChapterAdapter extends RecyclerView.e_2 {

    public final ArrayList<ItemPosition> items;
    public final AppState commonData;

    public ChapterAdapter(ArrayList<ItemPosition> arrayList) {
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
        ChapterHolder holder = (ChapterHolder) b0Holder;
        k1.a_2.e(holder, "holder");
        ItemPosition itemPosition = items.get(position);
        k1.a_2.d(itemPosition, "data[position]");
        ItemPosition itemPosition2 = itemPosition;

        // item must be non-null, because its title is read directly.
        holder.chapterNameText.setText(itemPosition2.item.title);

        TextView pageNumText = holder.pageNumText;
        // The number is turned into a string first, for example position 12 becomes "12", and then
        // its digits are localized.
        String posStr = String.valueOf(itemPosition2.position);
        pageNumText.setText(NumberFormatter.localizeDigits(posStr));
    }

    @Override
    public RecyclerView.b0_2 i(ViewGroup viewGroup, int viewType) {
        // A single layout serves every row, so viewType is not consulted.
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_book_chapter, viewGroup, false);
        k1.a_2.d(inflate, "view");
        return new ChapterHolder(inflate);
    }



    public final class ChapterHolder extends RecyclerView.b0_2 {
        public static final int ZERO = 0;

        public final TextView chapterNameText;
        public final TextView pageNumText;

        public ChapterHolder(View view) {
            super(view);

            TextView tvChapterName = view.findViewById(R.id.tvChapterName);
            k1.a_2.d(tvChapterName, "itemView.findViewById(R.id.tvChapterName)");
            this.chapterNameText = tvChapterName;

            TextView tvPageNum = view.findViewById(R.id.tvPageNum);
            k1.a_2.d(tvPageNum, "itemView.findViewById(R.id.tvPageNum)");
            this.pageNumText = tvPageNum;

            // The whole row is clickable and routes through ItemClickListener.
            view.setOnClickListener(new ItemClickListener(ChapterAdapter.this, this));
        }
    }
}
