package app.ui;

import java.util.ArrayList;

import model.Chapter;
import reflect.TypeCapture;

// Captures the generic type ArrayList<Chapter>
public final class EntryListToken extends TypeCapture<ArrayList<Chapter>> {
}
