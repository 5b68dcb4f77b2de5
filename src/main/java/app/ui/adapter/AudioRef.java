/*
 * Wraps one Image in the public, reassignable book field.
 */
package app.ui.adapter;

import model.Image;

public final class AudioRef {
    public Image book;

    public AudioRef(Image image) {
        this.book = image;
    }
}
