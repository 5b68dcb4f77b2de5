package app.ui;

import app.player.AppUtils;

/**
 * Shared stateless action that opens the studio's Telegram page.
 */
public final class OpenTelegramAction extends jd.h_2 implements id.a_2 {
    public static final OpenTelegramAction INSTANCE = new OpenTelegramAction();

    public OpenTelegramAction() {
        super(0);
    }

    @Override
    public Object c() {
        AppUtils.openUrl("https://t.me/sample_studio");
        return yc.n_2.a;
    }
}
