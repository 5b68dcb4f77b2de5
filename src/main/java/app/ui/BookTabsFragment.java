/*
 * Shows a three-tab screen whose pages are the chapters, bookmarks and notes fragments held by the
 * activity's fragment stack, hosted in a ViewPager2. The root view is inflated once and cached in
 * view; later onCreateView calls reuse it and only install a fresh TabsPagerAdapter. Each tab
 * label gets a TabClickListener carrying its page index, and a PageIndicatorListener is registered
 * for page changes. refreshContent refreshes all three child fragments and relabels the tabs from
 * the current language strings.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ir.selsavio.app.R;

import java.util.Objects;

import app.language.TextKey;
import kotlin.jvm.internal.Intrinsics;

public final class BookTabsFragment extends BaseFragment {
    public LinearLayout llParent;
    public TabsPagerAdapter pagerAdapter;
    public ImageView sliderA;
    public ImageView sliderB;
    public ImageView sliderC;
    public TextView tabBookmarks;
    public TextView tabChapters;
    public TextView tabNotes;
    public ViewPager2 tabPager;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The inflated view is kept across calls, so lookups and listener registration happen only
        // on first creation, and the page-change callback is not registered twice on the same
        // pager.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.fragment_book_tabs, viewGroup, false);
            // init() runs after this.view is set and before any child lookups.
            init();
            View view = this.view;
            Intrinsics.checkNotNull(view);
            View findViewById = view.findViewById(R.id.llParent);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.llParent)");
            this.llParent = (LinearLayout) findViewById;
            this.sliderA = (ImageView) view.findViewById(R.id.ivSliderA);
            this.sliderB = (ImageView) view.findViewById(R.id.ivSliderB);
            this.sliderC = (ImageView) view.findViewById(R.id.ivSliderC);
            TextView textView = (TextView) view.findViewById(R.id.tvTabA);
            this.tabChapters = textView;
            Intrinsics.checkNotNull(textView);
            // The indices 0, 1 and 2 given to the listeners follow the page order in
            // TabsPagerAdapter.createFragment.
            textView.setOnClickListener(new TabClickListener(this, 0));
            TextView textView2 = (TextView) view.findViewById(R.id.tvTabB);
            this.tabBookmarks = textView2;
            Intrinsics.checkNotNull(textView2);
            textView2.setOnClickListener(new TabClickListener(this, 1));
            TextView textView3 = (TextView) view.findViewById(R.id.tvTabC);
            this.tabNotes = textView3;
            Intrinsics.checkNotNull(textView3);
            textView3.setOnClickListener(new TabClickListener(this, 2));
            View findViewById2 = view.findViewById(R.id.vpTabs);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "v.findViewById(R.id.vpTabs)");
            ViewPager2 viewPager2 = (ViewPager2) findViewById2;
            Intrinsics.checkNotNullParameter(viewPager2, "<set-?>");
            this.tabPager = viewPager2;
            // setupAdapter needs tabPager assigned first, because getPager throws while it is
            // still null.
            setupAdapter();
            getPager().registerOnPageChangeCallback(new PageIndicatorListener(this));
        } else {
            // onViewReady sets the pager's adapter to null, so a reused view gets a new adapter
            // here.
            setupAdapter();
        }
        // Runs on both paths, so the labels match the current language each time the view is
        // returned.
        refreshContent();
        return this.view;
    }

    @Override
    public void onBack() {
        this.commonData.activity.popFragment();
    }

    @Override
    public void onViewReady() {
        // Each requireNonNull throws NullPointerException if the fragment stack lacks one of the
        // three pages, before the adapter is removed.
        Objects.requireNonNull(this.commonData.activity.getFragmentStack().chaptersFragment);
        Objects.requireNonNull(this.commonData.activity.getFragmentStack().bookmarksFragment);
        Objects.requireNonNull(this.commonData.activity.getFragmentStack().notesFragment);
        getPager().setAdapter(null);
    }

    @Override
    public void refreshContent() {
        // The three child fragments are refreshed even when this fragment has no view yet; only
        // the label updates below need the view.
        this.commonData.activity.getFragmentStack().chaptersFragment.refreshContent();
        this.commonData.activity.getFragmentStack().bookmarksFragment.refreshContent();
        this.commonData.activity.getFragmentStack().notesFragment.refreshContent();
        if (this.view == null) {
            return;
        }
        // The labels assume onCreateView has run, so checkNotNull throws if view exists but a
        // label lookup returned null.
        TextView textView = this.tabChapters;
        Intrinsics.checkNotNull(textView);
        textView.setText(this.commonData.lang.get(TextKey.chapters));
        TextView textView2 = this.tabBookmarks;
        Intrinsics.checkNotNull(textView2);
        textView2.setText(this.commonData.lang.get(TextKey.bookmarks));
        TextView textView3 = this.tabNotes;
        Intrinsics.checkNotNull(textView3);
        textView3.setText(this.commonData.lang.get(TextKey.notes));
    }

    public final void setupAdapter() {
        // The adapter is built on the child fragment manager and this fragment's lifecycle, so the
        // pages are managed under this fragment rather than the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "childFragmentManager");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        this.pagerAdapter = new TabsPagerAdapter(fragmentManager, lifecycle);
        getPager().setAdapter(this.pagerAdapter);
    }

    public final ViewPager2 getPager() {
        ViewPager2 viewPager2 = this.tabPager;
        if (viewPager2 != null) {
            return viewPager2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vpTabs");
        throw null;
    }

    public final class TabsPagerAdapter extends FragmentStateAdapter {
        public TabsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override // androidx.viewpager2.adapter.FragmentStateAdapter
        public Fragment createFragment(int position) {
            // Position 0 maps to chapters, 1 to bookmarks and 2 to notes; any other position falls
            // back to chapters, though getItemCount limits positions to 0 through 2.
            if (position == 0) {
                return BookTabsFragment.this.commonData.activity.getFragmentStack().chaptersFragment;
            }
            return position != 1 ? position != 2 ? BookTabsFragment.this.commonData.activity.getFragmentStack().chaptersFragment : BookTabsFragment.this.commonData.activity.getFragmentStack().notesFragment : BookTabsFragment.this.commonData.activity.getFragmentStack().bookmarksFragment;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
