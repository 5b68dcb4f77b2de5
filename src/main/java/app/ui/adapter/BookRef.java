/*
 * Same shape: one Image stored in a public, reassignable book field.
 */
package app.ui.adapter;

import model.Image;

public final class BookRef {
    public Image book;

    public BookRef(Image image) {
        this.book = image;
    }
}
