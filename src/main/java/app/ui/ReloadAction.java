package app.ui;

/*** action that reloads the splash fragment ***/
public final class ReloadAction extends jd.h_2 implements id.a_2 {
    public final SplashFragment owner;

    //constructor
    public ReloadAction(SplashFragment owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object c() {
        SplashFragment splashFragment = this.owner;
        // This delegates to the static SplashFragment.reload, passing the owner fragment.
        SplashFragment.reload(splashFragment);
        return yc.n_2.a;
    }
}
