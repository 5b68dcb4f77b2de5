/*
 * Click listener that opens a library section, either in the library item fragment or in the media
 * list fragment. Every variant puts the Section into the shared message bundle under libraryItem
 * before the push. Variants 0 to 3 behave the same way. Any other value also marks the media
 * list's source as Library and opens the media list instead.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import ir.selsavio.app.activities.MainActivity;

import model.Section;

public final class LibraryItemClickHandler implements View.OnClickListener {
    public final int variant;
    public final LibraryFragment fragment;
    /**
     * The section handed to the next screen; a null one fails the parameter check at click time,
     * not at construction.
     */
    public final Section libraryItem;

    public LibraryItemClickHandler(LibraryFragment libraryFragment, Section section, int i) {
        this.variant = i;
        this.fragment = libraryFragment;
        this.libraryItem = section;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                LibraryFragment libraryFragment = this.fragment;
                Section section = this.libraryItem;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                Intrinsics.checkNotNullParameter(section, "$libraryItem");
                // The bundle entry is written before pushFragment, so it is already in place when
                // the push starts the next screen.
                libraryFragment.commonData.msgBundle.put("libraryItem", section);
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().libraryItemFragment);
                return;
            }
            // Cases 1 to 3 repeat case 0 step for step, so a change to one of them has to be
            // copied to all four.
            case 1: {
                LibraryFragment libraryFragment = this.fragment;
                Section section = this.libraryItem;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                Intrinsics.checkNotNullParameter(section, "$libraryItem");
                libraryFragment.commonData.msgBundle.put("libraryItem", section);
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().libraryItemFragment);
                return;
            }
            case 2: {
                LibraryFragment libraryFragment = this.fragment;
                Section section = this.libraryItem;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                Intrinsics.checkNotNullParameter(section, "$libraryItem");
                libraryFragment.commonData.msgBundle.put("libraryItem", section);
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().libraryItemFragment);
                return;
            }
            case 3: {
                LibraryFragment libraryFragment = this.fragment;
                Section section = this.libraryItem;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                Intrinsics.checkNotNullParameter(section, "$libraryItem");
                libraryFragment.commonData.msgBundle.put("libraryItem", section);
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().libraryItemFragment);
                return;
            }
            default: {
                LibraryFragment libraryFragment = this.fragment;
                Section section = this.libraryItem;
                Intrinsics.checkNotNullParameter(libraryFragment, "this$0");
                Intrinsics.checkNotNullParameter(section, "$libraryItem");
                // Sets source before the push so the media list fragment is told this section came
                // from the library. It is a field on the shared fragment instance, so it keeps
                // this value until something else sets it.
                libraryFragment.commonData.activity.getFragmentStack().mediaListFragment.source = MediaListFragment.Source.Library;
                libraryFragment.commonData.msgBundle.put("libraryItem", section);
                MainActivity mainActivity = libraryFragment.commonData.activity;
                mainActivity.pushFragment(mainActivity.getFragmentStack().mediaListFragment);
                return;
            }
        }
    }
}
