package app.player;

import java.util.List;
import model.Chapter;

/**
 * Subclassing keeps the type argument List<? extends Chapter> in the class signature despite
 * erasure.
 */
public final class SimpleItemListToken extends tb.a_2<List<? extends Chapter>> {
}
