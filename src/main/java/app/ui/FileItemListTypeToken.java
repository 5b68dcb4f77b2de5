/*
 * Gives Gson the full generic type ArrayList<Comment>, which type erasure would otherwise lose,
 * for parsing comment lists.
 */
package app.ui;

import java.util.ArrayList;

import model.Comment;

public final class FileItemListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Comment>> {
}
