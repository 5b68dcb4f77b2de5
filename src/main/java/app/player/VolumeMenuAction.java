/*
 * Toggles the player's volume panel from the expandable menu. It does nothing while the menu is
 * collapsed and shows a localized notice in demo mode. Otherwise it swaps the volume panel and the
 * timeline, tints the menu's third sub-icon to mark the open state, and cancels or starts the
 * static volumeTimer to match.
 */
package app.player;

import android.media.AudioManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.ExpandMenu;

import app.language.TextKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VolumeMenuAction extends Lambda<Unit> implements Function0<Unit> {
            public final AudioPlayerView fragment;

            @Override
            public Unit invoke() {
                FrameLayout frameLayout;
                ExpandMenu expandMenu = fragment.expandMenu;
                // Each unset view field throws an UninitializedPropertyAccessException naming the
                // property, so this handler must only run after the fragment has bound its views.
                if (expandMenu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                    throw null;
                }
                if (!expandMenu.expanded)
                    return Unit.INSTANCE;

                PlaybackState playbackState = PlayerService.player;
                Intrinsics.checkNotNull(playbackState);
                // mode 2 is the demo mode
                if (playbackState.mode == 2) {
                    AudioPlayerView playerFragment = fragment;
                    String text = playerFragment.commonData.lang.get(TextKey.demoVolume);
                    Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.demoVolume)");
                    playerFragment.showInfoDialog(text);
                    return Unit.INSTANCE;
                }

                frameLayout = fragment.volumeLayout;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("flVol");
                    throw null;
                }
                // The panel's current visibility decides the direction, so repeated taps alternate
                // between closing and opening it.
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    // volumeTimer is static and shared by every AudioPlayerView, and it must exist
                    // before the first tap. It is cancelled here so a countdown started on opening
                    // does not keep running after the panel closes.
                    CountDownTimer volumeTimer = AudioPlayerView.volumeTimer;
                    Intrinsics.checkNotNull(volumeTimer);
                    volumeTimer.cancel();

                    frameLayout = fragment.volumeLayout;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("flVol");
                        throw null;
                    }
                    // GONE removes the panel from layout, unlike INVISIBLE.
                    frameLayout.setVisibility(View.GONE);

                    LinearLayout linearLayout = fragment.timelineLayout;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llTimeline");
                        throw null;
                    }
                    linearLayout.setVisibility(View.VISIBLE);

                    ExpandMenu expandMenu2 = fragment.expandMenu;
                    if (expandMenu2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                        throw null;
                    }
                    ImageView imageView = expandMenu2.getIvSubs()[2];
                    Intrinsics.checkNotNull(imageView);
                    // Color -1 is opaque white as an ARGB int; it replaces the theme tint set when
                    // the panel opened.
                    imageView.setColorFilter(-1);
                } else {

                    SeekBar volumeBar = fragment.volumeBar;
                    if (volumeBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sbVol");
                        throw null;
                    }
                    AudioManager audioManager = fragment.audioManager;
                    if (audioManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                        throw null;
                    }
                    // The slider is set to the current music-stream volume before the panel
                    // appears, so it shows the level as it is now rather than a stale value.
                    volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    frameLayout = fragment.volumeLayout;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("flVol");
                        throw null;
                    }
                    frameLayout.setVisibility(View.VISIBLE);

                    LinearLayout linearLayout = fragment.timelineLayout;
                    if (linearLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("llTimeline");
                        throw null;
                    }
                    // The timeline is hidden while the panel shows, so only one of the two is
                    // visible at a time.
                    linearLayout.setVisibility(View.GONE);

                    ExpandMenu expandMenu2 = fragment.expandMenu;
                    if (expandMenu2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                        throw null;
                    }
                    ImageView imageView = expandMenu2.getIvSubs()[2];
                    Intrinsics.checkNotNull(imageView);
                    // The sub-icon at index 2 is tinted with the theme3 color while the panel is
                    // open; getIvSubs() must hold a view at that position.
                    imageView.setColorFilter(ContextCompat.getColor(fragment.commonData.activity, R.color.theme3));

                    CountDownTimer countDownTimer = AudioPlayerView.volumeTimer;
                    Intrinsics.checkNotNull(countDownTimer);
                    // The timer starts only after the panel is shown, and each opening starts it
                    // again.
                    countDownTimer.start();
                }
                return Unit.INSTANCE;
            }

            public VolumeMenuAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
