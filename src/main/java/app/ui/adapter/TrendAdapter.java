/*
 * RecyclerView adapter that shows each TextHolder's text as one trend row. Row clicks are handled
 * by an ItemClickListener bound to this adapter and the holder.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.popup.ItemClickListener;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class TrendAdapter extends RecyclerView.Adapter {

    public final ArrayList<TextHolder> items;

    public final AppState commonData;

    public TrendAdapter(ArrayList<TextHolder> items) {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        this.items = items;

        AppState instance = AppState.getInstance();
        commonData = instance;
    }

    @Override
    public TrendAdapter.TrendViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_trend, parent, false);
        return new TrendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TrendViewHolder holder_ = (TrendViewHolder) holder;

        Object e = items.get(i);
        TextHolder item = (TextHolder) e;
        // Only the text is bound, since the row holder has no other views.
        holder_.title.setText(item.text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class TrendViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public static final int FLAG_NONE;

        static {
            FLAG_NONE = 0;
        }

        public TrendViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvTitle);
            title = (TextView) view;
            // A new ItemClickListener is made for each holder and is given this adapter and that
            // holder.
            itemView.setOnClickListener(new ItemClickListener(TrendAdapter.this, this));
        }
    }
}
