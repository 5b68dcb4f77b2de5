/*
 * Mutable holder pairing a title and a nullable Integer count with a Highlight.
 */
package app.ui.adapter;

import model.Highlight;

public final class CountedItem {

    public String title;
    public Integer count;
    public Highlight item;

    public CountedItem(String str, Integer num, Highlight highlight) {
        this.title = str;
        this.count = num;
        this.item = highlight;
    }
}
