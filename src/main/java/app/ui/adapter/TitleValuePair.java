/*
 * Two mutable strings, a title and its value, stored as given.
 */
package app.ui.adapter;

public final class TitleValuePair {

    public String title;
    public String value;

    public TitleValuePair(String str, String str2) {
        this.title = str;
        this.value = str2;
    }
}
