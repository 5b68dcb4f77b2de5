/*
 * Reacts to the user changing a media rating in MediaBundleFragment. A user whose stored mobile
 * equals "missing" is sent to registration with a login prompt. Otherwise the bar's value is
 * truncated to an int, stored on the media object and posted to rateMedia, with a RatingCallback
 * handling the reply.
 */
package app.ui;

import app.rating.RatingCallback;
import app.language.TextKey;
import ir.selsavio.app.views.RatingBar;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import network.api.ApiCall;
import network.api.ApiService;

public final class RatingListener implements RatingBar.OnRatingChangeListener {
    public final MediaBundleFragment fragment;

    public RatingListener(MediaBundleFragment mediaBundleFragment) {
        this.fragment = mediaBundleFragment;
    }

    @Override // ir.selsavio.app.views.RatingBar.OnRatingChangeListener
    public void onRatingChanged() {
        MediaBundleFragment mediaBundleFragment = this.fragment;
        // Comparing with the literal "missing" gates rating behind registration; in that case the
        // changed value is neither stored on the media nor sent.
        if (Intrinsics.areEqual(mediaBundleFragment.commonData.mobile, "missing")) {
            String str = mediaBundleFragment.commonData.lang.get(TextKey.loginForComment);
            Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.loginForComment)");
            mediaBundleFragment.goToRegister(str);
            return;
        }
        RatingBar ratingBar = mediaBundleFragment.rbUserRating;
        if (ratingBar != null) {
            // The float rating is truncated by the cast, so 3.5 becomes 3.
            final int rating = (int) ratingBar.getRating();
            Media media = mediaBundleFragment.media;
            Intrinsics.checkNotNull(media);
            // userRate is changed locally before the request is sent.
            media.userRate = rating;
            ApiService apiInterface = mediaBundleFragment.getApiInterface();
            String token = mediaBundleFragment.commonData.token;
            Media media2 = mediaBundleFragment.media;
            Intrinsics.checkNotNull(media2);
            final ApiCall apiCall = new ApiCall(apiInterface.rateMedia(token, media2.id, rating));
            apiCall.setListener(new RatingCallback(apiCall, mediaBundleFragment, rating)).start();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rbUserRating");
        throw null;
    }
}
