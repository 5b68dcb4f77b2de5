/*
 * Reacts to a new user rating on BookBundleFragment. If commonData.mobile is "missing", the user
 * is sent to registration with a localized prompt. Otherwise the rating is stored on the media and
 * sent through rateMedia, and RatingCallback receives the response.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.rating.RatingCallback;
import app.language.TextKey;
import ir.selsavio.app.views.RatingBar;

import model.Media;
import network.api.ApiCall;
import network.api.ApiResponse;

public final class RatingChangeListener3 implements RatingBar.OnRatingChangeListener {
    public final BookBundleFragment owner;

    public RatingChangeListener3(BookBundleFragment bookBundleFragment) {
        this.owner = bookBundleFragment;
    }

    @Override
    public void onRatingChanged() {
        BookBundleFragment fragment = this.owner;
        if (Intrinsics.areEqual(fragment.commonData.mobile, "missing")) {
            String str = fragment.commonData.lang.get(TextKey.loginForComment);
            Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.loginForComment)");
            fragment.openRegistration(str);
            return;
        }
        RatingBar ratingBar = fragment.rbUserRating;
        if (ratingBar != null) {
            // The float rating is cast to int, which drops any fraction: 3.5 becomes 3. userRate
            // is set before the request starts. rbUserRating and media must both be set, or the
            // code throws.
            int rating = (int) ratingBar.getRating();
            Media media = fragment.media;
            Intrinsics.checkNotNull(media);
            media.userRate = rating;
            retrofit2.Call<ApiResponse> call = fragment.getApiInterface().rateMedia(fragment.commonData.token, media.id, rating);
            ApiCall apiCall = new ApiCall(call);
            apiCall.setListener(new RatingCallback(apiCall, fragment, rating)).start();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
        throw null;
    }
}
