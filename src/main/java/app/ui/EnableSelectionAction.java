/*
 * No-argument Kotlin function that, when invoked, calls toggleBars(true) on the ebook fragment
 * held in the activity's fragment stack, which it reaches through the content fragment's shared
 * data.
 */
package app.ui;

public final class EnableSelectionAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final BookContentFragment fragment;

    public EnableSelectionAction(BookContentFragment bookContentFragment) {
        super(0);
        this.fragment = bookContentFragment;
    }

    @Override
    public kotlin.Unit invoke() {
        this.fragment.commonData.activity.getFragmentStack().ebookFragment.toggleBars(true);
        return kotlin.Unit.INSTANCE;
    }
}
