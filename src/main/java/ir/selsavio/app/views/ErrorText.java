/*
 * A centered LinearLayout wrapping the view_error_text layout, which holds a TextView for the
 * message and a ShimmerFrameLayout. show and hide toggle visibility and the shimmer through the
 * shown flag, while getText and setText go straight to the TextView.
 */
package ir.selsavio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import ir.selsavio.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorText extends LinearLayout {
    public TextView tvError;
    public ShimmerFrameLayout shText;
    /**
     * False after construction and after hide(); show() sets it to true.
     */
    public boolean shown;

    public ErrorText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflated with no parent and then added below, so the layout's root becomes this view's
        // single child.
        View v = View.inflate(getContext(), R.layout.view_error_text, null);

        View findViewById = v.findViewById(R.id.tvError);
        // Each lookup throws during construction if the id is absent from the layout, rather than
        // later on first use.
        Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tvError)");
        this.tvError = (TextView) findViewById;
        View findViewById2 = v.findViewById(R.id.shText);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.shText)");
        this.shText = (ShimmerFrameLayout) findViewById2;

        // 17 is Gravity.CENTER, centering the inflated child both ways.
        setGravity(17);
        addView(v);
    }

    /**
     * Clearing shown means the next show() only makes the view visible and does not call shText.showShimmer.
     */
    public final void hide() {
        this.shown = false;
        ShimmerFrameLayout shimmerFrameLayout = this.shText;
        // shText is public and can be set to null from outside; then this throws
        // UninitializedPropertyAccessException instead of hiding.
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.hideShimmer();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shText");
            throw null;
        }
        setVisibility(View.GONE);
    }

    /**
     * The first call after creation or hide() only makes the view visible and sets shown.
     * shText.showShimmer(true) is called only on later calls while shown is still true.
     */
    public final void show() {
        setVisibility(View.VISIBLE);
        if (this.shown) {
            ShimmerFrameLayout shimmerFrameLayout = this.shText;
            if (shimmerFrameLayout != null) {
                shimmerFrameLayout.showShimmer(true);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("shText");
            throw null;
        }
        this.shown = true;
    }

    public final String getText() {
        TextView textView = this.tvError;
        if (textView != null) {
            // toString() returns the shown text as a String, whatever CharSequence type the
            // TextView holds.
            return textView.getText().toString();
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvError");
        throw null;
    }

    public final void setText(String text) {
        // A null text is rejected with an exception before the TextView is touched.
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = this.tvError;
        if (textView != null) {
            textView.setText(text);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvError");
            throw null;
        }
    }

}
