/*
 * Click handler for the expandable menu's drive-mode item. It does nothing while the menu is
 * collapsed and shows a localized notice in demo mode. Otherwise it pushes the driveModeFragment
 * already held in the activity's fragment stack.
 */
package app.player;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.ExpandMenu;

import app.language.TextKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DemoDriveMenuAction extends Lambda<Unit> implements Function0<Unit> {
            public final AudioPlayerView fragment;

            @Override
            public Unit invoke() {

                ExpandMenu expandMenu = fragment.expandMenu;
                // An unset menu field throws an UninitializedPropertyAccessException naming the
                // property instead of failing with a plain null error.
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
                    String text = playerFragment.commonData.lang.get(TextKey.demoDriveMode);
                    Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.demoDriveMode)");
                    playerFragment.showInfoDialog(text);
                    return Unit.INSTANCE;
                }

                MainActivity activity = fragment.commonData.activity;
                // Unlike the bookmark item, no new fragment is created here; the same stored
                // instance is pushed each time.
                activity.pushFragment(activity.getFragmentStack().driveModeFragment);
                return Unit.INSTANCE;
            }

            public DemoDriveMenuAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
