package app.ui;

import model.Comment;

import java.util.ArrayList;

/*** type token for a list of comments ***/
public final class FileListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Comment>> {
}
