/*
 * Handles the buttons of the BookBundleFragment screen, with one listener per button chosen by an
 * action code fixed at construction. Navigation actions write into the shared commonData, such as
 * the fragment stack and msgBundle, before pushing the target fragment. Network actions build an
 * ApiCall from the fragment's API interface and the session token, attach an EbookResponseHandler
 * with its own code and start it. Popup actions put the media into msgBundle, create the popup and
 * mark the popup manager shown. Codes 9 and 10 first send users without a mobile number to
 * registration.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.language.TextKey;
import app.player.PopupController;
import app.popup.DetailsMenuPopup;
import app.popup.GiftPopup;
import app.views.anim.ToastMessage;
import ir.selsavio.app.activities.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import model.Media;
import network.api.ApiCall;
import network.api.ApiService;

import java.util.Objects;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final BookBundleFragment fragment;

    /**
     * There is only a default branch, so every code stores the fragment the same way; the code
     * matters only in onClick.
     */
    public FragmentClickListener(BookBundleFragment fragment, int i) {
        this.action = i;
        switch (i) {
            default:
                this.fragment = fragment;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                BaseFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The list's source is set to Similar before the push, so the value is already in
                // place when the media list fragment is pushed.
                fragment.commonData.activity.getFragmentStack().mediaListFragment.source = MediaListFragment.Source.Similar;
                MainActivity activity = fragment.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().mediaListFragment);
                return;
            case 1:
                BookBundleFragment fragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                FrameLayout frameLayout = fragment3.flFloatingTop;
                if (frameLayout != null) {
                    // The buy action runs only while the floating top bar is fully opaque. At any
                    // other alpha, such as 0.5, the tap is ignored.
                    if (((double) frameLayout.getAlpha()) == 1.0d) {
                        fragment3.onBuyClicked();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("flFloatingTop");
                throw null;
            case 2:
                BookBundleFragment fragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                FrameLayout frameLayout2 = fragment4.lvLoader;
                if (frameLayout2 != null) {
                    // The loader is shown and the demo icon hidden before the chapter request
                    // starts, and handler code 2 receives the reply.
                    frameLayout2.setVisibility(View.VISIBLE);
                    ImageView imageView = fragment4.ivDemo;
                    if (imageView != null) {
                        imageView.setVisibility(View.INVISIBLE);
                        ApiService apiInterface = fragment4.getApiInterface();
                        String str = fragment4.commonData.token;
                        Media lastMedia = fragment4.media;
                        Intrinsics.checkNotNull(lastMedia);
                        ApiCall request = new ApiCall(apiInterface.getChapters(str, lastMedia.id));
                        request.setListener(new EbookResponseHandler(request, fragment4, 2)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivDemo");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("lvLoader");
                throw null;
            case 3:
                BookBundleFragment fragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment5, "this$0");
                ImageView imageView2 = fragment5.ivFavorite1;
                if (imageView2 != null) {
                    // The icons flip and isFavorite is set before the server answers, and the
                    // toast is shown without waiting either. The local state does not depend on
                    // the response handled by action 5.
                    imageView2.setVisibility(View.GONE);
                    ImageView imageView3 = fragment5.ivFavorite2;
                    if (imageView3 != null) {
                        imageView3.setVisibility(View.VISIBLE);
                        Media lastMedia2 = fragment5.media;
                        Intrinsics.checkNotNull(lastMedia2);
                        lastMedia2.isFavorite = true;
                        ApiService apiInterface2 = fragment5.getApiInterface();
                        String str2 = fragment5.commonData.token;
                        Media lastMedia3 = fragment5.media;
                        Intrinsics.checkNotNull(lastMedia3);
                        ApiCall request2 = new ApiCall(apiInterface2.addFavorite(str2, lastMedia3.id));
                        request2.setListener(new EbookResponseHandler(request2, fragment5, 5)).start();
                        Context a0 = fragment5.requireContext();
                        String str3 = fragment5.commonData.lang.get(TextKey.addedToFavorites);
                        Intrinsics.checkNotNullExpressionValue(str3, "D.lang.get(TextKey.addedToFavorites)");
                        new ToastMessage(a0, str3).show();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivFavorite2");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("ivFavorite1");
                throw null;
            case 4:
                BookBundleFragment fragment6 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment6, "this$0");
                ImageView imageView4 = fragment6.ivFavorite1;
                if (imageView4 != null) {
                    // Mirrors the add branch with handler action 1 and no toast.
                    imageView4.setVisibility(View.VISIBLE);
                    ImageView imageView5 = fragment6.ivFavorite2;
                    if (imageView5 != null) {
                        imageView5.setVisibility(View.GONE);
                        Media lastMedia4 = fragment6.media;
                        Intrinsics.checkNotNull(lastMedia4);
                        lastMedia4.isFavorite = false;
                        ApiService apiInterface3 = fragment6.getApiInterface();
                        String str4 = fragment6.commonData.token;
                        Media lastMedia5 = fragment6.media;
                        Intrinsics.checkNotNull(lastMedia5);
                        ApiCall request3 = new ApiCall(apiInterface3.deleteFavorite(str4, lastMedia5.id));
                        request3.setListener(new EbookResponseHandler(request3, fragment6, 1)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("ivFavorite2");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("ivFavorite1");
                throw null;
            case 5:
                BookBundleFragment fragment7 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment7, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // Unlike most cases, this one and case 6 throw if the clicked view is null.
                fragment7.updateAbstract();
                return;
            case 6:
                BaseFragment fragment8 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment8, "this$0");
                Intrinsics.checkNotNullParameter(view, "view");
                // commentPos is removed from msgBundle before the push, so no value left by an
                // earlier visit is carried to the comments fragment.
                fragment8.commonData.msgBundle.remove("commentPos");
                MainActivity activity2 = fragment8.commonData.activity;
                activity2.pushFragment(activity2.getFragmentStack().commentsFragment);
                return;
            case 7:
                BookBundleFragment fragment10 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment10, "this$0");
                fragment10.onBuyClicked();
                return;
            case 8:
                BookBundleFragment fragment11 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment11, "this$0");
                fragment11.commonData.msgBundle.put("media", fragment11.media);
                PopupController popupManager = fragment11.getPopupManager();
                // The media is put into msgBundle before the popup is built from the popup
                // manager. The popup instance is not kept, and the manager is then marked shown.
                new DetailsMenuPopup(popupManager);
                fragment11.getPopupManager().setShown(true);
                return;
            case 9:
                BookBundleFragment fragment12 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment12, "this$0");
                // A user whose commonData.mobile holds the string missing is sent to registration
                // with the loginFirst text, and no popup opens.
                if (Intrinsics.areEqual(fragment12.commonData.mobile, "missing")) {
                    String str5 = fragment12.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(str5, "D.lang.get(TextKey.loginFirst)");
                    fragment12.openRegistration(str5);
                    return;
                }
                fragment12.commonData.msgBundle.put("media", fragment12.media);
                PopupController popupManager2 = fragment12.getPopupManager();
                new GiftPopup(popupManager2);
                fragment12.getPopupManager().setShown(true);
                return;
            case 10:
                BookBundleFragment fragment13 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment13, "this$0");
                if (Intrinsics.areEqual(fragment13.commonData.mobile, "missing")) {
                    String str6 = fragment13.commonData.lang.get(TextKey.loginForComment);
                    Intrinsics.checkNotNullExpressionValue(str6, "D.lang.get(TextKey.loginForComment)");
                    fragment13.openRegistration(str6);
                    return;
                }
                // Any comment left in msgBundle is cleared and the mode is set to NewComment, both
                // before the push, so the shared send-comment fragment is configured before it is
                // shown.
                fragment13.commonData.msgBundle.remove("comment");
                SendCommentFragment sendCommentFragment = fragment13.commonData.activity.getFragmentStack().sendCommentFragment;
                SendCommentFragment.CommentMode commentMode = SendCommentFragment.CommentMode.NewComment;
                Objects.requireNonNull(sendCommentFragment);
                sendCommentFragment.mode = commentMode;
                MainActivity activity3 = fragment13.commonData.activity;
                activity3.pushFragment(activity3.getFragmentStack().sendCommentFragment);
                return;
            // Every code outside 0 to 10 lands here. The message dialog is dismissed, the media is
            // marked bought and stored in msgBundle, and then bindMedia is called with the updated
            // media in place.
            default:
                BookBundleFragment fragment15 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment15, "this$0");
                fragment15.getMsgDialog().dismiss();
                Media lastMedia6 = fragment15.media;
                Intrinsics.checkNotNull(lastMedia6);
                lastMedia6.isBought = true;
                fragment15.commonData.msgBundle.put("media", fragment15.media);
                fragment15.bindMedia();
                return;
        }
    }
}
