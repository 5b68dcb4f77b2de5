/*
 * Dispatches clicks from the player controls to PlayerUi and to the shared PlayerService.player
 * state. Several branches first check whether the stored mobile value equals "missing"; if so they
 * collapse the player panel and open registration with the loginFirst text instead of acting.
 * Server work goes through ApiCall with a listener that receives the PlayerUi and a numeric code.
 * Chapter and bookmark branches read the chapter list from PlayerUi using
 * PlayerService.player.chapterIndex as the index.
 */
package app.player;

import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.PlayerView;

import app.popup.GiftPopup;
import app.popup.SpeedPopup;
import app.ui.BookmarkFragment2;
import app.ui.adapter.PaymentOption;
import app.language.TextKey;
import app.views.anim.MessageDialog;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.VideoExpandMenu;
import kotlin.jvm.internal.Intrinsics;
import model.Bookmark;
import model.Chapter;
import model.Lookup;
import model.Media;
import model.Note;
import network.api.ApiCall;
import network.api.ApiService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One listener class serves many player controls. action, fixed at construction, selects the
 * branch in onClick. host is the PlayerUi the control belongs to.
 */
public final class ControlClickListener2 implements View.OnClickListener {
    public final PlayerUi host;
    public final int action;

    /**
     * The switch has only a default branch, so host is assigned the same way for every action
     * value.
     */
    public ControlClickListener2(final PlayerUi host, final int action) {
        this.action = action;
        switch (action) {
            default:
                this.host = host;
                break;
        }
    }

