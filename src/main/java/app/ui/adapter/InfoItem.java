/*
 * Plain holder for one row. id and key may be null, and the class itself enforces none of the
 * rules about which rows can be opened.
 */
package app.ui.adapter;

/**
 * One title/info row of the media details. key names the search filter (for example "authorId")
 * that id is used for when the row is opened; rows without a key do not open.
 */
public final class InfoItem {
    public String title;
    public String info;
    public Integer id;
    public String key;

    public InfoItem(String title, String info, Integer id, String key) {
        this.title = title;
        this.info = info;
        this.id = id;
        this.key = key;
    }
}
