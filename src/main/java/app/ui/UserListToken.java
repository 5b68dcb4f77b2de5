/*
 * Gson type token capturing ArrayList of Purchase for generic deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Purchase;

public final class UserListToken extends com.google.gson.reflect.TypeToken<ArrayList<Purchase>> {
}
