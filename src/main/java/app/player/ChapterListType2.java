/*
 * Gson type token for a list whose elements are Chapter or a subclass.
 */
package app.player;

import com.google.gson.reflect.TypeToken;
import model.Chapter;

import java.util.List;

public final class ChapterListType2 extends TypeToken<List<? extends Chapter>> {
}
