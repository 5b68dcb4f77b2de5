/*
 * One click listener class serves six comment-row actions, picked by the type given at
 * construction: like (0), dislike (1), new reply (2), show or hide replies (3), edit (4), and any
 * other value for delete. Each branch finds the SelectableItem at the holder's current adapter
 * position in the adapter's items list. The vote branches change flags and counters on the local
 * Comment and redraw the list before the request is sent. The reply and edit branches put the
 * comment into the shared msgBundle under "comment", set the mode on the SendCommentFragment held
 * by the fragment stack, then push that same instance.
 */
package app.ui.adapter;

import android.view.View;

import app.core.ApiTask;
import app.ui.SendCommentFragment;
import app.language.TextKey;
import app.popup.DismissClickListener;
import kotlin.jvm.internal.Intrinsics;
import model.Comment;
import network.api.ApiCall;
import network.api.ApiService;
import app.views.anim.MessageDialog;

import ir.selsavio.app.activities.MainActivity;

import java.util.Objects;

public final class CommentClickListener2 implements View.OnClickListener {
	/**
	 * Selects the branch in onClick; every value other than 0 to 4, negatives included, reaches
	 * the delete confirmation.
	 */
	public final int type;
	public final CommentThreadAdapter adapter;
	public final CommentThreadAdapter.ThreadCommentViewHolder holder;

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0: {
				CommentThreadAdapter this$0 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$1 = this.holder;
				Intrinsics.checkNotNullParameter(this$0, "this$0");
				Intrinsics.checkNotNullParameter(this$1, "this$1");
				// The row is looked up at click time through getAdapterPosition, so it follows the
				// holder's current place in items rather than where it was bound.
				Object obj = this$0.items.get(this$1.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj, "data[adapterPosition]");
				SelectableItem mData = (SelectableItem) obj;
				// When commonData.mobile equals "missing", the login screen opens with the
				// localized loginForComment text and no vote is made.
				if (Intrinsics.areEqual(this$1.adapter.commonData.mobile, "missing")) {
					String str = this$1.adapter.commonData.lang.get(TextKey.loginForComment);
					Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.loginForComment)");
					this$1.openLogin(str);
					return;
				}
				Comment comment = mData.item;
				Intrinsics.checkNotNull(comment);
				// For a comment whose userInfo.isMe is set, the rating dialog opens instead of a
				// vote.
				if (comment.userInfo.isMe) {
					this$1.showRatingDialog();
					return;
				}
				Comment comment2 = mData.item;
				Intrinsics.checkNotNull(comment2);
				// A comment already liked is left alone, so repeated taps never raise the count
				// twice.
				if (comment2.isLiked) {
					return;
				}
				Comment comment3 = mData.item;
				Intrinsics.checkNotNull(comment3);
				// Switching from dislike to like first takes the dislike back; for example likes
				// 4, dislikes 2, disliked becomes likes 5, dislikes 1, liked.
				if (comment3.isDisliked) {
					Comment comment4 = mData.item;
					Intrinsics.checkNotNull(comment4);
					comment4.dislikes = comment4.dislikes - 1;
					Comment comment5 = mData.item;
					Intrinsics.checkNotNull(comment5);
					comment5.isDisliked = false;
				}
				Comment comment6 = mData.item;
				Intrinsics.checkNotNull(comment6);
				comment6.isLiked = true;
				Comment comment7 = mData.item;
				Intrinsics.checkNotNull(comment7);
				comment7.likes = comment7.likes + 1;
				// The list is redrawn with the new counts before the like request is started.
				this$1.adapter.notifyDataSetChanged();
				CommentThreadAdapter commentThreadAdapter = this$1.adapter;
				ApiService apiService = commentThreadAdapter.api;
				String str2 = commentThreadAdapter.commonData.token;
				Comment comment8 = mData.item;
				Intrinsics.checkNotNull(comment8);
				ApiCall likeCall = new ApiCall(apiService.likeComment(str2, comment8.id));
				likeCall.setListener(new RequestCallback(likeCall, 3)).start();
				return;
			}
			case 1: {
				CommentThreadAdapter this$02 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$12 = this.holder;
				Intrinsics.checkNotNullParameter(this$02, "this$0");
				Intrinsics.checkNotNullParameter(this$12, "this$1");
				Object obj2 = this$02.items.get(this$12.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj2, "data[adapterPosition]");
				SelectableItem mData2 = (SelectableItem) obj2;
				if (Intrinsics.areEqual(this$12.adapter.commonData.mobile, "missing")) {
					String str3 = this$12.adapter.commonData.lang.get(TextKey.loginForComment);
					Intrinsics.checkNotNullExpressionValue(str3, "D.lang.get(Key.loginForComment)");
					this$12.openLogin(str3);
					return;
				}
				Comment comment9 = mData2.item;
				Intrinsics.checkNotNull(comment9);
				if (comment9.userInfo.isMe) {
					this$12.showRatingDialog();
					return;
				}
				Comment comment10 = mData2.item;
				Intrinsics.checkNotNull(comment10);
				// Mirror of the like branch: an existing dislike stops here, and an existing like
				// is taken back first, so likes 5, dislikes 1, liked becomes likes 4, dislikes 2,
				// disliked.
				if (comment10.isDisliked) {
					return;
				}
				Comment comment11 = mData2.item;
				Intrinsics.checkNotNull(comment11);
				if (comment11.isLiked) {
					Comment comment12 = mData2.item;
					Intrinsics.checkNotNull(comment12);
					comment12.likes = comment12.likes - 1;
					Comment comment13 = mData2.item;
					Intrinsics.checkNotNull(comment13);
					comment13.isLiked = false;
				}
				Comment comment14 = mData2.item;
				Intrinsics.checkNotNull(comment14);
				comment14.isDisliked = true;
				Comment comment15 = mData2.item;
				Intrinsics.checkNotNull(comment15);
				comment15.dislikes = comment15.dislikes + 1;
				this$12.adapter.notifyDataSetChanged();
				CommentThreadAdapter commentThreadAdapter2 = this$12.adapter;
				ApiService apiService2 = commentThreadAdapter2.api;
				String str4 = commentThreadAdapter2.commonData.token;
				Comment comment16 = mData2.item;
				Intrinsics.checkNotNull(comment16);
				ApiCall dislikeCall = new ApiCall(apiService2.dislikeComment(str4, comment16.id));
				dislikeCall.setListener(new RequestCallback(dislikeCall, 2)).start();
				return;
			}
			case 2: {
				CommentThreadAdapter this$03 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$13 = this.holder;
				Intrinsics.checkNotNullParameter(this$03, "this$0");
				Intrinsics.checkNotNullParameter(this$13, "this$1");
				Object obj3 = this$03.items.get(this$13.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj3, "data[adapterPosition]");
				SelectableItem mData3 = (SelectableItem) obj3;
				if (Intrinsics.areEqual(this$13.adapter.commonData.mobile, "missing")) {
					String str5 = this$13.adapter.commonData.lang.get(TextKey.loginForComment);
					Intrinsics.checkNotNullExpressionValue(str5, "D.lang.get(Key.loginForComment)");
					this$13.openLogin(str5);
					return;
				}
				// The comment being replied to is passed to the reply screen through msgBundle
				// under the "comment" key.
				this$13.adapter.commonData.msgBundle.put("comment", mData3.item);
				SendCommentFragment sendCommentFragment = this$13.adapter.commonData.activity.getFragmentStack().sendCommentFragment;
				SendCommentFragment.CommentMode mode = SendCommentFragment.CommentMode.NewReply;
				// Throws NullPointerException if the fragment stack holds no sendCommentFragment,
				// before mode is set or anything is pushed.
				Objects.requireNonNull(sendCommentFragment);
				sendCommentFragment.mode = mode;
				MainActivity mainActivity = this$13.adapter.commonData.activity;
				mainActivity.pushFragment(mainActivity.getFragmentStack().sendCommentFragment);
				return;
			}
			case 3: {
				CommentThreadAdapter this$04 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$14 = this.holder;
				Intrinsics.checkNotNullParameter(this$04, "this$0");
				Intrinsics.checkNotNullParameter(this$14, "this$1");
				// Branches 3, 4 and the default also reject a null view, which branches 0 to 2 do
				// not check.
				Intrinsics.checkNotNullParameter(view, "view");
				Object obj4 = this$04.items.get(this$14.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj4, "data[adapterPosition]");
				SelectableItem mData4 = (SelectableItem) obj4;
				// selected marks a comment whose replies are currently shown, so tapping again
				// removes them instead of fetching.
				if (mData4.selected) {
					this$14.removeReplies(mData4);
					return;
				}
				// The progress bar shows and selected is set before the request starts, so a
				// second tap while loading goes to removeReplies rather than fetching twice.
				this$14.repliesProgress.setVisibility(View.VISIBLE);
				mData4.selected = true;
				CommentThreadAdapter commentThreadAdapter3 = this$14.adapter;
				ApiService apiService3 = commentThreadAdapter3.api;
				String str6 = commentThreadAdapter3.commonData.token;
				Comment comment17 = mData4.item;
				Intrinsics.checkNotNull(comment17);
				ApiCall repliesCall = new ApiCall(apiService3.getReplies(str6, comment17.id));
				// ApiTask receives the call together with the holder, adapter and item, which it
				// needs to deal with the reply list for this row.
				repliesCall.setListener(new ApiTask(repliesCall, this$14, this$14.adapter, mData4)).start();
				return;
			}
			case 4: {
				CommentThreadAdapter this$05 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$15 = this.holder;
				Intrinsics.checkNotNullParameter(this$05, "this$0");
				Intrinsics.checkNotNullParameter(this$15, "this$1");
				Intrinsics.checkNotNullParameter(view, "view");
				Object obj5 = this$05.items.get(this$15.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj5, "data[adapterPosition]");
				SelectableItem mData5 = (SelectableItem) obj5;
				// The edit branch has no login check; it stores the comment, then isReply decides
				// between EditReply and EditComment.
				this$05.commonData.msgBundle.put("comment", mData5.item);
				Comment comment18 = mData5.item;
				Intrinsics.checkNotNull(comment18);
				if (comment18.isReply()) {
					SendCommentFragment sendCommentFragment2 = this$05.commonData.activity.getFragmentStack().sendCommentFragment;
					SendCommentFragment.CommentMode mode2 = SendCommentFragment.CommentMode.EditReply;
					Objects.requireNonNull(sendCommentFragment2);
					sendCommentFragment2.mode = mode2;
					MainActivity mainActivity2 = this$05.commonData.activity;
					mainActivity2.pushFragment(mainActivity2.getFragmentStack().sendCommentFragment);
					return;
				}
				SendCommentFragment sendCommentFragment3 = this$05.commonData.activity.getFragmentStack().sendCommentFragment;
				SendCommentFragment.CommentMode mode3 = SendCommentFragment.CommentMode.EditComment;
				Objects.requireNonNull(sendCommentFragment3);
				sendCommentFragment3.mode = mode3;
				MainActivity mainActivity3 = this$05.commonData.activity;
				mainActivity3.pushFragment(mainActivity3.getFragmentStack().sendCommentFragment);
				return;
			}
			default: {
				CommentThreadAdapter this$06 = this.adapter;
				CommentThreadAdapter.ThreadCommentViewHolder this$16 = this.holder;
				Intrinsics.checkNotNullParameter(this$06, "this$0");
				Intrinsics.checkNotNullParameter(this$16, "this$1");
				Intrinsics.checkNotNullParameter(view, "view");
				Object obj6 = this$06.items.get(this$16.getAdapterPosition());
				Intrinsics.checkNotNullExpressionValue(obj6, "data[adapterPosition]");
				SelectableItem mData6 = (SelectableItem) obj6;
				Comment comment19 = mData6.item;
				// The comments fragment's MessageDialog is reused: its message text is replaced,
				// yes deletes through DeleteCommentListener, and no goes to DismissClickListener.
				MessageDialog dialog = this$16.adapter.commonData.activity.getFragmentStack().commentsFragment.getMsgDialog();
				String str7 = this$16.adapter.commonData.lang.get(TextKey.removeCommentMsg);
				dialog.messageText.setText(str7);
				dialog.setPositiveButton(this$16.adapter.commonData.lang.get(TextKey.yes), new DeleteCommentListener(dialog, this$16.adapter, mData6, comment19));
				dialog.setNegativeButton(this$16.adapter.commonData.lang.get(TextKey.no), new DismissClickListener(dialog, 2));
				dialog.show();
				return;
			}
		}
	}

	/**
	 * type is stored unchecked; see the type field for how values map to branches.
	 */
	public CommentClickListener2(CommentThreadAdapter adapter, CommentThreadAdapter.ThreadCommentViewHolder holder, int type) {
		this.type = type;
		this.adapter = adapter;
		this.holder = holder;
	}
}
