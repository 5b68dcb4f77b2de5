/*
 * Wraps one Media in the public, reassignable track field, set on construction.
 */
package app.ui.adapter;

import model.Media;

public final class TrackRef {
    public Media track;

    public TrackRef(Media media) {
        this.track = media;
    }
}
