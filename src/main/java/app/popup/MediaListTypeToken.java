/*
 * Captures ArrayList<Media> as a runtime Type so Gson can build typed lists.
 */
package app.popup;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.Media;

public final class MediaListTypeToken extends TypeToken<ArrayList<Media>> {}
