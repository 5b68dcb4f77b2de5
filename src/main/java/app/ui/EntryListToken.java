package app.ui;

import java.util.ArrayList;

import model.Chapter;
import com.google.gson.reflect.TypeToken;

// Captures the generic type ArrayList<Chapter>
public final class EntryListToken extends TypeToken<ArrayList<Chapter>> {
}