    @Override public final void onClick(final View v) {
        switch (action) {
            // Action 0 collapses the drag panel with true; the login branches below pass false.
            case 0: {
                final PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                PlayerDragPanel playerState = owner.commonData.activity.playerState;
                Intrinsics.checkNotNull(playerState);
                playerState.collapse(true);
                return;
            }
            case 1: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 1 toggles download-all: if any chapter of the current media is already
                // downloaded, every download for that media is deleted and the resolver refreshed;
                // otherwise each unchecked option is queued.
                if (PlayerService.player.urlResolver.countDownloaded(PlayerService.player.media.id) > 0) {
                    PlayerService.player.urlResolver.delete(PlayerService.player.media.id);
                    PlayerService.player.urlResolver.refresh();
                } else {
                    ArrayList<PaymentOption> options = owner.dataChapter;
                    if (options == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dataChapter");
                        throw null;
                    }
                    // size is the last index, so an empty list gives -1 and skips the loop. With
                    // three options, i takes 0, 1 and 2 and the loop breaks once next reaches 3.
                    int size = options.size() - 1;
                    if (size >= 0) {
                        int i = 0;
                        while (true) {
                            int next = i + 1;
                            ArrayList<PaymentOption> loopOptions = owner.dataChapter;
                            if (loopOptions == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("dataChapter");
                                throw null;
                            }
                            Boolean checked = loopOptions.get(i).checked;
                            Intrinsics.checkNotNull(checked);
                            if (!checked) {
                                ArrayList<PaymentOption> pendingOptions = owner.dataChapter;
                                if (pendingOptions == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("dataChapter");
                                    throw null;
                                }
                                Chapter chapter = pendingOptions.get(i).type;
                                // The option's chapter and its list index are passed together, so
                                // the option list order must match the chapter order.
                                PlayerService.player.urlResolver.addDownload(PlayerService.player.media, chapter, i);
                            }
                            if (next > size) {
                                break;
                            }
                            i = next;
                        }
                    }
                }
                // Runs after either branch so the button text reflects the new download state.
                owner.updateDownloadAllText();
                return;
            }
            case 2: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 2 flips the video expand menu between expanded and collapsed.
                VideoExpandMenu videoExpandMenu = owner.expandMenu;
                if (videoExpandMenu != null) {
                    videoExpandMenu.setExpanded(!videoExpandMenu.getExpanded());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("emMenu");
                    throw null;
                }
            }
            case 3: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 3 clears pendingPlay and hides the inline video view before pushing the
                // video fragment, so the video is not shown in two places.
                owner.pendingPlay = false;
                PlayerView videoView = owner.playerView;
                if (videoView != null) {
                    videoView.setVisibility(View.INVISIBLE);
                    MainActivity activity = owner.commonData.activity;
                    activity.pushFragment(activity.getFragmentStack().videoFragment);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("exoVideo");
                    throw null;
                }
            }
            case 4: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Actions 4 and 5 set audioMode to true and false; applyAudioMode reads the flag,
                // so it must be set first.
                owner.audioMode = true;
                owner.applyAudioMode();
                return;
            }
            case 5: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.audioMode = false;
                owner.applyAudioMode();
                return;
            }
            case 6: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 6 moves to the next chapter only when one exists: with 5 chapters, index
                // 3 advances to 4, while index 4 does nothing. Position is reset to 0 before
                // setChapter so the new chapter starts from its beginning.
                if (PlayerService.player.chapterIndex < owner.getChapters().size() - 1) {
                    owner.pendingPlay = false;
                    PlayerService.player.position = 0;
                    int i = PlayerService.player.chapterIndex + 1;
                    Chapter chapter = owner.getChapters().get(i);
                    PlayerService.player.setChapter(chapter, i);
                    owner.playCurrentChapter();
                    return;
                }
                return;
            }
            case 7: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 7 mirrors action 6 backwards and does nothing at index 0.
                if (PlayerService.player.chapterIndex > 0) {
                    owner.pendingPlay = false;
                    PlayerService.player.position = 0;
                    int previous = PlayerService.player.chapterIndex - 1;
                    Chapter chapter = owner.getChapters().get(previous);
                    PlayerService.player.setChapter(chapter, previous);
                    owner.playCurrentChapter();
                    return;
                }
                return;
            }
            case 8: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Media media = PlayerService.player.media;
                // Action 8 starts a purchase. The payment-start event is logged only after the
                // login check passes.
                if (Intrinsics.areEqual(owner.commonData.mobile, "missing")) {
                    PlayerDragPanel playerState = owner.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState);
                    playerState.collapse(false);
                    String message = owner.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.loginFirst)");
                    owner.openRegistration(message);
                    return;
                }
                AnalyticsTracker analyticsTracker = owner.commonData.analytics;
                Intrinsics.checkNotNull(media);
                analyticsTracker.logPaymentStart(media);
                // A non-zero final price first checks credit on the server with any discountCode
                // stored in msgBundle, and ApiResponseRunnable handles the reply with code 2; a
                // zero price goes straight to buyMedia.
                if (media.getFinalPrice() != 0.0f) {
                    Media current = PlayerService.player.media;
                    String discountCode = (String) owner.commonData.msgBundle.get("discountCode");
                    ApiService apiService = owner.api;
                    String token = owner.commonData.token;
                    Intrinsics.checkNotNull(current);
                    ApiCall apiCall = new ApiCall(apiService.checkCredit(token, current.id, discountCode));
                    apiCall.setListener(new ApiResponseRunnable(apiCall, owner, 2)).start();
                    return;
                }
                owner.buyMedia();
                return;
            }
            case 9: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.shareMedia();
                return;
            }
            case 10: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                if (Intrinsics.areEqual(owner.commonData.mobile, "missing")) {
                    PlayerDragPanel playerState = owner.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState);
                    playerState.collapse(false);
                    String message = owner.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.loginFirst)");
                    owner.openRegistration(message);
                    return;
                }
                Media media = PlayerService.player.media;
                Intrinsics.checkNotNull(media);
                // The favorite flag and the icons change at once, before the server replies. The
                // callback gets 2 for a delete and 1 for an add.
                if (media.isFavorite) {
                    media.isFavorite = false;
                    ApiCall apiCall = new ApiCall(owner.api.deleteFavorite(owner.commonData.token, media.id));
                    apiCall.setListener(new PurchaseResponseCallback2(apiCall, owner, media, 2)).start();
                } else {
                    media.isFavorite = true;
                    ApiCall apiCall = new ApiCall(owner.api.addFavorite(owner.commonData.token, media.id));
                    apiCall.setListener(new PurchaseResponseCallback2(apiCall, owner, media, 1)).start();
                }
                // Runs after the flag has been flipped, so the icons show the new state while the
                // request is still pending.
                owner.updateFavoriteIcons();
                return;
            }
            case 11: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                if (Intrinsics.areEqual(owner.commonData.mobile, "missing")) {
                    PlayerDragPanel playerState = owner.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerState);
                    playerState.collapse(false);
                    String message = owner.commonData.lang.get(TextKey.loginFirst);
                    Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.loginFirst)");
                    owner.openRegistration(message);
                    return;
                }
                // Action 11 stores the current media in the shared msgBundle under "media" before
                // the gift popup is created and shown.
                owner.commonData.msgBundle.put("media", PlayerService.player.media);
                new GiftPopup(owner.popupManager);
                owner.popupManager.setShown(true);
                return;
            }
            case 12: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 12 creates the speed popup and then marks the popup manager as shown;
                // action 13 shares like action 9.
                new SpeedPopup(owner.popupManager);
                owner.popupManager.setShown(true);
                return;
            }
            case 13: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.shareMedia();
                return;
            }
            case 14: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Action 14 adds a bookmark. When player mode is 4 it shows the demoBookmark
                // message instead and saves nothing.
                if (PlayerService.player.mode == 4) {
                    String message = owner.commonData.lang.get(TextKey.demoBookmark);
                    Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.demoBookmark)");
                    MainActivity activity = owner.commonData.activity;
                    Intrinsics.checkNotNullExpressionValue(activity, "D.activity");
                    new MessageDialog(activity, message).show();
                    return;
                } else if (owner.pendingPlay) {
                    ImageView bookmarkIcon = owner.bookmarkIcon;
                    if (bookmarkIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivBookmark");
                        throw null;
                    }
                    // The bookmark icon is swapped for the tick icon, and BookmarkIconTimer is
                    // started after the insert.
                    bookmarkIcon.setVisibility(View.INVISIBLE);
                    ImageView tickIcon = owner.tickIcon;
                    if (tickIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivTick");
                        throw null;
                    }
                    tickIcon.setVisibility(View.VISIBLE);
                    // The long position is cast to int and then divided, giving whole seconds,
                    // e.g. 125,400 ms gives 125.
                    int positionSec = (int) PlayerService.player.player.getCurrentPosition() / 1000;
                    Calendar instance = Calendar.getInstance();
                    Bookmark bookmark = new Bookmark();
                    // The bookmark records the current chapter and media ids and titles, the
                    // position in seconds and a creation time in seconds; id 0 is passed to the
                    // DAO insert as set here.
                    bookmark.id = 0;
                    bookmark.chapter = new Lookup();
                    bookmark.chapter.id = owner.getChapters().get(PlayerService.player.chapterIndex).id;
                    bookmark.chapter.text = owner.getChapters().get(PlayerService.player.chapterIndex).title;
                    bookmark.media = new Lookup();
                    bookmark.media.id = PlayerService.player.media.id;
                    bookmark.media.text = PlayerService.player.media.getTitle();
                    bookmark.sec = positionSec;
                    bookmark.add = new Note();
                    bookmark.add.ts = (int) (instance.getTimeInMillis() / 1000);
                    owner.commonData.db.bookmarkDao().insert(bookmark);
                    new BookmarkIconTimer(owner).start();
                    return;
                } else {
                    return;
                }
            }
            // Every action value not matched above, including 15, opens the bookmark list; mode 4
            // shows the demoBookmarkList message instead.
            default: {
                PlayerUi owner = host;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                if (PlayerService.player.mode == 4) {
                    String message = owner.commonData.lang.get(TextKey.demoBookmarkList);
                    Intrinsics.checkNotNullExpressionValue(message, "D.lang.get(Key.demoBookmarkList)");
                    MainActivity activity = owner.commonData.activity;
                    Intrinsics.checkNotNullExpressionValue(activity, "D.activity");
                    new MessageDialog(activity, message).show();
                    return;
                }
                // A new BookmarkFragment2 replaces the stored one on each click before it is
                // pushed.
                owner.commonData.activity.getFragmentStack().bookmarkFragment = new BookmarkFragment2();
                MainActivity activity = owner.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().bookmarkFragment);
                return;
            }
        }
    }
}
