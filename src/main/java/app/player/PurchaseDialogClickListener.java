/*
 * Closes a message dialog and marks its media as bought, for one of two screens. The constructor
 * used fixes kind, 0 for AudioPlayerView and 1 for PlayerUi, and onClick casts the Object owner
 * back according to that kind, so kind and owner type always match. Either branch stores the media
 * in the shared bundle under media and refreshes the owner's view.
 */
package app.player;

import android.view.View;

import app.views.anim.MessageDialog;

import kotlin.jvm.internal.Intrinsics;

import model.Media;

public final class PurchaseDialogClickListener implements View.OnClickListener {

    public final int kind;
    public final MessageDialog dialog;
    /**
     * The Media marked as bought on click; a null value throws there, after the dialog has already
     * been dismissed.
     */
    public final Media chapter;
    public final Object owner;

    public PurchaseDialogClickListener(MessageDialog dialog, Media chapter, AudioPlayerView owner) {
        this.kind = 0;
        this.dialog = dialog;
        this.chapter = chapter;
        this.owner = owner;
    }

    public PurchaseDialogClickListener(MessageDialog dialog, Media chapter, PlayerUi owner) {
        this.kind = 1;
        this.dialog = dialog;
        this.chapter = chapter;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                MessageDialog msgDialog = this.dialog;
                Media media = this.chapter;
                AudioPlayerView audioPlayerView = (AudioPlayerView) this.owner;
                Intrinsics.checkNotNullParameter((Object) msgDialog, "$msgDialog");
                Intrinsics.checkNotNullParameter((Object) audioPlayerView, "this$0");
                msgDialog.dismiss();
                Intrinsics.checkNotNull((Object) media);
                // The flag is set on the media object itself before that object is stored under
                // media.
                media.isBought = true;
                audioPlayerView.commonData.msgBundle.put("media", (Object) media);
                // AudioPlayerView redraws only its bottom controls; the PlayerUi branch calls
                // refreshView instead.
                audioPlayerView.updateBottomControls();
                return;
            }
            default: {
                MessageDialog msgDialog = this.dialog;
                Media media = this.chapter;
                PlayerUi mediaView = (PlayerUi) this.owner;
                Intrinsics.checkNotNullParameter((Object) msgDialog, "$msgDialog");
                Intrinsics.checkNotNullParameter((Object) mediaView, "this$0");
                msgDialog.dismiss();
                Intrinsics.checkNotNull((Object) media);
                media.isBought = true;
                mediaView.commonData.msgBundle.put("media", (Object) media);
                mediaView.refreshView();
                return;
            }
        }
    }
}
