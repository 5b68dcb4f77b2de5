/*
 * Start screen whose sign-up button, later text and close icon each get a NavClickListener tagged
 * 0, 1 and 2 respectively. The view is inflated once and then reused. refreshContent runs on every
 * onCreateView: it hides the activity's bottom bar and, when DeviceMetrics reports a tablet, also
 * hides the floating player panel.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.DeviceMetrics;
import app.player.PlayerDragPanel;
import ir.selsavio.app.R;
import ir.selsavio.app.views.SButton;
import kotlin.jvm.internal.Intrinsics;

public final class StartFragment extends BaseFragment {
    public static final int DEFAULT_CODE;
    /**
     * Created once per fragment instance; this class uses only its isTablet result.
     */
    public final DeviceMetrics accountChecker;

    static {
        DEFAULT_CODE = 0;
    }

    public StartFragment() {
        DeviceMetrics deviceMetrics = new DeviceMetrics();
        this.accountChecker = deviceMetrics;
    }

    @Override
    public final void onBack() {
        commonData.activity.popFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_start, viewGroup, false);
            init();
            View rootView = view;
            Intrinsics.checkNotNull(rootView);
            View findViewById = rootView.findViewById(R.id.sbSignUp);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.sbSignUp)");
            ((SButton) findViewById).setOnClickListener(new NavClickListener(this, 0));
            findViewById = rootView.findViewById(R.id.tvLater);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.tvLater)");
            ((TextView) findViewById).setOnClickListener(new NavClickListener(this, 1));
            findViewById = rootView.findViewById(R.id.ivClose);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.ivClose)");
            ((ImageView) findViewById).setOnClickListener(new NavClickListener(this, 2));
        }
        refreshContent();
        return view;
    }

    @Override
    public final void onViewReady() {
    }

    @Override
    public final void refreshContent() {
        // There is nothing to do until onCreateView has inflated the view.
        if (view == null) {
            return;
        }
        commonData.activity.hideBottomBar();
        // Only tablets hide the player panel. On other devices the panel is left as it is, and
        // nothing in this class shows it again.
        if (accountChecker.isTablet()) {
            PlayerDragPanel playerDragPanel = commonData.activity.playerState;
            Intrinsics.checkNotNull(playerDragPanel);
            playerDragPanel.hide();
        }
    }
}
