/*
 * Kotlin no-argument function bound to an EbookReaderFragment. If the fragment's expand menu is
 * open, it animates the settings panel with 0. Otherwise, when the ebook backgroundColor equals 2,
 * it shows a message dialog with the demoItem text. For any other value it pushes the activity's
 * bookTabsFragment.
 */
package app.ui;

import app.language.TextKey;
import app.views.anim.MessageDialog;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.ExpandMenu;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Closes the expanded menu, or else shows the demo notice or hands the current fragment to the activity.
 */
public final class PlayerOverlay extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public Unit invoke() {
        ExpandMenu menu = fragment.menu;
        Intrinsics.checkNotNull(menu);

        // An open menu takes priority, so the demo check and navigation run only when the menu is
        // closed.
        if (menu.expanded) {
            fragment.animateSettingsPanel(0);
        } else {
            if (fragment.commonData.eBook.backgroundColor == 2) {
                String text = fragment.commonData.lang.get(TextKey.demoItem);
                Intrinsics.checkNotNullExpressionValue(text, "D.lang.get(Key.demoItem)");
                new MessageDialog(fragment.requireContext(), text).show();
            } else {
                MainActivity activity = fragment.commonData.activity;
                activity.pushFragment(activity.getFragmentStack().bookTabsFragment);
            }
        }

        return Unit.INSTANCE;
    }

    public PlayerOverlay(EbookReaderFragment parentFragment) {
        // Arity 0 matches Function0, which takes no parameters.
        super(0);
        this.fragment = parentFragment;
    }
    public final EbookReaderFragment fragment;
}
