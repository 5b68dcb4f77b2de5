package app.ui;

public final class EnableSelectionAction extends jd.h_2 implements id.a_2 {
    public final BookContentFragment fragment;

    public EnableSelectionAction(BookContentFragment bookContentFragment) {
        super(0);
        this.fragment = bookContentFragment;
    }

    @Override
    public Object c() {
        // Always passes true, whatever the current state of the bars.
        this.fragment.commonData.activity.getFragmentStack().ebookReaderFragment.toggleBars(true);
        return yc.n_2.a;
    }
}
