/*
 * Gson TypeToken subclass that captures the generic type List<? extends Comment>, so Gson can
 * handle a comment list with its element type kept.
 */
package app.ui.adapter;

import java.util.List;

import model.Comment;
import com.google.gson.reflect.TypeToken;

public final class CommentListType extends TypeToken<List<? extends Comment>> {
}
