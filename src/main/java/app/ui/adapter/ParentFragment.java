/*
 * Wraps one ContentBanner in a public mutable item field; null is stored as given.
 */
package app.ui.adapter;

import model.ContentBanner;

public final class ParentFragment {
	public ContentBanner item;

	public ParentFragment(ContentBanner contentBanner) {
		this.item = contentBanner;
	}
}
