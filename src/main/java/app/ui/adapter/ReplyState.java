/*
 * Pairs a Thumbnail with an expanded flag; both fields are public and can change after
 * construction.
 */
package app.ui.adapter;

import model.Thumbnail;

public final class ReplyState {
	public Thumbnail info;
	public boolean expanded;

	public ReplyState(Thumbnail info, boolean expanded) {
		this.info = info;
		this.expanded = expanded;
	}
}
