/*
 * Mutable payment choice holding a nullable Boolean checked flag, a title, a subtitle and a
 * Chapter kept in the type field.
 */
package app.ui.adapter;

import model.Chapter;

public final class PaymentOption {

    public Boolean checked;

    public String title;
    public String subtitle;
    public Chapter type;

    public PaymentOption(Boolean bool, String str, String str2, Chapter chapter) {
        this.checked = bool;
        this.title = str;
        this.subtitle = str2;
        this.type = chapter;
    }

}
