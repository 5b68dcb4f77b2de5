/*
 * Screen that shows the cover, elapsed time and play or pause state of the shared player in
 * PlayerService.player. onCreateView inflates the layout once, binds its views and gives four
 * controls PlayerActionListener instances with indexes 0 to 3. It then calls refreshContent, which
 * loads the cover, sets the labels, hides the floating player panel and starts updateControls.
 * updateControls redraws the time and the play or pause button, then reschedules itself every 100
 * ms while isUpdating stays true. onBack shows the panel again before popping, and every view
 * field must be bound by onCreateView before refreshContent or updateControls read it.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.language.TextKey;
import app.player.NumberFormatter;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PriceFormatter;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.CircleButton;
import ir.selsavio.app.views.RatioLayout;
import kotlin.jvm.internal.Intrinsics;
import model.Media;

public final class DriveFragment extends BaseFragment {
    public static final int DEFAULT_CODE;
    public CircleButton cbBookmark;
    public CircleButton cbPause;
    public CircleButton cbPlay;
    public CircleButton cbTick;
    public ImageView ivImage;
    /**
     * Gate for the self-rescheduling loop in updateControls. refreshContent sets it to true and
     * onViewReady clears it; while it is false, a pending timer expires without starting another
     * one.
     */
    public boolean isUpdating;
    public FrameLayout flBookmark;
    public TextView tvDriveMode;
    public TextView tvPrev;
    public TextView tvTime;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onBack() {
        // Restores the floating player panel that refreshContent hid and syncs its bookmarks
        // before this fragment is popped; a null panel makes checkNotNull throw.
        PlayerDragPanel playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        playerDragPanel.show();
        PlayerDragPanel playerDragPanel2 = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel2);
        playerDragPanel2.syncBookmarks();
        commonData.activity.popFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The layout is inflated and bound only on the first call. Later calls reuse the cached
        // view, so listeners are attached just once, and go straight to refreshContent.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_drive, viewGroup, false);
            init();
            View rootView = view;
            Intrinsics.checkNotNull(rootView);
            // The toggle area, previous control, bookmark frame and exit row each get their own
            // PlayerActionListener, tagged 0, 1, 2 and 3 respectively.
            View findViewById = rootView.findViewById(R.id.rlToggle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.rlToggle)");
            ((RatioLayout) findViewById).setOnClickListener(new PlayerActionListener(this, 0));
            View findViewById2 = rootView.findViewById(R.id.tvDriveMode);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvDriveMode)");
            tvDriveMode = (TextView) findViewById2;
            findViewById2 = rootView.findViewById(R.id.cbPlay);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.cbPlay)");
            cbPlay = (CircleButton) findViewById2;
            findViewById2 = rootView.findViewById(R.id.cbPause);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.cbPause)");
            cbPause = (CircleButton) findViewById2;
            findViewById2 = rootView.findViewById(R.id.ivImage);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.ivImage)");
            ivImage = (ImageView) findViewById2;
            findViewById2 = rootView.findViewById(R.id.flPrev);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.flPrev)");
            ((FrameLayout) findViewById2).setOnClickListener(new PlayerActionListener(this, 1));
            findViewById2 = rootView.findViewById(R.id.tvPrev);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvPrev)");
            tvPrev = (TextView) findViewById2;
            findViewById2 = rootView.findViewById(R.id.cbBookmark);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.cbBookmark)");
            cbBookmark = (CircleButton) findViewById2;
            findViewById2 = rootView.findViewById(R.id.cbTick);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.cbTick)");
            cbTick = (CircleButton) findViewById2;
            findViewById2 = rootView.findViewById(R.id.flBookmark);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.flBookmark)");
            flBookmark = (FrameLayout) findViewById2;
            flBookmark.setOnClickListener(new PlayerActionListener(this, 2));
            findViewById2 = rootView.findViewById(R.id.tvTime);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.tvTime)");
            tvTime = (TextView) findViewById2;
            findViewById2 = rootView.findViewById(R.id.llExit);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.llExit)");
            ((LinearLayout) findViewById2).setOnClickListener(new PlayerActionListener(this, 3));
        }
        // Runs on every onCreateView, including when the cached view is returned, so the screen is
        // redrawn from the current player state each time it is created.
        refreshContent();
        return view;
    }

    @Override
    public final void onViewReady() {
        // Stops the polling loop: the next 100 ms expiry sees false and does not call
        // updateControls again.
        isUpdating = false;
    }

    @Override
    public final void refreshContent() {
        // There is nothing to update until onCreateView has inflated the layout.
        if (view == null) {
            return;
        }
        PlaybackState playbackController = PlayerService.player;
        Intrinsics.checkNotNull(playbackController);
        // Player mode 2 dims the bookmark frame to 30% opacity, and any other mode shows it fully
        // opaque. Only its appearance changes; its click listener stays attached.
        if (playbackController.mode == 2) {
            FrameLayout frameLayout = flBookmark;
            if (frameLayout != null) {
                frameLayout.setAlpha(0.3f);
            } else {
                // Reached only if onCreateView never bound the frame; the method throws instead of
                // continuing with a null view.
                Intrinsics.throwUninitializedPropertyAccessException("flBookmark");
                throw null;
            }
        } else {
            FrameLayout frameLayout = flBookmark;
            if (frameLayout != null) {
                frameLayout.setAlpha((float) 1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("flBookmark");
                throw null;
            }
        }
        // Glide loads the current media's imgLink into ivImage. Both the player and its media must
        // be non-null, or checkNotNull throws.
        RequestManager requestManager = Glide.with(commonData.activity);
        PlaybackState playbackController2 = PlayerService.player;
        Intrinsics.checkNotNull(playbackController2);
        Media media = playbackController2.media;
        Intrinsics.checkNotNull(media);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(media.imgLink);
        ImageView imageView = ivImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivImage");
            throw null;
        }
        requestBuilder.into(imageView);
        // The flag is set before the first updateControls call so that call's timer reschedules on
        // expiry instead of stopping at once.
        isUpdating = true;
        updateControls();
        PlayerDragPanel playerDragPanel = commonData.activity.playerState;
        Intrinsics.checkNotNull(playerDragPanel);
        // The floating player panel stays hidden while this screen is shown; onBack shows it
        // again.
        playerDragPanel.hide();
        TextView textView = tvDriveMode;
        if (textView != null) {
            textView.setText(commonData.lang.get(TextKey.driveMode));
            textView = tvPrev;
            if (textView != null) {
                // The previous control is labelled with the literal 15, passed through
                // NumberFormatter.
                textView.setText(NumberFormatter.format("15"));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvPrev");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvDriveMode");
        throw null;
    }

    public final void updateControls() {
        PlaybackState playbackController = PlayerService.player;
        Intrinsics.checkNotNull(playbackController);
        SimpleExoPlayer playerEngine = playbackController.player;
        Intrinsics.checkNotNull(playerEngine);
        // The cast binds before the division, so the millisecond position is narrowed to int and
        // then divided with truncation: 65,400 ms becomes 65 s, which formatDuration turns into
        // display text.
        int seconds = (int) playerEngine.getCurrentPosition() / 1000;
        TextView textView = tvTime;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTime");
            throw null;
        }
        textView.setText(PriceFormatter.formatDuration(seconds));
        PlaybackState playbackController2 = PlayerService.player;
        Intrinsics.checkNotNull(playbackController2);
        // Exactly one of the two buttons is visible: pause while playing, play otherwise.
        // INVISIBLE keeps the hidden button's layout space, so the other button does not move.
        if (playbackController2.isPlaying()) {
            CircleButton circleButton = cbPlay;
            if (circleButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbPlay");
                throw null;
            }
            circleButton.setVisibility(View.INVISIBLE);
            CircleButton circleButton2 = cbPause;
            if (circleButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbPause");
                throw null;
            }
            circleButton2.setVisibility(View.VISIBLE);
        } else {
            CircleButton circleButton = cbPlay;
            if (circleButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbPlay");
                throw null;
            }
            circleButton.setVisibility(View.VISIBLE);
            CircleButton circleButton2 = cbPause;
            if (circleButton2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cbPause");
                throw null;
            }
            circleButton2.setVisibility(View.INVISIBLE);
        }
        // Refresh again after 100 ms for as long as updates are enabled.
        new CountDownTimer(100L, 100L) {
            @Override
            public void onFinish() {
                DriveFragment fragment = DriveFragment.this;
                // The flag is checked at each expiry, so clearing it stops the loop within one 100
                // ms cycle. Otherwise each pass starts a fresh timer.
                if (fragment.isUpdating) {
                    fragment.updateControls();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }
}
