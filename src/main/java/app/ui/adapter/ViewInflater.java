/*
 * Inflates layouts with a LayoutInflater taken from the parent's context.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewInflater {

    /**
     * The string argument is ignored; parent only supplies the Context, while root and
     * attachToRoot pass straight through to LayoutInflater.
     */
    public static View inflate(ViewGroup parent, String str, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

}
