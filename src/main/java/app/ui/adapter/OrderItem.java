package app.ui.adapter;

import model.Media;

/**
 * price and date are display text; OrderAdapter shows them exactly as given.
 */
public final class OrderItem {
    public Media media;
    public String price;
    public String date;

    public OrderItem(Media item, String price, String date) {
        this.media = item;
        this.price = price;
        this.date = date;
    }
}
