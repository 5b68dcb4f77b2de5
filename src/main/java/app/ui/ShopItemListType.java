/*
 * Gson type token that captures the generic type ArrayList<Comment> for deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Comment;
import com.google.gson.reflect.TypeToken;

public final class ShopItemListType extends TypeToken<ArrayList<Comment>> {
}
