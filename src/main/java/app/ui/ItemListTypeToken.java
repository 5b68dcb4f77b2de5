/*
 * Gson type token capturing ArrayList of Section for generic deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Section;
import com.google.gson.reflect.TypeToken;

public final class ItemListTypeToken extends TypeToken<ArrayList<Section>> {
}
