/*
 * Gson type token so fromJson can build an ArrayList of Comment.
 */
package app.ui;

import java.util.ArrayList;

import model.Comment;

public final class CommentListType extends com.google.gson.reflect.TypeToken<ArrayList<Comment>> {
}
