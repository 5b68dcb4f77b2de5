/*
 * Gson type token capturing a List of Chapter, so a generic list of that element type can be
 * deserialized.
 */
package app.player;

import com.google.gson.reflect.TypeToken;
import java.util.List;
import model.Chapter;

public final class SimpleItemListToken extends TypeToken<List<? extends Chapter>> {
}
