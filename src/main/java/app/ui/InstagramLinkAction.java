package app.ui;

import app.player.AppUtils;

/**
 * Shared stateless action that opens the studio's Instagram page.
 */
public final class InstagramLinkAction extends jd.h_2 implements id.a_2 {
    public static final InstagramLinkAction INSTANCE = new InstagramLinkAction();

    public InstagramLinkAction() {
        super(0);
    }

    @Override
    public Object c() {
        AppUtils.openUrl("https://instagram.com/sample_studio");
        return yc.n_2.a;
    }
}
