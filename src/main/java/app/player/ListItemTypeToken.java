/*
 * Gson type token capturing a List of Bookmark, so a generic list of that element type can be
 * deserialized.
 */
package app.player;

import com.google.gson.reflect.TypeToken;
import java.util.List;
import model.Bookmark;

public final class ListItemTypeToken extends TypeToken<List<? extends Bookmark>> {
}
