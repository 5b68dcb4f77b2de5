package app.ui;

import core.NetworkUtils;

/**
 * Shared instance. Running it opens a fixed external profile link.
 */
public final class OpenTwitterAction extends jd.h_2 implements id.a_2 {
    public static final OpenTwitterAction INSTANCE = new OpenTwitterAction();

    public OpenTwitterAction() {
        super(0);
    }

    @Override
    public final Object c() {
        NetworkUtils.openLink("https://twitter.com/example_app");
        return yc.n_2.a;
    }
}
