/*
 * Holder type with no fields; its constructor takes an Integer and stores nothing.
 */
package app.ui.adapter;

public final class IntegerHolder {
	public IntegerHolder(Integer n) {
	}
}
