package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/*** action that reloads the splash fragment ***/
public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final SplashFragment owner;

    //constructor
    public ReloadAction(SplashFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        SplashFragment splashFragment = this.owner;
        // Runs the splash start-up again.
        splashFragment.refreshContent();
        return Unit.INSTANCE;
    }
}
