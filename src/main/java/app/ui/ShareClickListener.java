/*
 * Handles clicks for a RatingFragment, and the action number chooses the button. Action 0 runs the
 * fragment's own back handling. Action 1 discards the pending comment, leaves this screen for a
 * new MediaDetailFragment and shows the player panel collapsed. Any other action shares the
 * media's title and link as plain text through a system chooser.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.language.TextKey;
import app.player.PlayerDragPanel;
import ir.selsavio.app.activities.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import model.Media;

public final class ShareClickListener implements View.OnClickListener {
    public final int action;
    public final RatingFragment fragment;

    public ShareClickListener(RatingFragment ratingFragment, int i) {
        this.action = i;
        this.fragment = ratingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                RatingFragment ratingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(ratingFragment, "this$0");
                ratingFragment.onBack();
                return;
            }
            case 1: {
                BaseFragment baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // The "comment" entry is removed before the screen changes, so it is already gone
                // when MediaDetailFragment is created.
                baseFragment.commonData.msgBundle.remove("comment");
                baseFragment.commonData.activity.popFragment();
                MainActivity mainActivity = baseFragment.commonData.activity;
                mainActivity.pushFragment(new MediaDetailFragment());
                PlayerDragPanel playerDragPanel = baseFragment.commonData.activity.playerState;
                Intrinsics.checkNotNull(playerDragPanel);
                playerDragPanel.show();
                PlayerDragPanel playerDragPanel2 = baseFragment.commonData.activity.playerState;
                Intrinsics.checkNotNull(playerDragPanel2);
                // collapse(false) runs after show, so the panel appears in its collapsed state.
                playerDragPanel2.collapse(false);
                return;
            }
            default: {
                RatingFragment ratingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(ratingFragment, "this$0");
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is built as shareText, a blank line, the title, a blank line and
                // the share link.
                String shareMessage = Intrinsics.stringPlus(ratingFragment.commonData.lang.get(TextKey.shareText), "\n\n");
                Media media = ratingFragment.media;
                // A null media throws UninitializedPropertyAccessException, and no chooser opens.
                if (media != null) {
                    String fullMessage = Intrinsics.stringPlus(Intrinsics.stringPlus(shareMessage, media.getTitle()), "\n\n");
                    Media media2 = ratingFragment.media;
                    if (media2 != null) {
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, Intrinsics.stringPlus(fullMessage, media2.shareLink));
                        // createChooser wraps the intent so the system app picker is shown with
                        // the given title.
                        ratingFragment.startActivity(android.content.Intent.createChooser(intent, "Share via"));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("media");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("media");
                throw null;
            }
        }
    }
}
