package app.ui;

import java.util.ArrayList;

import model.LastMedia;
import tb.a_2;

public final class MediaListTypeToken4 extends a_2<ArrayList<LastMedia>> {
}
