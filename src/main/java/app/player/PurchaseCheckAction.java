/*
 * Callback that starts buying the media loaded in PlayerService's player. A user whose mobile
 * equals "missing" gets the collapsed panel and the register page instead. Otherwise a
 * payment-start analytics event is logged. Free media then goes straight to orderMedia, and paid
 * media triggers a credit-check request whose response goes to an ApiResponseCallback built with
 * the presenter and code 1.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import network.api.ApiCall;
import ir.selsavio.app.services.PlayerService;
import java.util.Objects;
import app.language.TextKey;
import model.Media;

public final class PurchaseCheckAction extends Lambda<Unit> implements Function0<Unit> {
    public final AudioPlayerView presenter;

    public PurchaseCheckAction(AudioPlayerView audioPlayerView) {
        super(0);
        this.presenter = audioPlayerView;
    }

    @Override
    public Unit invoke() {
        AudioPlayerView audioPlayerView = this.presenter;
        Objects.requireNonNull(audioPlayerView);
        // Throws when no player exists, even before the login check.
        PlaybackState playerController = PlayerService.player;
        Intrinsics.checkNotNull(playerController);
        Media media = playerController.media;
        if (Intrinsics.areEqual((Object) audioPlayerView.commonData.mobile, (Object) "missing")) {
            PlayerDragPanel dragPanel = audioPlayerView.commonData.activity.playerState;
            Intrinsics.checkNotNull(dragPanel);
            dragPanel.collapse(false);
            String string = audioPlayerView.commonData.lang.get(TextKey.loginFirst);
            Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginFirst)");
            audioPlayerView.openRegisterPage(string);
        } else {
            // The media null check happens only on the logged-in path, before analytics uses it.
            Intrinsics.checkNotNull(media);
            audioPlayerView.commonData.analytics.logPaymentStart(media);
            // Free media is ordered directly; paid media checks the user's credit first.
            if (media.getFinalPrice() == 0.0f) {
                audioPlayerView.orderMedia();
            } else {
                PlaybackState currentController = PlayerService.player;
                Intrinsics.checkNotNull(currentController);
                Media currentMedia = currentController.media;
                // The request carries the session token, the media id and the value stored in
                // msgBundle under "discountCode". That value is cast to String, so a non-String
                // value there throws ClassCastException.
                ApiCall call = new ApiCall(audioPlayerView.api.checkCredit(audioPlayerView.commonData.token, currentMedia.id, (String) audioPlayerView.commonData.msgBundle.get("discountCode")));
                // The listener is attached before start() so the response has a handler when it
                // arrives.
                call.setListener(new ApiResponseCallback(call, audioPlayerView, 1)).start();
            }
        }
        return Unit.INSTANCE;
    }
}
