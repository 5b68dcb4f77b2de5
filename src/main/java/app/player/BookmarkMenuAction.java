package app.player;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.ExpandMenu;

import app.lang.Key;
import app.ui.BookmarkFragment2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the bookmark list from the menu. Taps are ignored while the menu is collapsed, and in demo
 * mode an info dialog is shown instead of the list.
 */
public final class BookmarkMenuAction extends Lambda implements Function0 {
            public final PlayerFragment fragment;

            @Override
            public Object invoke() {
                ExpandMenu expandMenu = fragment.expandMenu;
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
                    PlayerFragment playerFragment = fragment;
                    String text = playerFragment.app.lang.get(Key.demoBookmarkList);
                    Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.demoBookmarkList)");
                    PlayerFragment.showInfoDialog(playerFragment, text);
                    return Unit.INSTANCE;
                }

                // A new bookmark fragment replaces the stack's field on every open, so each push
                // gets a new instance rather than the previous one.
                FragmentStack fragmentStack = fragment.app.activity.getFragmentStack();
                BookmarkFragment2 bookmarkFragment = new BookmarkFragment2();
                Intrinsics.checkNotNullParameter(bookmarkFragment, "<set-?>");
                fragmentStack.bookmarkFragment = bookmarkFragment;

                MainActivity activity = fragment.app.activity;
                activity.pushFragment(activity.getFragmentStack().bookmarkFragment);
                return Unit.INSTANCE;
            }

            public BookmarkMenuAction(PlayerFragment playerFragment) {
                super(0);
                this.fragment = playerFragment;
            }
        }
