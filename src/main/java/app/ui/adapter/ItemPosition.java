/*
 * Mutable pair of a Track and an int position.
 */
package app.ui.adapter;

import model.Track;

public final class ItemPosition {
    public Track item;
    public int position;

    public ItemPosition(Track item, int position) {
        this.item = item;
        this.position = position;
    }

}
