/*
 * Gson type token so fromJson can build an ArrayList of Media.
 */
package app.ui;

import java.util.ArrayList;

import model.Media;

public final class MediaListType extends com.google.gson.reflect.TypeToken<ArrayList<Media>> {
}
