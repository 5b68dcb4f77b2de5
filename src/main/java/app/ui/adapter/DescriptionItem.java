/*
 * Wraps an Announcement with an enabled flag. The constructor throws on a null announcement, but
 * the field can be reassigned later.
 */
package app.ui.adapter;

import kotlin.jvm.internal.Intrinsics;

import model.Announcement;

public final class DescriptionItem {

    public Announcement description;
    public boolean enabled;

    public DescriptionItem(Announcement announcement, boolean bool) {
        Intrinsics.checkNotNullParameter(announcement, "description");
        this.description = announcement;
        this.enabled = bool;
    }
}
