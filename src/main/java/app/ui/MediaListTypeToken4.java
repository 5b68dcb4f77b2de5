/*
 * Binds Gson's TypeToken to ArrayList<Media> so its getType() keeps the element type.
 */
package app.ui;

import java.util.ArrayList;

import model.Media;
import com.google.gson.reflect.TypeToken;

public final class MediaListTypeToken4 extends TypeToken<ArrayList<Media>> {
}
