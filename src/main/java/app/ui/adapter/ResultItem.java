/*
 * Pairs an Image with a nullable Boolean selected flag, both mutable.
 */
package app.ui.adapter;

import model.Image;

public final class ResultItem {

    public Image item;
    public Boolean selected;

    public ResultItem(Image image, Boolean bool) {
        this.item = image;
        this.selected = bool;
    }
}
