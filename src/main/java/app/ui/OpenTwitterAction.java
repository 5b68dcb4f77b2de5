/*
 * A shared, argument-free Kotlin function object whose invoke opens one fixed external profile
 * address through AppUtils.openUrl and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.player.AppUtils;

public final class OpenTwitterAction extends Lambda<Unit> implements Function0<Unit> {
    public static final OpenTwitterAction INSTANCE = new OpenTwitterAction();

    public OpenTwitterAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        AppUtils.openUrl("https://twitter.com/example_app");
        return Unit.INSTANCE;
    }
}
