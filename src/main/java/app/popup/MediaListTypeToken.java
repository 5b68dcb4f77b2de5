package app.popup;

import java.util.ArrayList;

import model.Media;

/**
 * Same type argument as MediaListToken, kept as a separate class.
 */
public final class MediaListTypeToken extends tb.a_2<ArrayList<Media>> {}
