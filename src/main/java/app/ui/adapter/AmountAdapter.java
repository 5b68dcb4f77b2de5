package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;
import app.player.PriceFormatter;
import ir.selsavio.app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;
import app.userdata.LanguageData;
import ir.selsavio.app.views.MRadioButton;

import java.util.ArrayList;

/**
 * Shows one radio row per amount, priced in Toman.
 */
public final class AmountAdapter extends RecyclerView.e_2 {

    public final ArrayList<AmountOption> items;
    public final AppState commonData;

    public AmountAdapter(ArrayList<AmountOption> arrayList) {
        this.items = arrayList;
        final AppState appState = AppState.getInstance();
        k1.a_2.d(appState, "getInstance()");
        commonData = appState;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public void h(RecyclerView.b0_2 viewHolder, int position) {
        // The cast comes first, so a holder of any other type throws ClassCastException here.
        final AmountHolder holder = (AmountHolder)viewHolder;
        k1.a_2.e(holder, "holder");
        final AmountOption amountOption = items.get(position);
        k1.a_2.d(amountOption, "data[position]");
        final AmountOption option = amountOption;
        // Always formatted as Toman, whatever the display language.
        holder.priceText.setText((CharSequence)PriceFormatter.formatPriceByCurrency(option.amount.price, LanguageData.Currency.Toman));
        // Set on every bind, true or false, so a reused holder never keeps another row's checked
        // state.
        holder.radioButton.setChecked(option.enabled);
    }

    @Override
    public RecyclerView.b0_2 i(final ViewGroup viewGroup, final int n) {
        // A single layout serves every row, so n is not consulted.
        final View inflate2 = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_amount, viewGroup, false);
        k1.a_2.d(inflate2, "view");
        return new AmountHolder(inflate2);
    }




    public final class AmountHolder extends RecyclerView.b0_2 {
        public static final int ZERO = 0;

        public final TextView priceText;
        public final MRadioButton radioButton;

        public AmountHolder(View itemView) {
            super(itemView);

            final TextView tvPrice = itemView.findViewById(R.id.tvPrice);
            k1.a_2.d(tvPrice, "itemView.findViewById(R.id.tvPrice)");
            priceText = tvPrice;
            final MRadioButton rbPrice = itemView.findViewById(R.id.rbPrice);
            k1.a_2.d(rbPrice, "itemView.findViewById(R.id.rbPrice)");
            radioButton = rbPrice;
            // The whole row is clickable, not just the radio button.
            itemView.setOnClickListener((View.OnClickListener)new ItemClickListener(AmountAdapter.this, this));
        }
    }
}
