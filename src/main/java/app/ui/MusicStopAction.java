/*
 * No-argument Kotlin callback that, when invoked, calls the reader fragment's hideBars(true) only
 * while its barsHidden flag is set, and otherwise does nothing; it returns Unit.INSTANCE.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MusicStopAction extends Lambda<Unit> implements Function0<Unit> {
    public final EbookReaderFragment fragment;

    @Override
    public Unit invoke() {
        EbookReaderFragment ebookReaderFragment = this.fragment;
        if (ebookReaderFragment.barsHidden) {
            ebookReaderFragment.hideBars(true);
        }
        return Unit.INSTANCE;
    }

    public MusicStopAction(EbookReaderFragment ebookReaderFragment) {
        // Arity 0 matches Function0.
        super(0);
        this.fragment = ebookReaderFragment;
    }
}
