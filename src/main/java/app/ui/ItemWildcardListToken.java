/*
 * Gson type token capturing List of Highlight for generic deserialization.
 */
package app.ui;

import java.util.List;

import model.Highlight;

public final class ItemWildcardListToken extends com.google.gson.reflect.TypeToken<List<? extends Highlight>> {
}
