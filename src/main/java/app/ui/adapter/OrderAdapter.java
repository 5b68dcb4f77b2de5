/*
 * Shows a list of OrderItem entries, each in one recycle_order row with the media title, price
 * text and date text. onCreateViewHolder builds the rows, and each holder finds its three text
 * views once. onBindViewHolder fills them from the item at the given position, and taps go to a
 * ClickDispatcher that is given the holder.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player.AppContext;
import app.ui.ClickDispatcher;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    public final ArrayList<OrderItem> items;
    public final AppState commonData;

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Price and date are shown exactly as stored and only the title is read from the media, so
        // item must not be null.
        Object obj = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "data[position]");
        OrderItem orderItem = (OrderItem) obj;
        holder.nameText.setText(orderItem.item.getTitle());
        holder.priceText.setText(orderItem.price);
        holder.dateText.setText(orderItem.date);
    }

    public OrderAdapter(ArrayList<OrderItem> items) {
        this.items = items;
        this.commonData = AppState.getInstance();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_order, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new OrderViewHolder(view);
    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {
        public static final int typeNumber = 0;
        public final TextView nameText;
        public final TextView priceText;
        public final TextView dateText;
        /**
         * Each holder creates its own AppContext when it is constructed.
         */
        public final AppContext helper;
        /**
         * Points back to the adapter that owns this holder, set when the holder is created.
         */
        public final OrderAdapter adapter = OrderAdapter.this;

        public OrderViewHolder(View view) {
            super(view);
            View nameView = view.findViewById(R.id.tvName);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.tvName)");
            this.nameText = (TextView) nameView;

            View priceView = view.findViewById(R.id.tvPrice);
            Intrinsics.checkNotNullExpressionValue(priceView, "itemView.findViewById(R.id.tvPrice)");
            this.priceText = (TextView) priceView;

            View dateView = view.findViewById(R.id.tvDate);
            Intrinsics.checkNotNullExpressionValue(dateView, "itemView.findViewById(R.id.tvDate)");
            this.dateText = (TextView) dateView;

            this.helper = new AppContext();
            // ClickDispatcher receives this holder, along with its adapter and helper fields.
            view.setOnClickListener(new ClickDispatcher(this));
        }
    }
}
