/*
 * Shows a list of amount options, one row each, with the option's price formatted in Toman and a
 * radio button reflecting its enabled flag. onCreateViewHolder inflates the recycle_amount layout
 * into an AmountViewHolder, which finds the two views and sends row clicks to an ItemClickListener
 * built from this adapter and the holder. onBindViewHolder then fills those views from the option
 * at the requested position. The constructor stores the given list itself rather than a copy, so
 * later changes to that list show up in what the adapter reports.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ir.selsavio.app.R;
import app.player.PriceFormatter;
import app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;
import app.userdata.LanguageData;
import ir.selsavio.app.views.MRadioButton;

import java.util.ArrayList;

public final class AmountAdapter extends RecyclerView.Adapter {

    public final ArrayList<AmountHolder> items;
    /**
     * Shared application state, taken from the AppState singleton when the adapter is built.
     */
    public final AppState commonData;

    public AmountAdapter(ArrayList<AmountHolder> arrayList) {
        this.items = arrayList;
        final AppState appState = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(appState, "getInstance()");
        commonData = appState;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AmountViewHolder holder = (AmountViewHolder)viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position always comes from 0 to getItemCount() - 1, so get() stays within the list.
        final AmountHolder amountOption = items.get(position);
        Intrinsics.checkNotNullExpressionValue(amountOption, "data[position]");
        final AmountHolder option = amountOption;
        // The currency is fixed to Toman for every row, whatever the option holds.
        holder.priceText.setText((CharSequence)PriceFormatter.formatPriceByCurrency(option.amount.price, LanguageData.Currency.Toman));
        // The check state is set on every bind, so a recycled row never keeps the previous
        // option's selection.
        holder.radioButton.setChecked(option.enabled);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final View inflate2 = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_amount, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "view");
        return new AmountViewHolder(inflate2);
    }




    public final class AmountViewHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;

        public final TextView priceText;
        public final MRadioButton radioButton;

        public AmountViewHolder(View itemView) {
            super(itemView);

            final TextView tvPrice = itemView.findViewById(R.id.tvPrice);
            Intrinsics.checkNotNullExpressionValue(tvPrice, "itemView.findViewById(R.id.tvPrice)");
            priceText = tvPrice;
            final MRadioButton rbPrice = itemView.findViewById(R.id.rbPrice);
            Intrinsics.checkNotNullExpressionValue(rbPrice, "itemView.findViewById(R.id.rbPrice)");
            radioButton = rbPrice;
            // The whole row is clickable, and the listener receives both the adapter and this
            // holder.
            itemView.setOnClickListener((View.OnClickListener)new ItemClickListener(AmountAdapter.this, this));
        }
    }
}
