package app.ui;

import java.util.ArrayList;

import model.LastMedia;

/**
 * Generic supertype for the ArrayList<LastMedia> children list read by MediaResponseHandler.
 */
public final class MediaListTypeToken3 extends tb.a_2<ArrayList<LastMedia>> {
}
