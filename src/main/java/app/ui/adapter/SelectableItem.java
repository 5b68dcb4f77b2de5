/*
 * Holds a Comment with a selected flag that starts false.
 */
package app.ui.adapter;

import model.Comment;

public final class SelectableItem {

    public Comment item;
    public boolean selected;

    public SelectableItem(Comment comment) {
        this.item = comment;
    }
}
