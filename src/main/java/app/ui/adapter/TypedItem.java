/*
 * Mutable record of a title, a code string and a related Chapter, stored with no null checks.
 */
package app.ui.adapter;

import model.Chapter;

public final class TypedItem {

    public String title;
    public String code;
    public Chapter chapter;

    public TypedItem(String str, String str2, Chapter chapter) {
        this.title = str;
        this.code = str2;
        this.chapter = chapter;
    }
}
