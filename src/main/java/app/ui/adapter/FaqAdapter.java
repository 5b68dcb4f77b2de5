/*
 * Shows an FAQ list with two row kinds chosen by position. Every item except the last becomes a
 * question row, whose answer shows or hides according to the item's checked flag. The last item
 * becomes a ticket row with a send-ticket button labelled from the shared language data, and that
 * item's own title and subtitle are not shown. getItemViewType decides the kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts by that
 * same kind. Taps on a question header go to ItemClickListener, and the button goes to
 * ClickDispatcher.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ir.selsavio.app.R;
import app.language.TextKey;
import app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;
import app.ui.ButtonTextBinder;
import app.ui.ClickDispatcher;
import ir.selsavio.app.views.SButton;

import java.util.ArrayList;

public final class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<SelectableChoice> items;
    /**
     * View-type codes, 1 and 2, which must match across getItemViewType, onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int questionType = 1;
    public final int ticketType = 2;
    public final AppState commonData;

    public FaqAdapter(ArrayList<SelectableChoice> arrayList) {
        this.items = arrayList;
        AppState appState = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(appState, "getInstance()");
        commonData = appState;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Every row but the last is a question; the last row holds the send-ticket button.
    @Override
    public int getItemViewType(final int n) {
        // With 5 items, size - 2 = 3, so positions 0 to 3 are questions and position 4 is the
        // ticket row. With 1 item, size - 2 = -1, so position 0 is the ticket row.
        if (n <= items.size() - 2) {
            return questionType;
        }
        return ticketType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final SelectableChoice selectableChoice = items.get(position);
        Intrinsics.checkNotNullExpressionValue(selectableChoice, "data[position]");
        final SelectableChoice selectableChoice2 = selectableChoice;
        // The holder's view type was fixed when the holder was created, so the cast matches the
        // class that onCreateViewHolder built.
        if (holder.getItemViewType() == questionType) {
            final QuestionHolder questionHolder = (QuestionHolder) holder;
            questionHolder.questionText.setText(selectableChoice2.title);
            questionHolder.answerText.setText(selectableChoice2.subtitle);
            // A checked item shows its answer and the expanded arrow. INVISIBLE keeps the hidden
            // arrow's space, so the header does not shift when it toggles.
            if (selectableChoice2.checked) {
                questionHolder.answerText.setVisibility(View.VISIBLE);
                questionHolder.arrowCollapsed.setVisibility(View.INVISIBLE);
                questionHolder.arrowExpanded.setVisibility(View.VISIBLE);
            }
            else {
                // GONE removes the answer's space, so the row collapses. Both branches set all
                // three views, so a recycled row never keeps the previous item's state.
                questionHolder.answerText.setVisibility(View.GONE);
                questionHolder.arrowCollapsed.setVisibility(View.VISIBLE);
                questionHolder.arrowExpanded.setVisibility(View.INVISIBLE);
            }
        }
        else if (holder.getItemViewType() == ticketType) {
            final TicketHolder ticketHolder = (TicketHolder) holder;
            // The button text is looked up under TextKey.sendTicket in the language data held by
            // AppState.
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendTicket, "D.lang.get(Key.sendTicket)", ticketHolder.sendButton);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int n) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Any type other than questionType falls through to the ticket layout.
        if (n == questionType) {
            final View inflate = ViewInflater.inflate(viewGroup, R.layout.recycle_faq, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new QuestionHolder(inflate);
        }
        final View inflate2 = ViewInflater.inflate(viewGroup, R.layout.recycle_faq_b, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "view");
        return new TicketHolder(inflate2);
    }


    /**
     * Holds one question row. Only the header layout reacts to taps, and it passes the adapter and
     * this holder on.
     */
    public final class QuestionHolder extends RecyclerView.ViewHolder
    {
        public static final int ZERO = 0;
        public final TextView questionText;
        public final TextView answerText;
        public final ImageView arrowCollapsed;
        public final ImageView arrowExpanded;

        public QuestionHolder(View itemView) {
            super(itemView);

            final LinearLayout llQuestion = itemView.findViewById(R.id.llQuestion);
            Intrinsics.checkNotNullExpressionValue(llQuestion, "itemView.findViewById(R.id.llQuestion)");
            final TextView tvQuestion = itemView.findViewById(R.id.tvQuestion);
            Intrinsics.checkNotNullExpressionValue(tvQuestion, "itemView.findViewById(R.id.tvQuestion)");
            questionText = tvQuestion;
            final ImageView ivArrowA = itemView.findViewById(R.id.ivArrowA);
            Intrinsics.checkNotNullExpressionValue(ivArrowA, "itemView.findViewById(R.id.ivArrowA)");
            // ivArrowA is shown while the answer is collapsed, and ivArrowB while it is expanded.
            arrowCollapsed = ivArrowA;
            final ImageView ivArrowB = itemView.findViewById(R.id.ivArrowB);
            Intrinsics.checkNotNullExpressionValue(ivArrowB, "itemView.findViewById(R.id.ivArrowB)");
            arrowExpanded = ivArrowB;
            final TextView tvAnswer = itemView.findViewById(R.id.tvAnswer);
            Intrinsics.checkNotNullExpressionValue(tvAnswer, "itemView.findViewById(R.id.tvAnswer)");
            answerText = tvAnswer;
            // The question header layout is found only to receive this listener, so it is not
            // stored.
            llQuestion.setOnClickListener((View.OnClickListener)new ItemClickListener(FaqAdapter.this, this));
        }
    }


    /**
     * Holds the single send-ticket button row.
     */
    public final class TicketHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final SButton sendButton;

        public TicketHolder(View itemView) {
            super(itemView);
            final SButton sbButton = itemView.findViewById(R.id.sbButton);
            Intrinsics.checkNotNullExpressionValue(sbButton, "itemView.findViewById(R.id.sbButton)");

            sendButton = sbButton;
            // The button's clicks go to a ClickDispatcher bound to this adapter, not to
            // ItemClickListener.
            sendButton.setOnClickListener((View.OnClickListener)new ClickDispatcher(FaqAdapter.this));
        }
    }
}
