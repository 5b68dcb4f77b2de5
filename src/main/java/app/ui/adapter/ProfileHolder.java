/*
 * Wraps one Media value in a public mutable profile field, with no null check.
 */
package app.ui.adapter;

import model.Media;

public final class ProfileHolder {
	public Media profile;

	public ProfileHolder(Media profile) {
		this.profile = profile;
	}
}
