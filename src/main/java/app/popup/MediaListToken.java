/*
 * Gson type token that keeps ArrayList<Media> as a full generic Type.
 */
package app.popup;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import model.Media;

public final class MediaListToken extends TypeToken<ArrayList<Media>> {}
