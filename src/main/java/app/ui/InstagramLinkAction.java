/*
 * Shared, argument-free Kotlin function object that opens a fixed Instagram profile through
 * AppUtils.openUrl and returns Unit.
 */
package app.ui;

import app.player.AppUtils;

public final class InstagramLinkAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public static final InstagramLinkAction INSTANCE = new InstagramLinkAction();

    public InstagramLinkAction() {
        // Arity zero matches Function0.
        super(0);
    }

    @Override
    public kotlin.Unit invoke() {
        AppUtils.openUrl("https://instagram.com/sample_studio");
        return kotlin.Unit.INSTANCE;
    }
}
