/*
 * Captures ArrayList<Media> as a Gson TypeToken so that JSON arrays deserialize into typed Media
 * lists.
 */
package app.ui;

import java.util.ArrayList;

import model.Media;
import com.google.gson.reflect.TypeToken;

public final class MediaListToken extends TypeToken<ArrayList<Media>> {
}
