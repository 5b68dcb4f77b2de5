/*
 * A Gson type token that describes an ArrayList of Track.
 */
package app.ui;

import java.util.ArrayList;

import model.Track;

public final class IapAmountListToken extends com.google.gson.reflect.TypeToken<ArrayList<Track>> {
}
