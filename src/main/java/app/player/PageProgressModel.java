/*
 * Model for a progress display split into pages. A point total is mapped to a page index by
 * scanning points, and that index is then mapped to a track by scanning pageThresholds backward
 * and reading pageItems at the same position. This means points and pageThresholds must be set
 * before lookups, and pageItems must hold an entry for every position in pageThresholds.
 * colorForLevel is a separate fixed palette.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Color;
import android.graphics.Typeface;
import java.util.ArrayList;
import model.Media;
import model.Track;

public final class PageProgressModel {
    public int backgroundColor;
    public int colorIndex;
    public int pageCount;
    public ArrayList<Track> pageItems;
    /**
     * Starting page index for each pageItems entry, read at the same positions as pageItems.
     */
    public ArrayList<Integer> pageThresholds;
    /**
     * Values scanned from the end by pageIndexForPoints; with an ascending list the result is how
     * many values i has reached.
     */
    public ArrayList<Integer> points;
    public Media product;
    public ArrayList<Integer> ranks;
    public float strokeWidth;
    public String title;
    public Typeface typeface;
    public int pointCount;
    public int textColor;

    /**
     * Returns the id of the last track whose threshold is at most the page index, or 0 when none
     * is reached or the list is empty. Example: points [10,20,30], thresholds [0,2] and i=25 give
     * index 2, which matches at position 1, so the result is pageItems[1].id.
     */
    public final int pageIdForPoints(int i) {
        ArrayList<Integer> pages = this.pageThresholds;
        Intrinsics.checkNotNull(pages);
        int pageIndexForPoints = pageIndexForPoints(i);
        int size = pages.size() - 1;
        if (size < 0) {
            return 0;
        }
        while (true) {
            int previous = size - 1;
            Integer num = pages.get(size);
            Intrinsics.checkNotNullExpressionValue(num, "pages[i]");
            if (pageIndexForPoints >= num.intValue()) {
                ArrayList<Track> chapters = this.pageItems;
                Intrinsics.checkNotNull(chapters);
                return chapters.get(size).id;
            } else if (previous < 0) {
                return 0;
            } else {
                size = previous;
            }
        }
    }

    /**
     * Uses the same backward search as pageIdForPoints but returns the track title, or null when
     * no threshold is reached or the list is empty.
     */
    public final String titleForPoints(int i) {
        ArrayList<Integer> pages = this.pageThresholds;
        Intrinsics.checkNotNull(pages);
        int pageIndexForPoints = pageIndexForPoints(i);
        int size = pages.size() - 1;
        if (size < 0) {
            return null;
        }
        while (true) {
            int previous = size - 1;
            Integer num = pages.get(size);
            Intrinsics.checkNotNullExpressionValue(num, "pages[i]");
            if (pageIndexForPoints >= num.intValue()) {
                ArrayList<Track> chapters = this.pageItems;
                Intrinsics.checkNotNull(chapters);
                return chapters.get(size).title;
            } else if (previous < 0) {
                return null;
            } else {
                size = previous;
            }
        }
    }

    /**
     * Returns one past the last position whose value is at most i, or 0 if none is. With
     * [10,20,30], i=25 gives 2, i=30 gives 3 and i=5 gives 0.
     */
    public final int pageIndexForPoints(int i) {
        ArrayList<Integer> pointList = this.points;
        Intrinsics.checkNotNull(pointList);
        int size = pointList.size() - 1;
        if (size < 0) {
            return 0;
        }
        while (true) {
            int previous = size - 1;
            Integer num = pointList.get(size);
            Intrinsics.checkNotNullExpressionValue(num, "points[i]");
            if (i >= num.intValue()) {
                return size + 1;
            }
            if (previous < 0) {
                return 0;
            }
            size = previous;
        }
    }

    /**
     * Levels 2, 3 and 4 each get their own color, and every other level, including 0 and 1, gets
     * the last one; all have alpha 150.
     */
    public final int colorForLevel(int i) {
        int argb = Color.argb(150, 139, 194, 74);
        int argb2 = Color.argb(150, 37, 198, 218);
        if (i == 2) {
            return Color.argb(150, 250, 115, 67);
        }
        if (i == 3) {
            return argb;
        }
        return i != 4 ? Color.argb(150, 250, 192, 46) : argb2;
    }
}
