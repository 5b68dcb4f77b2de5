/*
 * Carries the generic type ArrayList<Track> so Gson can parse track lists despite type erasure.
 */
package app.ui;

import java.util.ArrayList;

import model.Track;

public final class ItemListTypeToken2 extends com.google.gson.reflect.TypeToken<ArrayList<Track>> {
}
