package app.player;

import ir.selsavio.app.services.PlayerService;

public final class PlayerStopAction extends jd.h_2 implements id.a_2 {
    public static final PlayerStopAction INSTANCE = new PlayerStopAction();

    public PlayerStopAction() {
        super(0);
    }

    @Override
    public Object c() {
        // Reads the shared controller from PlayerService at call time, so it must be set by then;
        // the action then calls play().
        PlaybackController playerController = PlayerService.player;
        k1.a_2.c(playerController);
        playerController.play();
        return yc.n_2.a;
    }
}
