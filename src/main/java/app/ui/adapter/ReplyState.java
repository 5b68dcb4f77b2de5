package app.ui.adapter;

import model.Thumbnail;

/**
 * Pairs a thumbnail with whether its reply section is expanded.
 */
public final class ReplyState {
	public Thumbnail item;
	public boolean expanded;

	public ReplyState(Thumbnail info, boolean expanded) {
		this.item = info;
		this.expanded = expanded;
	}
}
