/*
 * Captures the generic type ArrayList<Media> so Gson can deserialize lists of Media.
 */
package app.ui;

import java.util.ArrayList;

import model.Media;

public final class MediaListTypeToken2 extends com.google.gson.reflect.TypeToken<ArrayList<Media>> {
}
