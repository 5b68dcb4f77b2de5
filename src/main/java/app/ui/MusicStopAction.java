package app.ui;

/**
 * Calls hideBars(true) only when the reader's bars are already marked hidden, and otherwise does
 * nothing.
 */
public final class MusicStopAction extends jd.h_2 implements id.a_2 {
    public final EbookReaderFragment fragment;

    @Override
    public Object c() {
        EbookReaderFragment ebookReaderFragment = this.fragment;
        if (ebookReaderFragment.barsHidden) {
            ebookReaderFragment.hideBars(true);
        }
        return yc.n_2.a;
    }

    public MusicStopAction(EbookReaderFragment ebookReaderFragment) {
        super(0);
        this.fragment = ebookReaderFragment;
    }
}
