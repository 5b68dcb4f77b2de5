/*
 * Gson type token describing List of Chapter for fromJson, keeping the generic element type.
 */
package app.player;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.Chapter;

public final class ChapterListType extends TypeToken<List<? extends Chapter>> {
}
