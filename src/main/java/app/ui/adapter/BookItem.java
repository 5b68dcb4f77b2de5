/*
 * Holds one row's values exactly as given; nothing here checks that mode is 1 or 2 or that price
 * and date are non-null.
 */
package app.ui.adapter;

/**
 * One credit transaction row: price and date as display text, and mode 1 for a credit increase
 * or 2 for a decrease.
 */
public final class BookItem {
    public String price;
    public String date;
    public Integer mode;

    public BookItem(String price, String date, Integer mode) {
        this.price = price;
        this.date = date;
        this.mode = mode;
    }
}
