package app.player;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.Chapter;

/**
 * Gson type token for a List of Chapter elements.
 */
public final class HistoryListToken extends TypeToken<List<? extends Chapter>> {
}
