package app.player;

public final class RefreshAction extends jd.h_2 implements id.a_2 {
    public final AudioPlayerView presenter;

    public RefreshAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Object c() {
        // Delegates to the share action of the held player view.
        AudioPlayerView.share(this.presenter);
        return yc.n_2.a;
    }
}
