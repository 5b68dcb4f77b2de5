/*
 * Builds a modal message overlay from dialog_message with up to two text buttons, and fades it in
 * and out over the activity's main layout. show attaches the view once and raises its alpha from
 * wherever it currently is. dismiss lowers the alpha and, at the end, detaches the view and resets
 * the buttons and the cancelable flag, so one instance can be shown again. Both share one animator
 * field, and each new animation first stops the previous one.
 */
package app.views.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.language.TextKey;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

/**
 * Message / confirm dialog, shown as an overlay on top of the activity's flMain. It fades in and
 * out through ViewAlphaAnimListener (0 = in, 1 = out). Button listeners do not dismiss it: the
 * callers do.
 */
public class MessageDialog {
    public final View view;
    public final TextView messageText;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private boolean cancelable = true;
    private ValueAnimator animator;

    public MessageDialog(Context context) {
        // Inflated without a parent, so show supplies the MATCH_PARENT layout params when it
        // attaches the view.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        messageText = view.findViewById(R.id.tvMessage);
        positiveButton = view.findViewById(R.id.tvPositive);
        negativeButton = view.findViewById(R.id.tvNegative);
        // Starts fully transparent, so the first show fades in from 0.
        view.setAlpha(0f);
        // A tap on the backdrop dismisses only while cancelable is true; setCancelable(false)
        // makes the backdrop ignore taps.
        view.setOnClickListener(v -> {
            if (cancelable) {
                dismiss();
            }
        });
    }

    /** A plain message with one OK button that closes it. */
    public MessageDialog(Context context, String message) {
        this(context);
        messageText.setText(message);
        // Here the dialog itself supplies a dismissing OK listener, labelled in the current
        // language.
        setButton(AppState.getInstance().lang.get(TextKey.ok), v -> dismiss());
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    /** A single button. */
    public void setButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
        // Hides any negative button that an earlier setNegativeButton made visible.
        negativeButton.setVisibility(View.GONE);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        AppState state = AppState.getInstance();
        messageText.setTypeface(state.lang.getTypeface());
        positiveButton.setTypeface(state.lang.getTypeface());
        negativeButton.setTypeface(state.lang.getTypeface());
        // Listeners are removed before cancel. Otherwise cancel would run a pending dismiss's end
        // listener and detach the view that is being shown.
        stopAnimation();
        // Attaches only when detached, so calling show twice never adds the view twice.
        if (view.getParent() == null) {
            state.activity.flMain.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Starting from the current alpha keeps an interrupted fade smooth: at alpha 0.4 during a
        // dismiss, the fade-in runs from 40 to 100.
        animator = ValueAnimator.ofInt((int) (view.getAlpha() * 100), 100);
        animator.addUpdateListener(new ViewAlphaAnimListener(this, 0));
        animator.setDuration(200);
        animator.start();
    }

    public void dismiss() {
        // Does nothing if the dialog was never shown or has already been removed.
        if (view.getParent() == null) {
            return;
        }
        stopAnimation();
        animator = ValueAnimator.ofInt((int) (view.getAlpha() * 100), 0);
        animator.addUpdateListener(new ViewAlphaAnimListener(this, 1));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((FrameLayout) view.getParent()).removeView(view);
                // The next use sets its own buttons.
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                // Restores the constructor default, so the next show is cancelable again.
                cancelable = true;
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
