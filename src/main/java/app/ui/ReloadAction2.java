/*
 * Holds an EbookReaderFragment and, when invoked with no arguments, calls toggleBars(true) on it
 * and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction2 extends Lambda<Unit> implements Function0<Unit> {
	public final EbookReaderFragment screen;

	@Override
	public Unit invoke() {
		screen.toggleBars(true);
		return Unit.INSTANCE;
	}

	public ReloadAction2(EbookReaderFragment ebookReaderFragment) {
		super(0);
		this.screen = ebookReaderFragment;
	}
}
