/*
 * Wraps a single Media; BundleListAdapter reads only its media field.
 */
package app.ui.adapter;

import model.Media;

/**
 * One media of a bundle, as listed under the bundle's cover strip.
 */
public final class BundleItem {
    public Media media;

    public BundleItem(Media media) {
        this.media = media;
    }
}
