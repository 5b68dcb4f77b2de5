package app.ui.adapter;

import model.Media;

/**
 * Row model for wide library rows; LibraryWideAdapter requires media to be non-null.
 */
public final class LibraryItem {
    public String author;
    public Media media;
    public String title;

    // The third text argument is accepted but not stored
    public LibraryItem(String title, String author, String label, Media media) {
        this.title = title;
        this.author = author;
        this.media = media;
    }
}
