/*
 * Click listener for BookDetailFragment views whose behaviour is chosen by actionId, so each view
 * gets its own instance with its own id. Many branches put a Media into the shared
 * commonData.msgBundle under "media" before pushing a fragment or showing a popup. Other branches
 * change favorites or load chapters through ApiService calls wrapped in ApiCall, and
 * ApiResponseHandler handles the reply according to an integer code. Before acting, the gift and
 * comment actions check commonData.mobile and send the user to registration when it equals
 * "missing".
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.player.AppUtils;
import app.popup.DetailsMenuPopup;
import app.popup.GiftPopup;
import app.language.TextKey;
import app.views.anim.MessageDialog;
import ir.selsavio.app.activities.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import network.api.ApiCall;
import network.api.ApiService;

import java.util.Objects;

public final class MediaClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Ids 0 to 13 each have their own case; any other value runs
     * the default branch, which marks the media bought.
     */
    public final int actionId;
    public final BookDetailFragment owner;

    public MediaClickListener(BookDetailFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                BookDetailFragment bookDetailFragment = this.owner;
                // owner is fixed in the constructor; a listener built with a null owner throws
                // here on its first click.
                Intrinsics.checkNotNullParameter(bookDetailFragment, "this$0");
                FrameLayout frameLayout = bookDetailFragment.floatingTop;
                if (frameLayout != null) {
                    // Acts only when the floating bar's alpha is exactly 1; at any lower alpha the
                    // tap is ignored, so dimming the bar also disables it.
                    if (frameLayout.getAlpha() == ((float) 1)) {
                        bookDetailFragment.buyOrAccessBook();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flFloatingTop");
                throw null;
            case 1:
                BaseFragment baseFragment = this.owner;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                // The fragment stack holds a single reused list fragment, so its source is set to
                // Similar before that same instance is pushed.
                baseFragment.commonData.activity.getFragmentStack().mediaListFragment.source = MediaListFragment.Source.Similar;
                MainActivity mainActivity = baseFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().mediaListFragment);
                return;
            case 2:
                BookDetailFragment bookDetailFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment2, "this$0");
                bookDetailFragment2.buyOrAccessBook();
                return;
            case 3:
                BaseFragment baseFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                MainActivity mainActivity2 = baseFragment2.commonData.activity;
                mainActivity2.pushFragment(mainActivity2.getFragmentStack().subscriptionFragment);
                return;
            case 4:
                BookDetailFragment bookDetailFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment3, "this$0");
                // The paired media goes through msgBundle. A new MediaDetailFragment is created
                // with coverTransitionPending false, rather than a stack instance being reused.
                bookDetailFragment3.commonData.msgBundle.put("media", bookDetailFragment3.pairedMedia);
                MediaDetailFragment mediaDetailFragment = new MediaDetailFragment();
                mediaDetailFragment.coverTransitionPending = false;
                bookDetailFragment3.commonData.activity.pushFragment(mediaDetailFragment);
                return;
            case 5:
                BookDetailFragment bookDetailFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment4, "this$0");
                bookDetailFragment4.commonData.msgBundle.put("media", bookDetailFragment4.fullMedia);
                Media media = bookDetailFragment4.fullMedia;
                Intrinsics.checkNotNull(media);
                // The destination depends on the full media's type id: 1 opens a new
                // MediaDetailFragment, 2 opens a new BookDetailFragment with skipCoverAnimation
                // false, and any other id opens nothing, although the bundle entry has already
                // been written.
                if (media.type.id == 1) {
                    MediaDetailFragment mediaDetailFragment2 = new MediaDetailFragment();
                    mediaDetailFragment2.coverTransitionPending = false;
                    bookDetailFragment4.commonData.activity.pushFragment(mediaDetailFragment2);
                    return;
                }
                Media media2 = bookDetailFragment4.fullMedia;
                Intrinsics.checkNotNull(media2);
                if (media2.type.id == 2) {
                    BookDetailFragment bookDetailFragment5 = new BookDetailFragment();
                    bookDetailFragment5.skipCoverAnimation = false;
                    bookDetailFragment4.commonData.activity.pushFragment(bookDetailFragment5);
                    return;
                }
                return;
            case 6:
                BookDetailFragment bookDetailFragment6 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment6, "this$0");
                Media media3 = bookDetailFragment6.media;
                Intrinsics.checkNotNull(media3);
                // Both media and its hardCopyLink must be non-null, or the checks throw before
                // openUrl runs.
                String str = media3.hardCopyLink;
                Intrinsics.checkNotNullExpressionValue(str, "media!!.hardCopyLink");
                AppUtils.openUrl(str);
                return;
            case 7:
                BookDetailFragment bookDetailFragment7 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment7, "this$0");
                bookDetailFragment7.commonData.msgBundle.put("media", bookDetailFragment7.media);
                BookDetailFragment bookDetailFragment8 = bookDetailFragment7;
                // The popup is built against the popup manager, which is then switched to shown;
                // the new instance itself is not kept here.
                new DetailsMenuPopup(bookDetailFragment8.getPopupManager());
                bookDetailFragment7.getPopupManager().setShown(true);
                return;
            case 8:
                BookDetailFragment bookDetailFragment9 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment9, "this$0");
                // A mobile value of "missing" means registration opens with the loginFirst text,
                // and the gift popup is not created.
                if (Intrinsics.areEqual(bookDetailFragment9.commonData.mobile, "missing")) {
                    String str2 = bookDetailFragment9.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(str2, "D.lang.get(Key.loginFirst)");
                    bookDetailFragment9.openRegister(str2);
                    return;
                }
                bookDetailFragment9.commonData.msgBundle.put("media", bookDetailFragment9.media);
                GiftPopup giftPopup = new GiftPopup(bookDetailFragment9.getPopupManager());
                bookDetailFragment9.getPopupManager().setShown(true);
                return;
            case 9:
                BookDetailFragment bookDetailFragment10 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment10, "this$0");
                if (Intrinsics.areEqual(bookDetailFragment10.commonData.mobile, "missing")) {
                    String str3 = bookDetailFragment10.commonData.lang.get(TextKey.loginForComment);
                    Intrinsics.checkNotNullExpressionValue(str3, "D.lang.get(Key.loginForComment)");
                    bookDetailFragment10.openRegister(str3);
                    return;
                }
                // The stale "comment" entry is removed and the reused SendCommentFragment is
                // switched to NewComment mode before it is pushed.
                bookDetailFragment10.commonData.msgBundle.remove("comment");
                SendCommentFragment sendCommentFragment = bookDetailFragment10.commonData.activity.getFragmentStack().sendCommentFragment;
                Objects.requireNonNull(sendCommentFragment);
                sendCommentFragment.mode = SendCommentFragment.CommentMode.NewComment;
                MainActivity mainActivity3 = bookDetailFragment10.commonData.activity;
                mainActivity3.pushFragment(mainActivity3.getFragmentStack().sendCommentFragment);
                return;
            case 10:
                BaseFragment baseFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(baseFragment3, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // commentPos is cleared before the shared comments fragment is pushed.
                baseFragment3.commonData.msgBundle.remove("commentPos");
                MainActivity mainActivity4 = baseFragment3.commonData.activity;
                mainActivity4.pushFragment(mainActivity4.getFragmentStack().commentsFragment);
                return;
            case 11:
                BookDetailFragment bookDetailFragment11 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment11, "this$0");
                FrameLayout frameLayout2 = bookDetailFragment11.loader;
                if (frameLayout2 != null) {
                    // The loader is shown and the demo icon hidden before the chapters request for
                    // this media starts; handler code 4 decides what is done with the reply.
                    frameLayout2.setVisibility(View.VISIBLE);
                    ImageView imageView = bookDetailFragment11.demoIcon;
                    if (imageView != null) {
                        imageView.setVisibility(View.INVISIBLE);
                        ApiService apiInterface = bookDetailFragment11.getApiInterface();
                        String str4 = bookDetailFragment11.commonData.token;
                        Media media4 = bookDetailFragment11.media;
                        Intrinsics.checkNotNull(media4);
                        ApiCall apiCall = new ApiCall(apiInterface.getChapters(str4, media4.id));
                        apiCall.setListener(new ApiResponseHandler(apiCall, bookDetailFragment11, 4)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivDemo");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("lvLoader");
                throw null;
            case 12:
                BookDetailFragment bookDetailFragment12 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment12, "this$0");
                ImageView imageView2 = bookDetailFragment12.favoriteIcon1;
                if (imageView2 != null) {
                    // Optimistic update: the icons swap and media.isFavorite becomes true before
                    // the addFavorite request is sent, and the confirmation dialog appears without
                    // waiting for the reply.
                    imageView2.setVisibility(View.GONE);
                    ImageView imageView3 = bookDetailFragment12.favoriteIcon2;
                    if (imageView3 != null) {
                        imageView3.setVisibility(View.VISIBLE);
                        Media media5 = bookDetailFragment12.media;
                        Intrinsics.checkNotNull(media5);
                        media5.isFavorite = true;
                        ApiService apiInterface2 = bookDetailFragment12.getApiInterface();
                        String str5 = bookDetailFragment12.commonData.token;
                        Media media6 = bookDetailFragment12.media;
                        Intrinsics.checkNotNull(media6);
                        ApiCall apiCall2 = new ApiCall(apiInterface2.addFavorite(str5, media6.id));
                        apiCall2.setListener(new ApiResponseHandler(apiCall2, bookDetailFragment12, 1)).start();
                        MessageDialog messageDialog = new MessageDialog(bookDetailFragment12.requireContext(), bookDetailFragment12.commonData.lang.get(TextKey.addedToFavorites));
                        messageDialog.show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivFavorite2");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("ivFavorite1");
                throw null;
            case 13:
                BookDetailFragment bookDetailFragment13 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment13, "this$0");
                ImageView imageView4 = bookDetailFragment13.favoriteIcon1;
                if (imageView4 != null) {
                    // This case mirrors case 12 for removal: the icons swap back and isFavorite
                    // becomes false before deleteFavorite is sent with handler code 2, and no
                    // confirmation dialog is shown.
                    imageView4.setVisibility(View.VISIBLE);
                    ImageView imageView5 = bookDetailFragment13.favoriteIcon2;
                    if (imageView5 != null) {
                        imageView5.setVisibility(View.GONE);
                        Media media7 = bookDetailFragment13.media;
                        Intrinsics.checkNotNull(media7);
                        media7.isFavorite = false;
                        ApiService apiInterface3 = bookDetailFragment13.getApiInterface();
                        String str6 = bookDetailFragment13.commonData.token;
                        Media media8 = bookDetailFragment13.media;
                        Intrinsics.checkNotNull(media8);
                        ApiCall apiCall3 = new ApiCall(apiInterface3.deleteFavorite(str6, media8.id));
                        apiCall3.setListener(new ApiResponseHandler(apiCall3, bookDetailFragment13, 2)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivFavorite2");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("ivFavorite1");
                throw null;
            default:
                BookDetailFragment bookDetailFragment14 = this.owner;
                Intrinsics.checkNotNullParameter(bookDetailFragment14, "this$0");
                // Runs for every id outside 0 to 13. It dismisses the message dialog, marks the
                // media bought locally, republishes it under "media" and redraws the details
                // through populateMediaDetails.
                bookDetailFragment14.getMsgDialog().dismiss();
                Media media9 = bookDetailFragment14.media;
                Intrinsics.checkNotNull(media9);
                media9.isBought = true;
                bookDetailFragment14.commonData.msgBundle.put("media", bookDetailFragment14.media);
                bookDetailFragment14.populateMediaDetails();
                return;
        }
    }
}
