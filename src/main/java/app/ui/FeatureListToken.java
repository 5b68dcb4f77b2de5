/*
 * Gson type token that keeps the ArrayList<Comment> element type for deserialization.
 */
package app.ui;

import java.util.ArrayList;

import model.Comment;

public final class FeatureListToken extends com.google.gson.reflect.TypeToken<ArrayList<Comment>> {}
