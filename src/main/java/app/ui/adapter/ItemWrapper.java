/*
 * Mutable holder for one Comment, stored as given with no null check.
 */
package app.ui.adapter;

import model.Comment;

public final class ItemWrapper {

    public Comment item;

    public ItemWrapper(Comment comment) {
        this.item = comment;
    }
}
