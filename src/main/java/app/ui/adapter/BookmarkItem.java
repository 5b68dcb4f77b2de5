/*
 * Mutable wrapper holding one Bookmark model object for adapter use.
 */
package app.ui.adapter;

import model.Bookmark;

public final class BookmarkItem {
    public Bookmark item;

    public BookmarkItem(Bookmark item) {
        this.item = item;
    }

}
