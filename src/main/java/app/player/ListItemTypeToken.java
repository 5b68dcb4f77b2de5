package app.player;

import java.util.List;
import model.Bookmark;

/**
 * Subclassing keeps the type argument List<? extends Bookmark> in the class signature despite
 * erasure.
 */
public final class ListItemTypeToken extends tb.a_2<List<? extends Bookmark>> {
}
