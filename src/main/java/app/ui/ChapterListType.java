/*
 * Gson type token so fromJson can build an ArrayList of Chapter.
 */
package app.ui;

import java.util.ArrayList;

import model.Chapter;

public final class ChapterListType extends com.google.gson.reflect.TypeToken<ArrayList<Chapter>> {
}
