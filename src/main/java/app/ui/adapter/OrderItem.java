/*
 * Pairs a purchased Media with its price and date, both kept as ready-to-show text.
 */
package app.ui.adapter;

import model.Media;

public final class OrderItem {
    public Media item;
    public String price;
    public String date;

    public OrderItem(Media item, String price, String date) {
        this.item = item;
        this.price = price;
        this.date = date;
    }
}
