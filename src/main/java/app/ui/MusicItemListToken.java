/*
 * Gson type token capturing ArrayList of Track for generic deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Track;

public final class MusicItemListToken extends com.google.gson.reflect.TypeToken<ArrayList<Track>> {
}
