/*
 * Shared, argument-free Kotlin function object that opens a fixed Telegram page through
 * AppUtils.openUrl and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.player.AppUtils;

public final class OpenTelegramAction extends Lambda<Unit> implements Function0<Unit> {
    public static final OpenTelegramAction INSTANCE = new OpenTelegramAction();

    public OpenTelegramAction() {
        // Passes arity zero, matching Function0.
        super(0);
    }

    @Override
    public Unit invoke() {
        AppUtils.openUrl("https://t.me/sample_studio");
        return Unit.INSTANCE;
    }
}
