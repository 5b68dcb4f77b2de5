/*
 * Wraps one Media in the public, reassignable item field, set on construction.
 */
package app.ui.adapter;

import model.Media;

public final class MediaRef {
    public Media item;

    public MediaRef(Media media) {
        this.item = media;
    }
}
