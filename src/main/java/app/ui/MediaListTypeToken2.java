package app.ui;

import java.util.ArrayList;

import model.Media;

/**
 * Subclass with no body that fixes the type argument to ArrayList<Media>.
 */
public final class MediaListTypeToken2 extends tb.a_2<ArrayList<Media>> {
}
