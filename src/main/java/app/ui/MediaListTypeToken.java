package app.ui;

import model.Media;

import java.util.ArrayList;

/*** type token for a list of medias ***/
public final class MediaListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Media>> { }
