/*
 * Fills SearchFragment2's input with a term as a deferred step and places the cursor after the
 * term.
 */
package app.actions;

import android.widget.EditText;

import app.ui.SearchFragment2;

/**
 * Posted by the in-book search screen when it is opened with a term (the reader's text selection).
 * Putting the term into the search box starts the search through the box's text watcher.
 */
public final class PendingSearchRunnable implements Runnable {
    public final SearchFragment2 fragment;
    public final String term;

    public PendingSearchRunnable(SearchFragment2 fragment, String term) {
        this.fragment = fragment;
        this.term = term;
    }

    @Override
    public void run() {
        EditText input = fragment.searchInput;
        input.setText(term);
        // term must be non-null because its length sets the cursor. An empty term leaves the box
        // empty with the cursor at 0.
        input.setSelection(term.length());
    }
}
