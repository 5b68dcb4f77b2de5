package app.ui;

import java.util.ArrayList;

import model.Track;

/**
 * The subclass keeps the full generic type ArrayList<Track> in its class signature.
 */
public final class IapAmountListToken extends tb.a_2<ArrayList<Track>> {
}
