/*
 * Routes the completion of an API request back to the screen or list that started it. Each
 * constructor stores the finished ApiCall, the owning view, fragment or view holder and two values
 * it needs, and fixes kind. onDone then casts those fields back and runs the matching branch.
 * Every branch acts only when the call's code is 1 and otherwise returns without doing anything.
 * The player branches parse a chapter list, keep only chapters, store them in the chapter DAO and
 * the shared message bundle, and play the requested chapter; the others log in, close the comment
 * form, insert replies or start a subscription purchase.
 */
package app.core;

import android.view.View;

import app.db.dao.ChapterDao;
import app.player.AudioPlayerView;
import app.player.ChapterListType2;
import app.player.ChapterListTypeToken;
import app.player.ChapterListType;
import app.player.PlayerOverlay;
import app.player.PlayerDragPanel;
import app.player.PlayerUi;
import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;
import app.tasks2.ApiResultTask;
import app.ui.ChapterListToken;
import app.ui.FullScreenVideoFragment;
import app.ui.LoginFragment;
import app.ui.SendCommentFragment;
import app.ui.adapter.CommentListType;
import app.ui.adapter.CommentThreadAdapter;
import app.ui.adapter.ReplyState;
import app.ui.adapter.SelectableItem;
import app.ui.adapter.SubscriptionAdapter;

import retrofit2.Call;

import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.SButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import com.google.gson.Gson;

import callback.Callback;

import model.Chapter;
import model.ChapterPosition;
import model.Comment;

import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single callback type for several API results (the Firebase fetch of kind 0 is kept in
 * ApiTaskLibrary). kind picks the branch, and the meaning of target, context, data and extra
 * depends on which constructor set them.
 */
public final class ApiTask implements Callback {
    /**
     * Fourth constructor argument: a ChapterPosition for the player kinds, the password for kind
     * 1, the comment body for kind 2, the parent SelectableItem for kind 4 and the
     * SubscriptionAdapter for kind 5.
     */
    public final Object extra;
    /**
     * The owner whose methods onDone calls back: a player view, fragment or view holder, depending
     * on kind.
     */
    public final Object context;
    /**
     * A Chapter for kinds 3, 6, 7 and 8, the mobile for kind 1, the title for kind 2, the
     * CommentThreadAdapter for kind 4 and the ReplyState for kind 5.
     */
    public final Object data;
    /**
     * The ApiCall whose code and result every branch reads; it is always the first constructor
     * argument.
     */
    public final Object target;
    /**
     * Set only by the constructors: 1 to 8 for the API callbacks.
     */
    public final int kind;


