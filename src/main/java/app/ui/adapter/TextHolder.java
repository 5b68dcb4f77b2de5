/*
 * Wraps a single String in a public mutable text field; null is stored as given.
 */
package app.ui.adapter;

public final class TextHolder {
	public String text;

	public TextHolder(String text) {
		this.text = text;
	}
}
