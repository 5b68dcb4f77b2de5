/*
 * Gson type token that keeps the ArrayList<Purchase> element type for deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Purchase;

public final class ItemListToken extends com.google.gson.reflect.TypeToken<ArrayList<Purchase>> {}
