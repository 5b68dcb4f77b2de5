/*
 * Mutable wrapper holding one Media model object for adapter use.
 */
package app.ui.adapter;

import model.Media;

public final class BookmarkItemHolder {
    public Media item;

    public BookmarkItemHolder(Media item) {
        this.item = item;
    }

}
