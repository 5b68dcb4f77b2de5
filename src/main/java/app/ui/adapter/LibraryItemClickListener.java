/*
 * Handles clicks on library rows, where the action is fixed by kind at construction. Kind 0 opens
 * the media, and any other kind asks to remove a download. Audio (type 1) and video (type 3) set
 * the shared PlayerService.player's mode, hand it the media, then set, show and expand the
 * activity's player panel. Type 2 loads the media into the shared eBook state and pushes the ebook
 * fragment. Other type ids do nothing. The removal path stores the media in AppState's msgBundle
 * under "media" before building and showing a RemoveDownloadPopup.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ir.selsavio.app.activities.MainActivity;
import app.popup.RemoveDownloadPopup;
import app.player.PageProgressModel;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PopupController;
import ir.selsavio.app.services.PlayerService;

public final class LibraryItemClickListener implements View.OnClickListener {

    /**
     * Chooses the action: 0 opens the media, and any other value shows the removal popup.
     */
    public final int kind;
    public final LibraryAdapter.LibraryViewHolder holder;
    /**
     * The adapter whose list and shared state each click reads.
     */
    public final LibraryAdapter outer;

    public LibraryItemClickListener(LibraryAdapter libraryAdapter, LibraryAdapter.LibraryViewHolder libraryViewHolder, int i) {
        this.kind = i;
        this.outer = libraryAdapter;
        this.holder = libraryViewHolder;
    }

    // Kind 0 opens the item by its media type; any other kind shows the remove-download popup.
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final LibraryAdapter libraryAdapter = outer;
                final LibraryAdapter.LibraryViewHolder libraryViewHolder = holder;
                // These checks throw only if the listener was built without an adapter or holder.
                Intrinsics.checkNotNullParameter(libraryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(libraryViewHolder, "this$1");
                // The item is read from the adapter at click time, using the holder's current adapter position
                // value.
                final MediaRef mediaRef = libraryAdapter.items.get(libraryViewHolder.getAbsoluteAdapterPosition());
                // A row whose reference has no media throws here, before any player or panel state
                // changes.
                Intrinsics.checkNotNull(mediaRef.item);
                final int id = mediaRef.item.type.id;
                // The player mode is set to the same number as the type id: 1 for audio here, 3
                // for video below.
                if (id == 1) {
                    PlayerService.player.mode = 1;
                    final PlaybackState player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    // The item is read again at the same adapter position, this time through the
                    // holder's own adapter reference.
                    final MediaRef mediaRef2 = libraryViewHolder.outer.items.get(libraryViewHolder.getAbsoluteAdapterPosition());
                    Intrinsics.checkNotNull(mediaRef2.item);
                    player.setMedia(mediaRef2.item);
                    // The panel's mode is set before show() and expand(false), so the panel is
                    // already in audio mode when it appears.
                    final PlayerDragPanel playerState = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState);
                    playerState.mode = PlayerDragPanel.PanelMode.Audio;
                    final PlayerDragPanel playerState2 = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState2);
                    playerState2.show();
                    final PlayerDragPanel playerState3 = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState3);
                    playerState3.expand(false);
                    return;
                }
                // Follows the same order as the audio path, with mode 3 and the Video panel mode.
                if (id == 3) {
                    PlayerService.player.mode = 3;
                    final PlaybackState player2 = PlayerService.player;
                    Intrinsics.checkNotNull(player2);
                    final MediaRef mediaRef3 = libraryViewHolder.outer.items.get(libraryViewHolder.getAbsoluteAdapterPosition());
                    Intrinsics.checkNotNull(mediaRef3.item);
                    player2.setMedia(mediaRef3.item);
                    final PlayerDragPanel playerState4 = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState4);
                    playerState4.mode = PlayerDragPanel.PanelMode.Video;
                    final PlayerDragPanel playerState5 = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState5);
                    playerState5.show();
                    final PlayerDragPanel playerState6 = libraryViewHolder.outer.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState6);
                    playerState6.expand(false);
                    return;
                }
                // Text media does not use the player. backgroundColor and product are set on the
                // shared eBook state before the ebook fragment is pushed.
                if (id == 2) {
                    final MediaRef mediaRef4 = libraryViewHolder.outer.items.get(libraryViewHolder.getAbsoluteAdapterPosition());
                    Intrinsics.checkNotNull(mediaRef4.item);
                    final PageProgressModel eBook = libraryViewHolder.outer.commonData.eBook;
                    eBook.backgroundColor = 1;
                    eBook.product = mediaRef4.item;
                    final MainActivity activity = libraryViewHolder.outer.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().ebookFragment);
                }
            }
            // Ends kind 0, including when the type id matched none of the branches above.
            break;
            default: {
                final LibraryAdapter libraryAdapter2 = this.outer;
                final RecyclerView.ViewHolder viewHolder = this.holder;
                Intrinsics.checkNotNullParameter(libraryAdapter2, "this$0");
                Intrinsics.checkNotNullParameter(viewHolder, "this$1");
                // If the holder is no longer bound, its absolute position is
                // RecyclerView.NO_POSITION (-1), and get() throws.
                final Object value = libraryAdapter2.items.get(viewHolder.getAbsoluteAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(value, "data[absoluteAdapterPosition]");
                final MediaRef mediaRef5 = (MediaRef)value;
                final PopupController popupController = new PopupController();
                Intrinsics.checkNotNull(mediaRef5.item);
                // The media is put into the shared bundle first, then the popup is built on a new
                // controller, and only then is the popup shown.
                libraryAdapter2.commonData.msgBundle.put("media", mediaRef5.item);
                new RemoveDownloadPopup(popupController);
                popupController.setShown(true);
            }

        }
    }

}
