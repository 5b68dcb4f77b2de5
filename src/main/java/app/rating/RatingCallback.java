/*
 * Five public constructors, one per rating screen, all feed a private one that reads the media
 * from owner.media at construction. onDone checks the reply code, logs the rate when there is
 * media, and shows a confirmation dialog while the fragment is attached.
 */
package app.rating;

import app.language.TextKey;
import app.ui.BaseFragment;
import app.ui.BookBundleFragment;
import app.ui.BookDetailFragment;
import app.ui.MediaBundleFragment;
import app.ui.MediaDetailFragment;
import app.ui.SendCommentFragment;
import app.views.anim.MessageDialog;
import callback.Callback;
import model.Media;
import network.api.ApiCall;

/**
 * Reply to rateMedia: on success logs the rate and tells the user it was sent. The screen has
 * already stored the rate on its media before the request.
 */
public final class RatingCallback implements Callback {
    public final ApiCall apiCall;
    public final BaseFragment owner;
    public final Media media;
    /**
     * The rate passed in, not one read back from the media, is what gets logged.
     */
    public final int rate;

    private RatingCallback(ApiCall apiCall, BaseFragment owner, Media media, int rate) {
        this.apiCall = apiCall;
        this.owner = owner;
        this.media = media;
        this.rate = rate;
    }

    public RatingCallback(ApiCall apiCall, BookDetailFragment owner, int rate) {
        this(apiCall, owner, owner.media, rate);
    }

    public RatingCallback(ApiCall apiCall, MediaDetailFragment owner, int rate) {
        this(apiCall, owner, owner.media, rate);
    }

    public RatingCallback(ApiCall apiCall, SendCommentFragment owner, int rate) {
        this(apiCall, owner, owner.media, rate);
    }

    public RatingCallback(ApiCall apiCall, BookBundleFragment owner, int rate) {
        this(apiCall, owner, owner.media, rate);
    }

    public RatingCallback(ApiCall apiCall, MediaBundleFragment owner, int rate) {
        this(apiCall, owner, owner.media, rate);
    }

    @Override
    public void onDone() {
        // A missing code, or any code other than 1, returns quietly with no log and no dialog.
        if (apiCall.code == null || apiCall.code != 1) {
            return;
        }
        // Null media skips only the analytics log; the dialog still shows.
        if (media != null) {
            owner.commonData.analytics.logMediaRate(media, rate);
        }
        // getContext is checked first because requireContext throws once the fragment is detached.
        if (owner.getContext() != null) {
            new MessageDialog(owner.requireContext(), owner.commonData.lang.get(TextKey.yourRateSent)).show();
        }
    }
}
