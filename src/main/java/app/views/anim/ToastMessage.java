/*
 * Shows a short text in the activity's shared toast view for two seconds, in the current
 * language's typeface. Each show re-tags the view, so only its latest toast hides it.
 */
package app.views.anim;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ir.selsavio.app.tools.commonData.AppState;

/** Short message in the activity's toast view (tvToast), hidden again after two seconds. */
public class ToastMessage {
    private final String text;

    public ToastMessage(Context context, String text) {
        this.text = text;
    }

    public void show() {
        AppState state = AppState.getInstance();
        TextView toast = state.activity.toastView;
        toast.setText(text);
        toast.setTypeface(state.lang.getTypeface());
        toast.setVisibility(View.VISIBLE);
        // A newer toast takes the view over; only the latest one hides it.
        toast.setTag(this);
        toast.postDelayed(() -> {
            // For toasts A and then B a second apart, A's check at two seconds sees tag B and
            // leaves B visible.
            if (toast.getTag() == this) {
                toast.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
