package app.ui.adapter;

import model.Media;

/**
 * Mutable holder for a single Media; the field can be reassigned.
 */
public final class MediaRef {
    public Media media;

    public MediaRef(Media media) {
        this.media = media;
    }
}
