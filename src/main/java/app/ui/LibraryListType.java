/*
 * Gson type token so fromJson can build an ArrayList of Section.
 */
package app.ui;

import java.util.ArrayList;

import model.Section;

public final class LibraryListType extends com.google.gson.reflect.TypeToken<ArrayList<Section>> {
}
