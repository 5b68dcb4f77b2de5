/*
 * Handles the two clicks of a LibraryWideAdapter row, chosen by the action value given at
 * construction. Action 0 opens the entry by its Media type id. Ids 1 and 3 hand the media to the
 * shared player and open the drag panel in audio or video mode. Id 2 sets up the shared e-book
 * state and pushes the e-book fragment, and any other id does nothing. Every other action value
 * puts the entry's Media into the shared message bundle under "media" and shows a removal popup.
 */
package app.ui.adapter;

import android.view.View;

import app.player.KeyValueBundle;
import app.player.PageProgressModel;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.player.PopupController;
import app.popup.RemoveDownloadPopup;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import kotlin.jvm.internal.Intrinsics;
import model.Media;

public final class LibraryWideClickListener implements View.OnClickListener {
    /**
     * 0 selects the open branch; every other value, including 1, takes the popup branch.
     */
    public final int action;
    public final LibraryWideAdapter.LibraryWideViewHolder holder;
    public final LibraryWideAdapter adapter;

    @Override
    public final void onClick(View view) {
        // Each branch looks the row up by the holder's absolute position at click time, not at
        // bind time. A row that has moved since binding therefore maps to the entry it shows now.
        // A detached holder reports -1, and the click is then ignored.
        switch (this.action) {
            case 0: {
                LibraryWideAdapter adapter = this.adapter;
                LibraryWideAdapter.LibraryWideViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                if (holder.getAbsoluteAdapterPosition() == -1) {
                    return;
                }
                Media media = adapter.items.get(holder.getAbsoluteAdapterPosition()).media;
                Intrinsics.checkNotNull(media);
                // Example: a Media with type id 3 sets player mode 3, passes the media to the
                // player, switches the panel to Video, then shows it and calls expand(false).
                int typeId = media.type.id;
                if (typeId == 1) {
                    // The player mode is set before setMedia, and the panel mode before show and
                    // expand, so both values are in place when those calls run.
                    PlaybackState player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    player.mode = 1;
                    PlaybackState player1 = PlayerService.player;
                    Intrinsics.checkNotNull(player1);
                    Media selected = adapter.items.get(holder.getAbsoluteAdapterPosition()).media;
                    Intrinsics.checkNotNull(selected);
                    player1.setMedia(selected);
                    PlayerDragPanel panel = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel);
                    panel.mode = PlayerDragPanel.PanelMode.Audio;
                    PlayerDragPanel panel1 = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel1);
                    panel1.show();
                    PlayerDragPanel panel2 = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel2);
                    panel2.expand(false);
                } else if (typeId == 3) {
                    PlaybackState player = PlayerService.player;
                    Intrinsics.checkNotNull(player);
                    player.mode = 3;
                    PlaybackState player1 = PlayerService.player;
                    Intrinsics.checkNotNull(player1);
                    Media selected = adapter.items.get(holder.getAbsoluteAdapterPosition()).media;
                    Intrinsics.checkNotNull(selected);
                    player1.setMedia(selected);
                    PlayerDragPanel panel = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel);
                    panel.mode = PlayerDragPanel.PanelMode.Video;
                    PlayerDragPanel panel1 = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel1);
                    panel1.show();
                    PlayerDragPanel panel2 = adapter.appData.activity.playerState;
                    Intrinsics.checkNotNull(panel2);
                    panel2.expand(false);
                } else if (typeId == 2) {
                    Media selected = adapter.items.get(holder.getAbsoluteAdapterPosition()).media;
                    Intrinsics.checkNotNull(selected);
                    AppState appData = adapter.appData;
                    // The e-book state is filled in before the fragment is pushed, so the product
                    // is already set when the fragment goes on the stack.
                    PageProgressModel eBook = appData.eBook;
                    eBook.backgroundColor = 1;
                    eBook.product = selected;
                    MainActivity activity = appData.activity;
                    activity.pushFragment(activity.getFragmentStack().ebookFragment);
                }
                return;
            }
            default: {
                LibraryWideAdapter adapter = this.adapter;
                LibraryWideAdapter.LibraryWideViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "this$1");
                if (holder.getAbsoluteAdapterPosition() == -1) {
                    return;
                }
                Object object = adapter.items.get(holder.getAbsoluteAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(object, "data[absoluteAdapterPosition]");
                LibraryItem libraryItem = (LibraryItem) object;
                // The media goes into the shared bundle before the popup is created, so it is
                // there when the popup is built; the popup object is not kept, and only its
                // controller is marked shown.
                PopupController popupController = new PopupController();
                KeyValueBundle msgBundle = adapter.appData.msgBundle;
                Media media = libraryItem.media;
                Intrinsics.checkNotNull(media);
                msgBundle.put("media", media);
                new RemoveDownloadPopup(popupController);
                popupController.setShown(true);
                return;
            }
        }
    }

    /**
     * Adapter and holder are held for the listener's lifetime; no row index is stored, and the
     * holder is asked for one on each click.
     */
    public LibraryWideClickListener(LibraryWideAdapter libraryWideAdapter, LibraryWideAdapter.LibraryWideViewHolder libraryWideViewHolder, int action) {
        this.action = action;
        this.adapter = libraryWideAdapter;
        this.holder = libraryWideViewHolder;
    }
}
