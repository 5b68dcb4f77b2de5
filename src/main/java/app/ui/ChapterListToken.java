/*
 * Carries the generic type List of Chapter so Gson can parse a JSON array into chapters.
 */
package app.ui;

import java.util.List;

import model.Chapter;

public final class ChapterListToken extends com.google.gson.reflect.TypeToken<List<? extends Chapter>> {
}
