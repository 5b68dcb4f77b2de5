package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.selsavio.app.R;
import app.language.TextKey;
import ir.selsavio.app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;
import app.ui.ButtonTextBinder;
import app.ui.ClickDispatcher;
import ir.selsavio.app.util.LayoutInflaterUtil;
import ir.selsavio.app.views.SButton;

import java.util.ArrayList;

/**
 * Lists FAQ entries and ends with one send-ticket row. The ticket row still takes the last element
 * of items, but its title and subtitle are never shown.
 */
public final class FaqAdapter extends RecyclerView.e_2<RecyclerView.b0_2> {

    public final ArrayList<SelectableChoice> items;
    public final int questionType = 1;
    public final int ticketType = 2;
    public final AppState commonData;

    public FaqAdapter(ArrayList<SelectableChoice> arrayList) {
        // The list is stored, not copied, so the caller and this adapter share it.
        this.items = arrayList;
        AppState appState = AppState.getInstance();
        k1.a_2.d(appState, "getInstance()");
        commonData = appState;
    }

    @Override
    public int c() {
        return items.size();
    }

    // Every row but the last is a question; the last row holds the send-ticket button.
    @Override
    public int e(final int n) {
        // With five items, rows 0 to 3 are questions and row 4 is the ticket. A single item makes
        // row 0 the ticket.
        if (n <= items.size() - 2) {
            return questionType;
        }
        return ticketType;
    }

    @Override
    public void h(final RecyclerView.b0_2 holder, final int position) {
        k1.a_2.e(holder, "holder");
        // This is read before the type check, so the ticket row also needs a real element at the
        // last index.
        final SelectableChoice selectableChoice = items.get(position);
        k1.a_2.d(selectableChoice, "data[position]");
        final SelectableChoice selectableChoice2 = selectableChoice;
        if (holder.f == questionType) {
            final QuestionHolder questionHolder = (QuestionHolder) holder;
            questionHolder.questionText.setText(selectableChoice2.title);
            questionHolder.answerText.setText(selectableChoice2.subtitle);
            // Both branches set all three views because a holder is reused across rows. INVISIBLE
            // keeps the hidden arrow's space, while GONE drops the answer's height when the row is
            // collapsed.
            if (selectableChoice2.checked) {
                questionHolder.answerText.setVisibility(View.VISIBLE);
                questionHolder.arrowCollapsed.setVisibility(View.INVISIBLE);
                questionHolder.arrowExpanded.setVisibility(View.VISIBLE);
            }
            else {
                questionHolder.answerText.setVisibility(View.GONE);
                questionHolder.arrowCollapsed.setVisibility(View.VISIBLE);
                questionHolder.arrowExpanded.setVisibility(View.INVISIBLE);
            }
        }
        else if (holder.f == ticketType) {
            final TicketHolder ticketHolder = (TicketHolder) holder;
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendTicket, "D.lang.get(Key.sendTicket)", ticketHolder.sendButton);
        }
    }

    @Override
    public RecyclerView.b0_2 i(final ViewGroup viewGroup, int n) {
        k1.a_2.e(viewGroup, "parent");
        // Any type other than questionType gets the ticket layout.
        if (n == questionType) {
            final View inflate = LayoutInflaterUtil.inflate(viewGroup, R.layout.recycle_faq, viewGroup, false);
            k1.a_2.d(inflate, "view");
            return new QuestionHolder(inflate);
        }
        final View inflate2 = LayoutInflaterUtil.inflate(viewGroup, R.layout.recycle_faq_b, viewGroup, false);
        k1.a_2.d(inflate2, "view");
        return new TicketHolder(inflate2);
    }


    public final class QuestionHolder extends RecyclerView.b0_2
    {
        public static final int ZERO = 0;
        public final TextView questionText;
        public final TextView answerText;
        public final ImageView arrowCollapsed;
        public final ImageView arrowExpanded;

        public QuestionHolder(View itemView) {
            super(itemView);

            final LinearLayout llQuestion = itemView.findViewById(R.id.llQuestion);
            k1.a_2.d(llQuestion, "itemView.findViewById(R.id.llQuestion)");
            final TextView tvQuestion = itemView.findViewById(R.id.tvQuestion);
            k1.a_2.d(tvQuestion, "itemView.findViewById(R.id.tvQuestion)");
            questionText = tvQuestion;
            final ImageView ivArrowA = itemView.findViewById(R.id.ivArrowA);
            k1.a_2.d(ivArrowA, "itemView.findViewById(R.id.ivArrowA)");
            arrowCollapsed = ivArrowA;
            final ImageView ivArrowB = itemView.findViewById(R.id.ivArrowB);
            k1.a_2.d(ivArrowB, "itemView.findViewById(R.id.ivArrowB)");
            arrowExpanded = ivArrowB;
            final TextView tvAnswer = itemView.findViewById(R.id.tvAnswer);
            k1.a_2.d(tvAnswer, "itemView.findViewById(R.id.tvAnswer)");
            answerText = tvAnswer;
            // Only llQuestion takes clicks. Taps elsewhere in the row are not handled here.
            llQuestion.setOnClickListener((View.OnClickListener)new ItemClickListener(FaqAdapter.this, this));
        }
    }


    public final class TicketHolder extends RecyclerView.b0_2 {
        public static final int ZERO = 0;
        public final SButton sendButton;

        public TicketHolder(View itemView) {
            super(itemView);
            final SButton sbButton = itemView.findViewById(R.id.sbButton);
            k1.a_2.d(sbButton, "itemView.findViewById(R.id.sbButton)");

            sendButton = sbButton;
            // The button's click goes to ClickDispatcher with this adapter, not to the row's item.
            sendButton.setOnClickListener((View.OnClickListener)new ClickDispatcher(FaqAdapter.this));
        }
    }
}
