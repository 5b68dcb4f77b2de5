/*
 * Holds a cloned Android Bundle and answers whether it has a key, treating a null key as absent.
 */
package util;

import android.os.Bundle;

import bb.Logger2;

public final class BundleMap{
    public static final Logger2 EMPTY = Logger2.getInstance();
    public final Bundle bundle;

    public BundleMap() {
        // Cloning a new Bundle still gives an empty one.
        this.bundle = (Bundle) new Bundle().clone();
    }

    public BundleMap(Bundle bundle) {
        // Stores a clone rather than the Bundle passed in; a null bundle throws
        // NullPointerException.
        this.bundle = (Bundle) bundle.clone();
    }

    public boolean contains(String key) {
        return key != null && bundle.containsKey(key);
    }
}
