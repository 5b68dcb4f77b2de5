/*
 * Sends the user's new rating for the fragment's media to the server when the rating bar changes.
 * The bar's value is truncated to an int and stored on the media as userRate. It is then posted
 * through rateMedia with the session token and the media id, and the reply goes to a ResponseTask.
 */
package app.ui;

import ir.selsavio.app.views.RatingBar;

import app.tasks.ResponseTask;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

public final class RatingChangeListener2 implements RatingBar.OnRatingChangeListener {
    public final RatingFragment fragment;

    @Override // ir.selsavio.app.views.RatingBar.OnRatingChangeListener
    public void onRatingChanged() {
        RatingFragment ratingFragment = this.fragment;
        RatingBar ratingBar = ratingFragment.ratingBar;
        if (ratingBar != null) {
            // The cast drops any fraction, so 3.5 becomes 3, and the same int is both stored
            // locally and sent.
            int rating = (int) ratingBar.getRating();
            Media lastMedia = ratingFragment.media;
            if (lastMedia == null) {
                Intrinsics.throwUninitializedPropertyAccessException("media");
                throw null;
            }
            // userRate is set before the request starts, so the local value changes even if the
            // call later fails.
            lastMedia.userRate = rating;
            ApiService apiInterface = ratingFragment.getApiInterface();
            String token = ratingFragment.commonData.token;
            Media lastMedia2 = ratingFragment.media;
            if (lastMedia2 != null) {
                Call<ApiResponse> call = apiInterface.rateMedia(token, lastMedia2.id, rating);
                ApiCall apiRequest = new ApiCall(call);
                // ResponseTask receives the same request object whose listener it becomes.
                apiRequest.setListener(new ResponseTask(apiRequest, ratingFragment)).start();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("media");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
            throw null;
        }
    }

    public RatingChangeListener2(RatingFragment ratingFragment) {
        this.fragment = ratingFragment;
    }
}
