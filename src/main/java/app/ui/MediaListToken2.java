package app.ui;

import java.util.ArrayList;

import model.Media;
import com.google.gson.reflect.TypeToken;

/**
 * An empty subclass that binds TypeToken to ArrayList<Media>.
 */
public final class MediaListToken2 extends TypeToken<ArrayList<Media>> {
}
