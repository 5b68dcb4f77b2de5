package app.ui.adapter;

import model.Chapter;

public final class PaymentOption {

    /**
     * Nullable Boolean, so unboxing a null value would throw.
     */
    public Boolean available;

    public String title;
    public String subtitle;
    public Chapter chapter;

    public PaymentOption(Boolean bool, String str, String str2, Chapter chapter) {
        this.available = bool;
        this.title = str;
        this.subtitle = str2;
        this.chapter = chapter;
    }

}
