/*
 * Handles taps on a comment row, choosing one of four behaviors by the action value fixed at
 * construction: open the comment thread, like, dislike, or start a reply. Each tap reads the row's
 * current adapter position from the holder and works on the adapter's items list and the shared
 * AppState in commonData. Like, dislike and reply first check whether the user is logged in and
 * send them to the login screen if not. Like and dislike change the comment's counts and flags on
 * the spot, redraw the list, then send the matching request through ApiCall with a
 * RequestCallback.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.ui.SendCommentFragment;

import ir.selsavio.app.activities.MainActivity;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import model.Comment;

import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;
import retrofit2.Call;

public final class CommentClickListener implements View.OnClickListener {

    /**
     * Chooses the onClick branch: 0 opens the thread, 1 likes, 2 dislikes, and any other value
     * starts a reply.
     */
    public final int action;
    public final MyCommentAdapter.CommentViewHolder holder;
    public final MyCommentAdapter adapter;

    /**
     * Builds a listener with action 0, so a tap opens the comments screen for this row.
     */
    public CommentClickListener(MyCommentAdapter.CommentViewHolder holder, MyCommentAdapter adapter) {

        this.action = 0;
        this.holder = holder;
        this.adapter = adapter;

    }

    /**
     * Takes the action explicitly; the argument order differs from the two-argument constructor,
     * with the adapter first and the holder second.
     */
    public CommentClickListener(MyCommentAdapter adapter, MyCommentAdapter.CommentViewHolder holder, int action) {

        this.action = action;
        this.adapter = adapter;
        this.holder = holder;

    }

    @Override
    public final void onClick(View view) {

        switch (action) {

            case 0 : {

                RecyclerView.ViewHolder commentHolder = holder;
                MyCommentAdapter commentAdapter = adapter;

                // These checks throw if the holder, adapter or clicked view is null, before any
                // state is touched.
                Intrinsics.checkNotNullParameter(commentHolder, "this$0");
                Intrinsics.checkNotNullParameter(commentAdapter, "this$1");

                Intrinsics.checkNotNullParameter(view, "view");
                // The position is read at click time, not bind time, so it follows moves in the
                // list; a holder with no position gives RecyclerView.NO_POSITION (-1), which is
                // stored as is.
                int position = commentHolder.getAdapterPosition();

                // The position goes into the shared message bundle under "commentPos" before the
                // fragment is pushed, so it is already in place when the comments fragment is
                // shown.
                commentAdapter.commonData.msgBundle.put("commentPos", position);
                MainActivity mainActivity = commentAdapter.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().commentsFragment);

            }
            break;

            case 1 : {

                MyCommentAdapter commentAdapter = adapter;
                MyCommentAdapter.CommentViewHolder commentHolder = holder;

                Intrinsics.checkNotNullParameter(commentAdapter, "this$0");
                Intrinsics.checkNotNullParameter(commentHolder, "this$1");

                // Looks up the row's entry; the cast assumes every element of items is an
                // ItemWrapper holding a non-null Comment.
                Object item = commentAdapter.items.get(commentHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "data[adapterPosition]");
                ItemWrapper entry = (ItemWrapper) item;

                // When commonData.mobile equals "missing", the login screen opens with the
                // localized loginForComment text and no vote is applied.
                if (Intrinsics.areEqual(commentAdapter.commonData.mobile, "missing")) {
                    String string = commentAdapter.commonData.lang.get(TextKey.loginForComment);
                    Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginForComment)");
                    commentHolder.openLogin(string);
                } else {
                    Comment comment = entry.item;
                    Intrinsics.checkNotNull(comment);
                    // On the user's own comment a tap shows the rating dialog instead of voting.
                    if (comment.userInfo.isMe) {
                        commentHolder.showRatingDialog();
                    } else {
                        Intrinsics.checkNotNull(comment);
                        // An already liked comment is left as is, so a second like sends no
                        // request. Switching from a dislike removes it first: likes 4, dislikes 2
                        // with isDisliked true become likes 5, dislikes 1.
                        if (!comment.isLiked) {
                            Intrinsics.checkNotNull(comment);
                            if (comment.isDisliked) {
                                Intrinsics.checkNotNull(comment);
                                comment.dislikes--;
                                Intrinsics.checkNotNull(comment);
                                comment.isDisliked = false;
                            }
                            Intrinsics.checkNotNull(comment);
                            comment.isLiked = true;
                            Intrinsics.checkNotNull(comment);
                            comment.likes++;
                            // Counts change locally and the whole list is redrawn before the
                            // server answers; RequestCallback does not revert them.
                            commentAdapter.notifyDataSetChanged();
                            ApiService apiService = commentAdapter.api;
                            String token = commentAdapter.commonData.token;
                            Intrinsics.checkNotNull(comment);
                            // The like is sent with the token from commonData and the comment's
                            // id, and its callback uses kind 1.
                            Call<ApiResponse> commentLike = apiService.likeComment(token, comment.id);
                            ApiCall apiCall = new ApiCall(commentLike);
                            apiCall.setListener(new RequestCallback(apiCall, 1)).start();
                        }
                    }
                }

            }
            break;

            case 2 : {

                MyCommentAdapter commentAdapter = adapter;
                MyCommentAdapter.CommentViewHolder commentHolder = holder;

                Intrinsics.checkNotNullParameter(commentAdapter, "this$0");
                Intrinsics.checkNotNullParameter(commentHolder, "this$1");

                Object item = commentAdapter.items.get(commentHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "data[adapterPosition]");
                ItemWrapper entry = (ItemWrapper) item;

                if (Intrinsics.areEqual(commentAdapter.commonData.mobile, "missing")) {
                    String string = commentAdapter.commonData.lang.get(TextKey.loginForComment);
                    Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginForComment)");
                    commentHolder.openLogin(string);
                } else {
                    Comment comment = entry.item;
                    Intrinsics.checkNotNull(comment);
                    if (comment.userInfo.isMe) {
                        commentHolder.showRatingDialog();
                    } else {
                        Intrinsics.checkNotNull(comment);
                        // Mirror of the like branch: an existing like is removed first, so likes
                        // 5, dislikes 1 with isLiked true become likes 4, dislikes 2; an already
                        // disliked comment is left alone.
                        if (!comment.isDisliked) {
                            Intrinsics.checkNotNull(comment);
                            if (comment.isLiked) {
                                Intrinsics.checkNotNull(comment);
                                comment.likes--;
                                Intrinsics.checkNotNull(comment);
                                comment.isLiked = false;
                            }
                            Intrinsics.checkNotNull(comment);
                            comment.isDisliked = true;
                            Intrinsics.checkNotNull(comment);
                            comment.dislikes++;
                            commentAdapter.notifyDataSetChanged();
                            ApiService apiService = commentAdapter.api;
                            String token = commentAdapter.commonData.token;
                            Intrinsics.checkNotNull(comment);
                            // The dislike request pairs with callback kind 0.
                            Call<ApiResponse> commentDislike = apiService.dislikeComment(token, comment.id);
                            ApiCall apiCall = new ApiCall(commentDislike);
                            apiCall.setListener(new RequestCallback(apiCall, 0)).start();
                        }
                    }
                }

            }
            break;

            default : {

                MyCommentAdapter commentAdapter = adapter;
                MyCommentAdapter.CommentViewHolder commentHolder = holder;

                Intrinsics.checkNotNullParameter(commentAdapter, "this$0");
                Intrinsics.checkNotNullParameter(commentHolder, "this$1");

                // Any action other than 0, 1 or 2 starts a reply to the row's comment.
                Object item = commentAdapter.items.get(commentHolder.getAdapterPosition());
                Intrinsics.checkNotNullExpressionValue(item, "data[adapterPosition]");
                ItemWrapper entry = (ItemWrapper) item;

                if (Intrinsics.areEqual(commentAdapter.commonData.mobile, "missing")) {
                    String string = commentAdapter.commonData.lang.get(TextKey.loginForComment);
                    Intrinsics.checkNotNullExpressionValue(string, "D.lang.get(Key.loginForComment)");
                    commentHolder.openLogin(string);
                } else {
                    // The comment being answered goes into the message bundle under "comment", and
                    // the fragment's mode is set to NewReply before the push, so the send screen
                    // opens as a reply.
                    commentAdapter.commonData.msgBundle.put("comment", entry.item);
                    SendCommentFragment inputFragment = commentAdapter.commonData.activity.getFragmentStack().sendCommentFragment;
                    SendCommentFragment.CommentMode commentMode = SendCommentFragment.CommentMode.NewReply;
                    // Throws NullPointerException if the fragment stack holds no send-comment
                    // fragment.
                    Objects.requireNonNull(inputFragment);
                    inputFragment.mode = commentMode;
                    MainActivity mainActivity = commentAdapter.commonData.activity;
                    mainActivity.pushFragment(mainActivity.getFragmentStack().sendCommentFragment);
                }

            }
            break;

        }

    }

}
