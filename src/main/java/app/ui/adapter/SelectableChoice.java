/*
 * Title and subtitle with a checked flag that starts false. FaqAdapter uses this flag to expand an
 * answer.
 */
package app.ui.adapter;

public final class SelectableChoice {

    public boolean checked;
    public String title;
    public String subtitle;

    public SelectableChoice(String str, String str2) {
        this.title = str;
        this.subtitle = str2;
    }
}
