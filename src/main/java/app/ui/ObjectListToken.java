/*
 * Gson type token that carries the generic type List of Media subtypes for typed deserialization.
 */
package app.ui;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import model.Media;

public final class ObjectListToken extends TypeToken<List<? extends Media>> {
    public ObjectListToken() {
    }
}
