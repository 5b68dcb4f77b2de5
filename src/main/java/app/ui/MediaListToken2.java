package app.ui;

import java.util.ArrayList;

import model.LastMedia;
import tb.a_2;

/**
 * An empty subclass that binds a_2 to ArrayList<LastMedia>.
 */
public final class MediaListToken2 extends a_2<ArrayList<LastMedia>> {
}
