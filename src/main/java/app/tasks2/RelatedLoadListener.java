/*
 * Handles the finished reply of one ApiCall for one of four screens, choosing the work by the
 * owner's runtime type. On success, a comment-screen owner gets its edited reply text written into
 * its comment, sets the refresh flag and closes. Each of the three list owners gets the reply
 * parsed into a media list, which is appended to that screen's own item list and shown as a
 * horizontal row. keepSimilar also leaves the parsed list and its source media in the shared
 * message bundle.
 */
package app.tasks2;

import java.util.ArrayList;

import com.google.gson.Gson;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import app.ui.BookBundleFragment;
import app.ui.MediaBundleFragment;
import app.ui.MediaDetailFragment;
import app.ui.MediaListType;
import app.ui.SendCommentFragment;
import app.ui.adapter.BundleItem;
import app.ui.adapter.BundleListAdapter;
import callback.Callback;
import ir.selsavio.app.views.ListTitle;
import ir.selsavio.app.tools.commonData.AppState;
import model.Comment;
import model.Media;
import network.api.ApiCall;

/**
 * Reply to getSimilarMedia on the detail and bundle screens (fills the related row and keeps the
 * list for the "more" page), or to editReply on the comment screen.
 */
public final class RelatedLoadListener implements Callback {
    /**
     * The finished call: onDone reads its code to decide whether to act, and keepSimilar reads its
     * result body.
     */
    public final ApiCall apiCall;
    public final BaseFragment owner;
    public final ListTitle title;
    public final String content;

    public RelatedLoadListener(ApiCall apiCall, MediaDetailFragment owner, ListTitle title) {
        this(apiCall, owner, title, null);
    }

    public RelatedLoadListener(ApiCall apiCall, MediaBundleFragment owner, ListTitle title) {
        this(apiCall, owner, title, null);
    }

    public RelatedLoadListener(ApiCall apiCall, BookBundleFragment owner, ListTitle title) {
        this(apiCall, owner, title, null);
    }

    /** editReply: content is the new reply text. */
    public RelatedLoadListener(ApiCall apiCall, SendCommentFragment owner, String content) {
        this(apiCall, owner, null, content);
    }

    /**
     * Every public constructor funnels here. title is null only for the comment owner and content
     * is null for the three list owners, and onDone's branches depend on that pairing.
     */
    private RelatedLoadListener(ApiCall apiCall, BaseFragment owner, ListTitle title, String content) {
        this.apiCall = apiCall;
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onDone() {
        // Any code other than 1, including a missing one, returns here without touching the
        // screen, so on the comment screen hideLoading is never called.
        if (apiCall.code == null || apiCall.code != 1) {
            return;
        }
        if (owner instanceof SendCommentFragment) {
            SendCommentFragment fragment = (SendCommentFragment) owner;
            fragment.sendButton.hideLoading();
            fragment.showConfirmMessage();
            Comment comment = fragment.comment;
            if (comment != null) {
                comment.message = content;
            }
            // The flag is put in msgBundle before popFragment, so it is already there when the
            // previous screen comes back.
            fragment.commonData.msgBundle.put("refreshMediaDetails", Boolean.TRUE);
            fragment.commonData.activity.popFragment();
            return;
        }
        Media media;
        ArrayList<BundleItem> items;
        RecyclerView list;
        if (owner instanceof MediaDetailFragment) {
            MediaDetailFragment fragment = (MediaDetailFragment) owner;
            media = fragment.media;
            items = fragment.relatedTracks;
            list = fragment.rvMedia;
        } else if (owner instanceof MediaBundleFragment) {
            MediaBundleFragment fragment = (MediaBundleFragment) owner;
            media = fragment.media;
            items = fragment.relatedData;
            list = fragment.rvRelated;
        } else {
            BookBundleFragment fragment = (BookBundleFragment) owner;
            media = fragment.media;
            items = fragment.similarList;
            list = fragment.rvRelated;
        }
        // Parsed medias are appended to the screen's existing list, not swapped in, while the
        // title counts only the new ones: with 2 items already held and 5 parsed, the row shows 7
        // cards and the title shows 5.
        ArrayList<Media> medias = keepSimilar(apiCall, owner.commonData, media);
        for (Media m : medias) {
            items.add(new BundleItem(m));
        }
        title.setNum(medias.size());
        // A new layout manager and adapter are set on every successful reply, and the adapter
        // keeps a reference to the same items list.
        list.setLayoutManager(new LinearLayoutManager(owner.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new BundleListAdapter(items));
    }

    /**
     * The similar media of a getSimilarMedia reply, kept for the "more" link: it opens
     * MediaListFragment in Similar mode, which reads these two entries.
     */
    static ArrayList<Media> keepSimilar(ApiCall apiCall, AppState commonData, Media media) {
        // A null or empty result makes Gson return null. That becomes an empty list, so the count
        // is 0 and no rows are added.
        ArrayList<Media> medias = new Gson().fromJson(apiCall.result, new MediaListType().getType());
        if (medias == null) {
            medias = new ArrayList<>();
        }
        // Both entries are overwritten on every call, so only the latest reply's media and list
        // stay in the bundle.
        commonData.msgBundle.put("similarMedia", media);
        commonData.msgBundle.put("similarMedias", medias);
        return medias;
    }
}
