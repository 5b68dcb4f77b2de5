/*
 * Rating bar listener for the comment fragment. It stores the bar's whole-number rating on the
 * fragment's media and sends it with the session token through rateMedia, handing the reply to
 * RatingCallback. There is no guest check; a missing rating bar or media throws Kotlin's
 * uninitialized property error under that name.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.rating.RatingCallback;

import ir.selsavio.app.views.RatingBar;

import model.Media;

import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

public final class UserRatingListener implements RatingBar.OnRatingChangeListener {
    public final SendCommentFragment fragment;

    public UserRatingListener(SendCommentFragment sendCommentFragment) {
        this.fragment = sendCommentFragment;
    }

    @Override
    public void onRatingChanged() {
        SendCommentFragment commentFragment = this.fragment;
        RatingBar rbUserRating = commentFragment.ratingBar;
        if (rbUserRating != null) {
            // Casting truncates: a rating of 4.5 is sent as 4.
            int usrRate = (int) rbUserRating.getRating();
            Media media = commentFragment.media;
            if (media != null) {
                media.userRate = usrRate;
                ApiService apInterface = commentFragment.getApiInterface();
                String token = commentFragment.commonData.token;
                // The media is read again from the fragment and checked a second time before its
                // id is used.
                Media m = commentFragment.media;
                if (m != null) {
                    retrofit2.Call<ApiResponse> rateResponse = apInterface.rateMedia(token, m.id, usrRate);
                    ApiCall rateCall = new ApiCall(rateResponse);
                    // The listener goes on before start is invoked on what setListener returns.
                    rateCall.setListener(new RatingCallback(rateCall, commentFragment, usrRate)).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("media");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("media");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
            throw null;
        }
    }
}
