package app.ui;

import java.util.ArrayList;

import model.Media;

/**
 * Generic supertype for the ArrayList<Media> children list read by MediaResponseHandler.
 */
public final class MediaListTypeToken3 extends com.google.gson.reflect.TypeToken<ArrayList<Media>> {
}
