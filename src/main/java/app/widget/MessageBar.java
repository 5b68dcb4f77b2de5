/*
 * Shows a short text bar with an optional action in the closest FrameLayout ancestor, and removes
 * it after three seconds or when the action is tapped. The constructor finds the host and inflates
 * the bar, show attaches it and starts the timer, and hide detaches it once.
 */
package app.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

/**
 * Snackbar-like bar with an optional action (undo). Like a snackbar it is placed at the bottom of
 * the nearest FrameLayout that holds the given view, and goes away after three seconds or when the
 * action is tapped.
 */
public class MessageBar {
    private final ViewGroup host;
    private final View view;
    private final TextView actionView;

    public MessageBar(ViewGroup parent, String text) {
        ViewGroup group = parent;
        // Climbs until it reaches a FrameLayout or the topmost ViewGroup; that ViewGroup becomes
        // the host even if it is not a FrameLayout.
        while (!(group instanceof FrameLayout) && group.getParent() instanceof ViewGroup) {
            group = (ViewGroup) group.getParent();
        }
        host = group;
        // Inflating against host without attaching gives the bar host's layout params before show
        // adds it.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_message_bar, host, false);
        TextView textView = view.findViewById(R.id.tvBarText);
        textView.setText(text);
        textView.setTypeface(AppState.getInstance().lang.getTypeface());
        actionView = view.findViewById(R.id.tvBarAction);
        actionView.setTypeface(AppState.getInstance().lang.getTypeface());
    }

    public void setAction(String text, View.OnClickListener listener) {
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            // The bar is removed before the caller's listener runs.
            hide();
            listener.onClick(v);
        });
    }

    public void show() {
        host.addView(view);
        // The timer still fires after an action tap; the parent check in hide turns that second
        // call into a no-op.
        view.postDelayed(this::hide, 3000);
    }

    private void hide() {
        if (view.getParent() != null) {
            host.removeView(view);
        }
    }
}
