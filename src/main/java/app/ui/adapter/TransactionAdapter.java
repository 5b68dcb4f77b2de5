/*
 * RecyclerView adapter listing credit transactions as a price, a date and a mode label. Mode 1
 * labels a row as a credit increase and mode 2 as a decrease, with both texts taken from the
 * shared language table. Every row's click goes to the shared ActionClickListener3.noopListener.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.ui.ActionClickListener3;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class TransactionAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; each BookItem's price and date are passed straight to
     * setText.
     */
    public final ArrayList<BookItem> items;
    public final AppState commonData;

    public TransactionAdapter(
            ArrayList<BookItem> items
    ) {
        this.items = items;

        AppState instance = AppState.getInstance();
        commonData = instance;
    }

    @Override
    public TransactionAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated without attaching, leaving RecyclerView to add the row view.
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TransactionViewHolder holder_ = (TransactionViewHolder) holder;

        Object e = items.get(i);
        BookItem item = (BookItem) e;
        holder_.price.setText(item.price);
        holder_.date.setText(item.date);

        // Mode 1 shows incCredit and mode 2 shows decCredit; null or any other value returns early
        // and leaves the mode text as inflated or as last bound to this holder.
        Integer n = item.mode;
        if(n == null || n != 1) {
            n = item.mode;
            if(n == null || n != 2)
                return;
            holder_.mode.setText(commonData.lang.get(TextKey.decCredit));
        } else
            holder_.mode.setText(commonData.lang.get(TextKey.incCredit));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder {
        public final TextView price;
        public final TextView date;
        public final TextView mode;

        public static final int FLAG_NONE;

        static {
            FLAG_NONE = 0;
        }

        public TransactionViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tvPrice);
            price = (TextView) view;
            view = itemView.findViewById(R.id.tvDate);
            date = (TextView) view;
            View findViewById3 = itemView.findViewById(R.id.tvMode);
            mode =  (TextView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.flMode);
            FrameLayout modeFrame = (FrameLayout) findViewById4;

            // All rows share this one listener object.
            itemView.setOnClickListener(ActionClickListener3.noopListener);
        }
    }
}
