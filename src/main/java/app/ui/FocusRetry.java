/*
 * When invoked, calls SplashFragment.navigateNext with the stored fragment and returns Unit;
 * super(0) gives the lambda an arity of zero, matching Function0.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Timer action of the splash screen: tries the start-up routing again once the window may have
 * focus.
 */
public final class FocusRetry extends Lambda<Unit> implements Function0<Unit> {
    public final SplashFragment fragment;

    public FocusRetry(SplashFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        SplashFragment.navigateNext(fragment);
        return Unit.INSTANCE;
    }
}
