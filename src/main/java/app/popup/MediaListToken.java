package app.popup;

import java.util.ArrayList;

import model.Media;

/**
 * Subclassing fixes the type argument ArrayList<Media> in the class signature, where it survives
 * erasure.
 */
public final class MediaListToken extends tb.a_2<ArrayList<Media>> {}
