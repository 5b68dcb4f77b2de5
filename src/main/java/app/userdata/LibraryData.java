/*
 * Holds library sections, null until set; the getter casts without a check, so additions made
 * through it are not type-checked.
 */
package app.userdata;

import model.Section;

import java.util.List;

public final class LibraryData {

    private List<? extends Section> libraryItems;


    @SuppressWarnings("unchecked")
    public List<Section> getLibraryItems() {
        return (List<Section>) libraryItems;
    }

    public void setLibraryItems(List<? extends Section> libraryItems) {
        this.libraryItems = libraryItems;
    }

}
