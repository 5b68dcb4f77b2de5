/*
 * Handles the text selection action mode in the book content fragment and replaces the system menu
 * with the ebook fragment's own selection menu. Creation checks the stored highlights. Preparation
 * writes the page bounds and the text view into the shared message bundle, then shows the menu at
 * the fragment's start coordinates. Destruction hides that menu, and both prepare and destroy set
 * skipToggle on the ebook fragment first.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import model.Highlight;

import java.util.List;

public final class SelectionActionCallback implements ActionMode.Callback {
    public final BookContentFragment fragment;

    public SelectionActionCallback(BookContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Adding pageStart turns the view-relative selection offset into a book-wide point that
        // can be compared with stored highlights; pageStart 1200 with a selection at 35 gives
        // 1235.
        int selectionStart = this.fragment.getTvContent().getSelectionStart() + this.fragment.pageStart;
        List<Highlight> all = this.fragment.commonData.db.eBookmarkDao().getAll();
        int last = all.size() - 1;
        int i = 0;
        // Tells the selection menu whether the selection lies inside an existing highlight.
        if (last >= 0) {
            while (true) {
                int next = i + 1;
                Highlight highlight = all.get(i);
                // Both ends are inclusive, so start 1200 and end 1250 match 1200, 1250 and every
                // point between; the first match stops the scan.
                if (selectionStart < highlight.start || selectionStart > highlight.end) {
                    if (next > last) {
                        this.fragment.commonData.msgBundle.put("selectionRemove", Boolean.FALSE);
                        return true;
                    }
                    i = next;
                } else {
                    this.fragment.commonData.msgBundle.put("selectionRemove", Boolean.TRUE);
                    return true;
                }
            }
        } else {
            // With no stored highlights there is nothing to remove.
            this.fragment.commonData.msgBundle.put("selectionRemove", Boolean.FALSE);
            return true;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(item, "item");
        // Every item click is reported as handled without doing anything here.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.fragment.commonData.activity.getFragmentStack().ebookFragment.skipToggle = true;
        this.fragment.commonData.activity.getFragmentStack().ebookFragment.hideSelectionMenu();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Clearing the menu removes its items, so only the custom selection menu appears.
        menu.clear();
        this.fragment.commonData.msgBundle.put("selectionOR", 2);
        // The bounds written here are the page's start and end, not the selection's.
        this.fragment.commonData.msgBundle.put("selectionStartPoint", this.fragment.pageStart);
        this.fragment.commonData.msgBundle.put("selectionEndPoint", this.fragment.pageEnd);
        this.fragment.commonData.msgBundle.put("selectionTextView", this.fragment.getTvContent());
        this.fragment.commonData.activity.getFragmentStack().ebookFragment.skipToggle = true;
        this.fragment.commonData.activity.getFragmentStack().ebookFragment.showSelectionMenu(this.fragment.startX, this.fragment.startY);
        // Returning true keeps the action mode active.
        return true;
    }
}
