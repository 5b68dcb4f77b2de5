/*
 * Another Gson type token for the same ArrayList of Section type.
 */
package app.ui;

import java.util.ArrayList;

import model.Section;
import com.google.gson.reflect.TypeToken;

public final class ItemListTypeTokenAlt extends TypeToken<ArrayList<Section>> {
}
