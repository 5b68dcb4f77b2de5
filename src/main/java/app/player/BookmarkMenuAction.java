/*
 * Click handler for the player's expandable menu that opens the bookmark list. It acts only while
 * the menu is expanded. In demo mode it shows a localized notice instead. Otherwise it puts a
 * fresh BookmarkFragment2 into the activity's fragment stack and pushes it.
 */
package app.player;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.ExpandMenu;

import app.language.TextKey;
import app.ui.BookmarkFragment2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookmarkMenuAction extends Lambda<Unit> implements Function0<Unit> {
            public final AudioPlayerView fragment;

            @Override
            public Unit invoke() {
                ExpandMenu expandMenu = fragment.expandMenu;
                if (expandMenu == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                    throw null;
                }
                // Taps on a collapsed menu are ignored, so this item acts only once the menu is
                // open.
                if (!expandMenu.expanded)
                    return Unit.INSTANCE;

                // The shared player state in PlayerService must exist by now; checkNotNull throws
                // if it is null.
                PlaybackState playbackState = PlayerService.player;
                Intrinsics.checkNotNull(playbackState);
                // mode 2 is the demo mode
                if (playbackState.mode == 2) {
                    AudioPlayerView playerFragment = fragment;
                    String text = playerFragment.commonData.lang.get(TextKey.demoBookmarkList);
                    Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.demoBookmarkList)");
                    playerFragment.showInfoDialog(text);
                    return Unit.INSTANCE;
                }

                // A new fragment replaces the stored one on every open, so the list is built again
                // instead of reusing an earlier instance.
                ServiceContainer fragmentStack = fragment.commonData.activity.getFragmentStack();
                BookmarkFragment2 bookmarkFragment = new BookmarkFragment2();
                Intrinsics.checkNotNullParameter(bookmarkFragment, "<set-?>");
                fragmentStack.bookmarkFragment = bookmarkFragment;

                MainActivity activity = fragment.commonData.activity;
                // The fragment is read back from the stack slot just assigned, so the pushed
                // instance is the new one.
                activity.pushFragment(activity.getFragmentStack().bookmarkFragment);
                return Unit.INSTANCE;
            }

            public BookmarkMenuAction(AudioPlayerView playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
