package app.ui;

import java.util.ArrayList;

import model.Comment;

/**
 * Empty subclass whose only content is its generic argument, ArrayList<Comment>.
 */
public final class FeatureListToken extends tb.a_2<ArrayList<Comment>> {}
