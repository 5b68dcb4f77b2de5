/*
 * Rating bar listener for MediaDetailFragment. When the stored mobile equals "missing", it opens
 * registration with the loginForComment text and sends no rating. Otherwise it stores the bar's
 * rating, cast to int, on the media item. It then sends the rating through rateMedia with the
 * token and media id, wrapping the Retrofit call in an ApiCall whose RatingCallback receives the
 * reply.
 */
package app.ui;

import app.language.TextKey;
import app.rating.RatingCallback;
import ir.selsavio.app.views.RatingBar;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;
import retrofit2.Call;

/** Sends the user's rating for the shown media item. */
public final class RatingSubmitListener implements RatingBar.OnRatingChangeListener {

    public RatingSubmitListener(MediaDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onRatingChanged() {
        MediaDetailFragment mediaDetailFragment = screen;
        if (Intrinsics.areEqual(mediaDetailFragment.commonData.mobile, "missing")) {
            String text = mediaDetailFragment.commonData.lang.get(TextKey.loginForComment);
            Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.loginForComment)");
            mediaDetailFragment.openRegistration(text);
        } else {
            RatingBar ratingBar = mediaDetailFragment.rbUserRating;
            if (ratingBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
                throw null;
            }
            // The float cast truncates toward zero, so a bar value of 3.5 becomes 3; that same int
            // is both stored on the item and sent.
            int roundedRating = (int) ratingBar.getRating();
            Media mediaItem = mediaDetailFragment.media;
            // Throws if no media item is set on the fragment.
            Intrinsics.checkNotNull(mediaItem);
            mediaItem.userRate = roundedRating;
            Call<ApiResponse> call = mediaDetailFragment.getApiInterface().rateMedia(mediaDetailFragment.commonData.token, mediaItem.id, roundedRating);
            ApiCall apiCall = new ApiCall(call);
            // The callback gets the ApiCall, the fragment and the sent rating, so it can act on
            // the reply for this exact value.
            ApiCall listener = apiCall.setListener(new RatingCallback(apiCall, mediaDetailFragment, roundedRating));
            listener.start();
        }
    }

    public final MediaDetailFragment screen;
}
