/*
 * Runs when deletion is confirmed: dismisses the dialog, removes the row and redraws the list,
 * sets a refresh flag in the shared msgBundle, then sends the delete request for the comment.
 */
package app.ui.adapter;

import android.view.View;

import app.media.CommentDeleteCallback;
import kotlin.jvm.internal.Intrinsics;
import model.Comment;
import network.api.ApiCall;
import network.api.ApiService;
import app.views.anim.MessageDialog;

public final class DeleteCommentListener implements View.OnClickListener {
	public final MessageDialog dialog;
	public final CommentThreadAdapter adapter;
	public final SelectableItem data;
	public final Comment comment;

	@Override
	public final void onClick(View view) {
		MessageDialog msgDialog = this.dialog;
		CommentThreadAdapter this$0 = this.adapter;
		SelectableItem mData = this.data;
		Comment comment2 = this.comment;
		Intrinsics.checkNotNullParameter(msgDialog, "$msgDialog");
		Intrinsics.checkNotNullParameter(this$0, "this$0");
		Intrinsics.checkNotNullParameter(mData, "$mData");
		Intrinsics.checkNotNullParameter(view, "view");
		msgDialog.dismiss();
		// List.remove(Object) drops the first entry equal to mData; the row is gone from the
		// screen before the server answers.
		this$0.items.remove(mData);
		this$0.notifyDataSetChanged();
		// refreshMediaDetails is left as TRUE in the shared msgBundle for whichever code reads
		// that key later.
		this$0.commonData.msgBundle.put("refreshMediaDetails", Boolean.TRUE);
		ApiService apiService = this$0.api;
		String str = this$0.commonData.token;
		Intrinsics.checkNotNull(comment2);
		// CommentDeleteCallback.INSTANCE is one shared listener reused for every delete request.
		new ApiCall(apiService.deleteComment(str, comment2.id)).setListener(CommentDeleteCallback.INSTANCE).start();
	}

	public DeleteCommentListener(MessageDialog dialog, CommentThreadAdapter adapter, SelectableItem data, Comment comment) {
		this.dialog = dialog;
		this.adapter = adapter;
		this.data = data;
		this.comment = comment;
	}
}