    /**
     * Reads code and result from the ApiCall in target, so it relies on that call having finished
     * before it runs; the casts below only succeed because each constructor pairs its kind with
     * matching field types.
     */
    @Override
    public void onDone() {
        switch (this.kind) {
            // Handles kind 8, set by the PlayerUi constructor, and any kind not listed
            // below.
            default: {
                ApiCall apiService = (ApiCall)this.target;
                PlayerUi this$0 = (PlayerUi)context;
                Chapter chapter = (Chapter)data;
                ChapterPosition chapterPosition = (ChapterPosition)extra;

                // Each Intrinsics check throws if a stored field is null, so a task built with a
                // null argument fails here before the response is looked at.
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(chapter, "$chapter");
                Intrinsics.checkNotNullParameter(chapterPosition, "$info");

                // A code of 1 is the only result acted on; a null or any other code leaves the
                // player untouched.
                if (apiService.code != null && apiService.code == 1) {
                    Gson jsonParser = new Gson();
                    ChapterListType2 chapterListType2 = new ChapterListType2();
                    Object parsed = jsonParser.fromJson(apiService.result, chapterListType2.getType());
                    Intrinsics.checkNotNullExpressionValue(parsed,
                            "Gson().fromJson(apiService.result,\n                            object : TypeToken<List<Chapter>>() {}.type)");
                    // Chapters are set twice: first the full parsed list, then only the entries
                    // getChaptersOnly keeps, so getChapters is read in between to feed that
                    // filter.
                    this$0.setChapters((List)parsed);

                    ArrayList<Chapter> chaptersOnly = Chapter.getChaptersOnly(this$0.getChapters());

                    Intrinsics.checkNotNullExpressionValue(chaptersOnly, "getChaptersOnly(chapters)");
                    this$0.setChapters(chaptersOnly);
                    // The DAO and the message bundle both receive the filtered list, so readers of
                    // "chapters" see the same list that is played from.
                    this$0.commonData.db.chapterDao().insert((List)this$0.getChapters());
                    this$0.commonData.msgBundle.put("chapters", this$0.getChapters());

                    // The loop has no break: every chapter whose id equals the requested one is
                    // played in list order, and if none matches nothing plays.
                    Iterator iterator = this$0.getChapters().iterator();
                    while (iterator.hasNext()) {
                        Chapter chapter2 = (Chapter)iterator.next();
                        if (chapter2.id == chapter.id) {
                            this$0.playChapter(chapter2, chapterPosition);
                        }
                    }

                    return;
                } else {
                    return;
                }

            }
            // Same flow as the default branch, but the filtered list is never stored on the
            // overlay; it goes only to the database, the bundle and applyChapter, and storage is
            // reached through the AppState singleton.
            case 7: {
                ApiCall apiService = (ApiCall)this.target;
                PlayerOverlay this$0 = (PlayerOverlay)context;
                Chapter chapter = (Chapter)data;
                ChapterPosition info = (ChapterPosition)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(chapter, "$chapter");
                Intrinsics.checkNotNullParameter(info, "$info");

                if (apiService.code != null && apiService.code == 1) {
                    ArrayList<Chapter> chaptersOnly = Chapter.getChaptersOnly((List)new Gson()
                            .fromJson(apiService.result, new ChapterListType().getType()));
                    ChapterDao chapterDao = AppState.getInstance().db.chapterDao();
                    // Throws if getChaptersOnly returned null, before the insert is attempted.
                    Intrinsics.checkNotNull(chaptersOnly);
                    chapterDao.insert(chaptersOnly);
                    AppState.getInstance().msgBundle.put("chapters", chaptersOnly);
                    for (Chapter chapter1 : chaptersOnly) {
                        if (chapter1.id == chapter.id) {
                            this$0.applyChapter(chapter1, info);
                        }
                    }
                }
                return;
            }

            // Same flow as kind 8, with the view's chapters field written directly instead of
            // through a setter.
            case 6: {
                ApiCall apiService = (ApiCall)this.target;
                AudioPlayerView this$0 = (AudioPlayerView)context;
                Chapter chapter = (Chapter)data;
                ChapterPosition info = (ChapterPosition)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(chapter, "$chapter");
                Intrinsics.checkNotNullParameter(info, "$info");

                if (apiService.code != null && apiService.code == 1) {
                    // The inner assignment runs first, so chapters briefly holds the full parsed
                    // list, which getChaptersOnly filters and then replaces.
                    this$0.chapters = Chapter.getChaptersOnly(this$0.chapters = (List)new Gson()
                            .fromJson(apiService.result, new ChapterListTypeToken().getType()));
                    ChapterDao chapterDao = this$0.commonData.db.chapterDao();
                    List chapters = this$0.chapters;
                    Intrinsics.checkNotNull(chapters);
                    chapterDao.insert(chapters);
                    this$0.commonData.msgBundle.put("chapters", this$0.chapters);
                    Iterable iterable = this$0.chapters;
                    Intrinsics.checkNotNull(iterable);
                    for (Chapter chapter1 : (Iterable<Chapter>)iterable) {
                        if (chapter1.id == chapter.id) {
                            this$0.playChapter(chapter1, info);
                        }
                    }
                }
                return;
            }
            // Handles the credit check for a subscription item. The whole branch sits in a try so
            // the checked JSONException from JSONObject parsing can leave onDone through
            // sneakyThrow unchanged.
            case 5: {
                try {
                    ApiCall apiService = (ApiCall)this.target;
                    SubscriptionAdapter.SubscriptionViewHolder this$0 = (SubscriptionAdapter.SubscriptionViewHolder)context;
                    ReplyState mData = (ReplyState)data;
                    SubscriptionAdapter this$1 = (SubscriptionAdapter)extra;

                    Intrinsics.checkNotNullParameter(apiService, "$apiService");
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    Intrinsics.checkNotNullParameter(mData, "$mData");
                    Intrinsics.checkNotNullParameter(this$1, "this$1");

                    if (apiService.code != null && apiService.code == 1) {
                        // Loading stops before parsing, so a malformed body still leaves the
                        // loader stopped while the exception propagates.
                        this$0.stopLoading();
                        JSONObject object = new JSONObject(apiService.result);
                        // All four keys are required; a missing key or a value of the wrong type
                        // makes JSONObject throw JSONException out of onDone.
                        boolean enoughCredit = object.getBoolean("enoughCredit");
                        int requiredCredit = object.getInt("requiredCredit");
                        int userCredit = object.getInt("userCredit");
                        boolean iap = object.getBoolean("iap");
                        if (enoughCredit) {
                            // With enough credit, the tapped item's id is put in the bundle under
                            // subItemId before the confirmation popup is created and the popup
                            // manager is marked shown.
                            int id = mData.info.id;
                            this$0.adapter.commonData.msgBundle.put("subItemId", id);
                            new ConfirmPurchasePopup(this$0.adapter.getPopupManager(), 1);
                            this$0.adapter.getPopupManager().setShown(true);
                        } else {
                            AppState.AppMode appMode = this$1.commonData.appMode;
                            // The && binds tighter than ||, so a direct purchase is made when the
                            // app mode is neither of the two tested modes, or whenever iap is
                            // false. Only in one of those two modes with iap true does the credit
                            // popup appear. Example: iap false in any mode goes straight to
                            // buySubscription.
                            if (appMode != AppState.AppMode.CafeBazaar
                                    && appMode != AppState.AppMode.Myket || !iap) {
                                // The item is re-read from the adapter at the holder's current
                                // position rather than taken from mData, so the purchase targets
                                // the row the holder shows now.
                                Object selected = this$0.adapter.items.get(this$0.getAbsoluteAdapterPosition());
                                Intrinsics.checkNotNullExpressionValue(selected, "data[absoluteAdapterPosition]");
                                ReplyState selectedItem = (ReplyState)selected;
                                SubscriptionAdapter adapter = this$0.adapter;
                                ApiService apiInterface = adapter.apiInterface;
                                // apiInterface is a late-initialised property; if it was never set
                                // this throws instead of making the call.
                                if (apiInterface == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("apiInterface");
                                    throw null;
                                }
                                Call<ApiResponse> call = apiInterface.buySubscription(adapter.commonData.token, selectedItem.info.id);
                                ApiCall buyCall = new ApiCall(call);
                                SubscriptionAdapter outerAdapter = this$0.adapter;
                                // The purchase request gets its own ApiResultTask listener with
                                // this holder and adapter, and the loader is shown right after
                                // start so it covers the request.
                                buyCall.setListener(new ApiResultTask(buyCall, this$0, outerAdapter)).start();
                                this$0.showLoader();
                            } else {
                                // Both credit values go into the bundle before the purchase popup
                                // is built.
                                this$0.adapter.commonData.msgBundle.put("requiredCredit", requiredCredit);
                                this$0.adapter.commonData.msgBundle.put("userCredit", userCredit);
                                new PurchasePopup(this$0.adapter.getPopupManager(), 1);
                                this$0.adapter.getPopupManager().setShown(true);
                            }
                        }
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }
            // Inserts fetched replies directly under their parent comment in a thread list.
            case 4: {
                ApiCall apiService = (ApiCall)this.target;
                CommentThreadAdapter.ThreadCommentViewHolder this$0 = (CommentThreadAdapter.ThreadCommentViewHolder)context;
                CommentThreadAdapter this$1 = (CommentThreadAdapter)data;
                SelectableItem mData = (SelectableItem)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(this$1, "this$1");
                Intrinsics.checkNotNullParameter(mData, "$mData");

                if (apiService.code != null && apiService.code == 1) {
                    this$0.repliesProgress.setVisibility(View.INVISIBLE);
                    try {
                        // Lets the checked JSONException be caught below.
                        if (false) {
                            throw (JSONException) null;
                        }
                        Gson jsonParser = new Gson();
                        CommentListType commentListType = new CommentListType();
                        List<Comment> replies = (List<Comment>)jsonParser.fromJson(apiService.result, commentListType.getType());
                        // index is one past the parent's position, so replies follow it. If the
                        // parent is not in items, indexOf gives -1 and insertion starts at 0.
                        int index = this$1.items.indexOf(mData) + 1;
                        int i = 0;
                        // size is the last index; an empty reply list gives -1 and the loop is
                        // skipped. For 3 replies size is 2 and the do-while runs for i = 0, 1, 2,
                        // placing them at index, index+1 and index+2 in received order.
                        int size = replies.size() - 1;
                        if (0 <= size) {
                            do {
                                Comment reply = replies.get(i);
                                Comment parent = mData.item;
                                Intrinsics.checkNotNull(parent);
                                // Each reply is tagged with the parent's id as its commentId; a
                                // null parent item makes the check above throw.
                                reply.commentId = parent.id;
                                this$1.items.add(index + i, new SelectableItem(replies.get(i)));
                            } while (i++ != size);
                        }
                        // The whole list is redrawn once after all inserts rather than per row.
                        this$1.notifyDataSetChanged();
                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
                return;
            }
            // Loads chapters into the video panel held by the activity's player state, then plays
            // the requested one through the fragment.
            case 3: {
                ApiCall apiService = (ApiCall)this.target;
                FullScreenVideoFragment this$0 = (FullScreenVideoFragment)context;
                Chapter chapter = (Chapter)data;
                ChapterPosition info = (ChapterPosition)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(chapter, "$chapter");
                Intrinsics.checkNotNullParameter(info, "$info");

                if (apiService.code != null && apiService.code == 1) {
                    // playerState and its videoPanel are looked up again before each use, and each
                    // lookup must be non-null or the check throws.
                    PlayerDragPanel playerPanel = this$0.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerPanel);
                    PlayerUi videoPanel = playerPanel.videoPanel;
                    Intrinsics.checkNotNull(videoPanel);

                    Gson jsonParser = new Gson();
                    ChapterListToken chapterListToken = new ChapterListToken();
                    Object parsed = jsonParser.fromJson(apiService.result, chapterListToken.getType());
                    Intrinsics.checkNotNullExpressionValue(parsed,
                            "Gson().fromJson(apiService.result,\n                            object : TypeToken<List<Chapter>>() {}.type)");
                    // The raw parsed list is set first so getChapters can hand it to the filter,
                    // and the filtered list then replaces it on the same panel.
                    videoPanel.setChapters((List)parsed);

                    PlayerDragPanel playerPanel2 = this$0.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerPanel2);
                    PlayerUi videoPanel2 = playerPanel2.videoPanel;
                    Intrinsics.checkNotNull(videoPanel2);

                    ArrayList<Chapter> chaptersOnly = Chapter.getChaptersOnly(videoPanel2.getChapters());

                    Intrinsics.checkNotNullExpressionValue(chaptersOnly, "getChaptersOnly(chapters)");
                    PlayerDragPanel playerPanel3 = this$0.commonData.activity.playerState;
                    Intrinsics.checkNotNull(playerPanel3);
                    PlayerUi videoPanel3 = playerPanel3.videoPanel;

                    Intrinsics.checkNotNull(videoPanel3);
                    videoPanel3.setChapters(chaptersOnly);
                    // The DAO and the bundle receive the filtered list, and every chapter with the
                    // requested id is played, with no break after the first.
                    this$0.commonData.db.chapterDao().insert((List) chaptersOnly);
                    this$0.commonData.msgBundle.put("chapters", chaptersOnly);
                    Iterator iterator = chaptersOnly.iterator();

                    while (iterator.hasNext()) {
                        Chapter chapter1 = (Chapter) iterator.next();
                        if (chapter1.id == chapter.id) {
                            this$0.playChapter(chapter1, info);
                        }
                    }
                }
                return;
            }
            // Finishes sending a comment once the server accepts it.
            case 2: {
                ApiCall apiService = (ApiCall)this.target;
                SendCommentFragment this$0 = (SendCommentFragment)context;
                String title = (String)data;
                String content = (String)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(title, "$title");
                Intrinsics.checkNotNullParameter(content, "$content");


                if (apiService.code != null && apiService.code == 1) {
                    SButton sButton = this$0.sendButton;
                    // sendButton is late-initialised; if unset this throws with the property name
                    // sbSend.
                    if (sButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sbSend");
                        throw null;
                    }
                    sButton.hideLoading();
                    this$0.showConfirmMessage();
                    // The fragment's comment must already exist, or the check throws; it receives
                    // the sent title and content so the local copy matches what was posted.
                    Comment comment = this$0.comment;
                    Intrinsics.checkNotNull(comment);

                    comment.title = title;
                    comment = this$0.comment;
                    Intrinsics.checkNotNull(comment);

                    comment.message = content;
                    // refreshMediaDetails is set before the fragment is popped.
                    this$0.commonData.msgBundle.put("refreshMediaDetails", Boolean.TRUE);
                    this$0.commonData.activity.popFragment();
                }

                return;
            }
            // A successful first call clears mode in the bundle and then logs in again through
            // performLogin with the same mobile and password.
            case 1: {
                ApiCall apiService = (ApiCall)this.target;
                LoginFragment this$0 = (LoginFragment)context;
                String mobile = (String)data;
                String pass = (String)extra;

                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(mobile, "$mobile");
                Intrinsics.checkNotNullParameter(pass, "$pass");

                if (apiService.code != null && apiService.code == 1) {
                    this$0.commonData.msgBundle.put("mode", null);
                    this$0.performLogin(mobile, pass);
                }

                return;
            }
        }
    }

    /**
     * Every constructor fixes kind and fills target, context, data and extra in that order; kind 8
     * falls to the default branch of onDone.
     */
    public ApiTask(ApiCall apiCall, PlayerUi videoPlayerView, Chapter chapter, ChapterPosition chapterPosition) {
        this.kind = 8;
        this.target = apiCall;
        this.context = videoPlayerView;
        this.data = chapter;
        this.extra = chapterPosition;
    }

    public ApiTask(ApiCall apiCall, PlayerOverlay miniPlayerView, Chapter chapter, ChapterPosition chapterPosition) {
        this.kind = 7;
        this.target = apiCall;
        this.context = miniPlayerView;
        this.data = chapter;
        this.extra = chapterPosition;
    }

    public ApiTask(ApiCall apiCall, AudioPlayerView audioPlayerView, Chapter chapter, ChapterPosition chapterPosition) {
        this.kind = 6;
        this.target = apiCall;
        this.context = audioPlayerView;
        this.data = chapter;
        this.extra = chapterPosition;
    }

    /**
     * Kind 4 stores the adapter in data and the parent item in extra, the reverse of kind 5 where
     * the adapter goes in extra.
     */
    public ApiTask(ApiCall apiCall, CommentThreadAdapter.ThreadCommentViewHolder threadCommentViewHolder, CommentThreadAdapter commentThreadAdapter, SelectableItem selectableItem) {
        this.kind = 4;
        this.target = apiCall;
        this.context = threadCommentViewHolder;
        this.data = commentThreadAdapter;
        this.extra = selectableItem;
    }

    public ApiTask(ApiCall apiCall, SubscriptionAdapter.SubscriptionViewHolder subscriptionViewHolder, ReplyState replyState, SubscriptionAdapter subscriptionAdapter) {
        this.kind = 5;
        this.target = apiCall;
        this.context = subscriptionViewHolder;
        this.data = replyState;
        this.extra = subscriptionAdapter;
    }

    public ApiTask(ApiCall apiCall, LoginFragment loginFragment, String mobile, String pass) {
        this.kind = 1;
        this.target = apiCall;
        this.context = loginFragment;
        this.data = mobile;
        this.extra = pass;
    }

    public ApiTask(ApiCall apiCall, SendCommentFragment sendCommentFragment, String title, String content) {
        this.kind = 2;
        this.target = apiCall;
        this.context = sendCommentFragment;
        this.data = title;
        this.extra = content;
    }

    public ApiTask(ApiCall apiCall, FullScreenVideoFragment fullScreenVideoFragment, Chapter chapter, ChapterPosition chapterPosition) {
        this.kind = 3;
        this.target = apiCall;
        this.context = fullScreenVideoFragment;
        this.data = chapter;
        this.extra = chapterPosition;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
