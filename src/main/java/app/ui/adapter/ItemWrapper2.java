/*
 * Holds one ShopItem as a mutable list entry.
 */
package app.ui.adapter;

import model.ShopItem;

public final class ItemWrapper2 {
    public ShopItem item;

    public ItemWrapper2(ShopItem item) {
        this.item = item;
    }
}
