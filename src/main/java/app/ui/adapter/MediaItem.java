/*
 * Wraps one Media as an entry in MediaAdapter's items list.
 */
package app.ui.adapter;

import model.Media;

public final class MediaItem {
    public Media item;

    public MediaItem(Media item) {
        this.item = item;
    }
}
