package app.player;

import network.api.ApiCall;
import ir.selsavio.app.services.PlayerService;
import java.util.Objects;
import app.language.TextKey;
import model.Media;

public final class PurchaseCheckAction extends jd.h_2 implements id.a_2 {
    public final AudioPlayerView presenter;

    public PurchaseCheckAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Object c() {
        AudioPlayerView audioPlayerView = this.presenter;
        Objects.requireNonNull(audioPlayerView);
        PlaybackController playerController = PlayerService.player;
        k1.a_2.c(playerController);
        Media media = playerController.media;
        // A mobile value of "missing" takes the login path: the player panel collapses first, then
        // the register page opens.
        if (k1.a_2.a((Object) audioPlayerView.commonData.mobile, (Object) "missing")) {
            DragPanel dragPanel = audioPlayerView.commonData.activity.playerDragPanel;
            k1.a_2.c(dragPanel);
            dragPanel.collapse(false);
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            k1.a_2.d(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            // On the logged-in path, the controller's media must be present.
            k1.a_2.c(media);
            audioPlayerView.commonData.analytics.logPaymentStart(media);
            // Free media is ordered directly; paid media checks the user's credit first.
            if (media.getFinalPrice() == 0.0f) {
                audioPlayerView.orderMedia();
            } else {
                // The credit check re-reads whatever media is current when this runs, and sends
                // any discount code stored in the shared bundle.
                PlaybackController currentController = PlayerService.player;
                k1.a_2.c(currentController);
                Media currentMedia = currentController.media;
                ApiCall call = new ApiCall(audioPlayerView.api.checkCredit(audioPlayerView.commonData.token, currentMedia.id, (String) audioPlayerView.commonData.msgBundle.get("discountCode")));
                // The listener receives the call itself, so it can refer back to this request.
                call.setListener(new CheckoutClickListener(call, audioPlayerView, 1)).start();
            }
        }
        return yc.n_2.a;
    }
}
