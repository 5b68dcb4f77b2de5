/*
 * ActionMode callback for text selection in an EbookReaderFragment's content view. It clears the
 * system menu and drives the fragment's own selection menu instead. onCreateActionMode records in
 * msgBundle whether the cursor lies inside a saved highlight. onPrepareActionMode stores the
 * selection data and shows the custom menu, and onDestroyActionMode hides it. Both of those set
 * the fragment's skipToggle first.
 */
package app.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import app.player.KeyValueBundle;
import kotlin.jvm.internal.Intrinsics;
import model.Highlight;

import java.util.List;

public final class TextSelectionCallback implements ActionMode.Callback {
    public final EbookReaderFragment fragment;

    public TextSelectionCallback(EbookReaderFragment ebookReaderFragment) {
        fragment = ebookReaderFragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // After onPrepareActionMode clears the menu no items remain, so any click is simply
        // consumed.
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        TextView textView = fragment.contentView;
        Intrinsics.checkNotNull(textView);
        int selectionStart = textView.getSelectionStart();
        List<Highlight> all = fragment.commonData.db.eBookmarkDao().getAll();
        // Linear scan of all stored highlights with inclusive bounds: a highlight spanning 10 to
        // 20 matches a selection start of 10 or 20. An empty list gives size -1, which skips the
        // loop and stores FALSE.
        int size = all.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                int i2 = i + 1;
                Highlight highlight = all.get(i);
                if (selectionStart >= highlight.start && selectionStart <= highlight.end) {
                    fragment.commonData.msgBundle.put("selectionRemove", Boolean.TRUE);
                    // The scan stops at the first match. Both paths return true, so the action
                    // mode starts whether or not a highlight matched.
                    return true;
                } else if (i2 > size) {
                    break;
                } else {
                    i = i2;
                }
            }
        }
        fragment.commonData.msgBundle.put("selectionRemove", Boolean.FALSE);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        EbookReaderFragment ebookReaderFragment = fragment;
        ebookReaderFragment.skipToggle = true;
        ebookReaderFragment.hideSelectionMenu();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Removes every item the system placed in the menu, so only the fragment's own selection
        // menu appears.
        menu.clear();
        fragment.commonData.msgBundle.put("selectionOR", Integer.valueOf(1));
        // Start point 0 and end point equal to the full text length cover the whole text, not the
        // actual selection bounds.
        fragment.commonData.msgBundle.put("selectionStartPoint", Integer.valueOf(0));
        EbookReaderFragment ebookReaderFragment = fragment;
        KeyValueBundle keyValueBundle = ebookReaderFragment.commonData.msgBundle;
        TextView textView = ebookReaderFragment.contentView;
        Intrinsics.checkNotNull(textView);
        keyValueBundle.put("selectionEndPoint", Integer.valueOf(textView.getText().length()));
        EbookReaderFragment ebookReaderFragment2 = fragment;
        ebookReaderFragment2.commonData.msgBundle.put("selectionTextView", ebookReaderFragment2.contentView);
        EbookReaderFragment ebookReaderFragment3 = fragment;
        ebookReaderFragment3.skipToggle = true;
        ebookReaderFragment3.showSelectionMenu(ebookReaderFragment3.baseTextSize, ebookReaderFragment3.lastOffset);
        return true;
    }
}
