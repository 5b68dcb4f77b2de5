/*
 * Rating bar listener for the book detail fragment. A guest, marked by the mobile value "missing",
 * is sent to registration with a localized prompt. For anyone else, the bar's rating is stored on
 * the media and sent to the server with the session token, and RatingCallback handles the reply.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.language.TextKey;
import app.rating.RatingCallback;

import ir.selsavio.app.views.RatingBar;

import model.Media;

import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

public final class RatingChangeListener implements RatingBar.OnRatingChangeListener {
    public final BookDetailFragment fragment;

    @Override
    public void onRatingChanged() {
        BookDetailFragment bookFragment = this.fragment;
        // guests have to log in before rating
        if (Intrinsics.areEqual(bookFragment.commonData.mobile, "missing")) {
            String comment = bookFragment.commonData.lang.get(TextKey.loginForComment);
            Intrinsics.checkNotNullExpressionValue(comment, "D.lang.get(Key.loginForComment)");
            bookFragment.openRegister(comment);
        } else {
            RatingBar ratingBar = bookFragment.userRatingBar;
            if (ratingBar != null) {
                // The float rating is truncated toward zero: 3.5 becomes 3.
                int userRate = (int)ratingBar.getRating();
                Media m = bookFragment.media;
                // Throws if the fragment has no media yet.
                Intrinsics.checkNotNull(m);
                // The media is updated locally before the request is even sent.
                m.userRate = userRate;
                ApiService apInterface = bookFragment.getApiInterface();
                String token = bookFragment.commonData.token;
                Media m2 = bookFragment.media;
                Intrinsics.checkNotNull(m2);
                retrofit2.Call<ApiResponse> rateResponse = apInterface.rateMedia(token, m2.id, userRate);
                ApiCall rateCall = new ApiCall(rateResponse);
                // The listener is set before start is called on what setListener returns.
                rateCall.setListener(new RatingCallback(rateCall, bookFragment, userRate)).start();
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
            throw null;
        }
    }

    public RatingChangeListener(BookDetailFragment bookFragment) {
        this.fragment = bookFragment;
    }
}
