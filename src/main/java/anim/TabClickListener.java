/*
 * Maps a tab index to one of the fragments held by the activity's fragment stack and shows that
 * fragment. Every index outside 0 to 4, negatives included, falls to the basket fragment.
 */
package anim;

import android.view.View;

import app.player.ServiceContainer;
import app.ui.BaseFragment;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.views.BottomBar;

/**
 * Click on a BottomBar tab: 0 shop, 1 search, 2 orders, 3 library, 4 settings, 5 basket.
 * The tab is selected and its fragment pushed, unless it is already the current one.
 */
public final class TabClickListener implements View.OnClickListener {
    public final BottomBar bar;
    public final int tab;

    public TabClickListener(BottomBar bar, int tab) {
        this.bar = bar;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = bar.commonData.activity;
        ServiceContainer fragments = activity.getFragmentStack();
        BaseFragment target;
        switch (tab) {
            case 0: target = fragments.home; break;
            case 1: target = fragments.searchFragment; break;
            case 2: target = fragments.orderListFragment; break;
            case 3: target = fragments.libraryFragment; break;
            case 4: target = fragments.settingsFragment; break;
            default: target = fragments.basketFragment; break;
        }
        // The bar is highlighted on every click, even on the current tab, and only the push is
        // skipped then. The check compares references, so tab 3 while the library fragment is
        // shown pushes nothing.
        bar.selectItem(tab);
        if (activity.currentFragment != target) {
            activity.pushFragment(target);
        }
    }
}
