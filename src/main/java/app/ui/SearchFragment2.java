/*
 * A search screen fragment that inflates its layout once and reuses the same view on every later
 * onCreateView. Setup wires the close button, a text watcher and an editor action listener to the
 * search field. refreshContent then sets the localized hint and posts either a pending search term
 * taken from the shared message bundle or a default task. setupResults builds a fresh empty result
 * list, an adapter and a linear layout for the recycler view.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.actions.PendingSearchRunnable;
import app.language.TextKey;
import app.tasks.TaskRunnable;
import app.ui.adapter.ItemLabel;
import app.ui.adapter.SearchAdapter;
import ir.selsavio.app.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

public final class SearchFragment2 extends BaseFragment {
    public EditText searchInput;
    public TextView errorText;
    public ArrayList<ItemLabel> resultList;
    public SearchAdapter adapter;
    public RecyclerView searchResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        ImageView btnClose;
        EditText editText;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // When the view already exists, it is refreshed and returned as it is, so the listeners
        // are not attached a second time.
        if (this.view != null) {
            refreshContent();
            return this.view;
        }
        this.view = inflater.inflate(R.layout.fragment_book_search, container, false);
        this.init();
        View view = this.view;
        Intrinsics.checkNotNull(view);
        View closeView = view.findViewById(R.id.ivClose);
        Intrinsics.checkNotNull(closeView);
        btnClose = (ImageView)closeView;
        btnClose.setOnClickListener(new ClickDispatcher(this));
        View searchField = view.findViewById(R.id.etSearch);
        // The cast has no null check of its own; a missing etSearch view fails at the checkNotNull
        // just below.
        this.searchInput = (EditText)searchField;
        editText = this.searchInput;
        Intrinsics.checkNotNull(editText);
        editText.addTextChangedListener(new BookSearchWatcher(this));
        EditText input = this.searchInput;
        Intrinsics.checkNotNull(input);
        input.setOnEditorActionListener(new EditorActionListener(this));
        View errorView = view.findViewById(R.id.tvError);
        this.errorText = (TextView)errorView;
        View resultsView = view.findViewById(R.id.rvBookSearch);
        this.searchResults = (RecyclerView)resultsView;
        // refreshContent needs searchInput, so it must run after the lookups above.
        this.refreshContent();
        return this.view;
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onBack() {
        this.commonData.activity.popFragment();
    }

    @Override
    public void refreshContent() {
        // Returns early before the first onCreateView, when no views have been looked up yet.
        if (this.view == null) {
            return;
        }
        EditText editText = this.searchInput;
        Intrinsics.checkNotNull(editText);
        String hint = this.commonData.lang.get(TextKey.searchTab);
        editText.setHint(hint);
        // searchTerm is read only once: it is removed from msgBundle, so a later refresh falls
        // back to the default task.
        String searchTerm = (String)this.commonData.msgBundle.get("searchTerm");
        if (searchTerm != null && searchTerm.length() > 0) {
            this.commonData.msgBundle.remove("searchTerm");
            EditText input = this.searchInput;
            Intrinsics.checkNotNull(input);
            // post queues the search to run on the UI thread after the current call returns,
            // instead of running it immediately.
            input.post(new PendingSearchRunnable(this, searchTerm));
        } else {
            EditText input = this.searchInput;
            Intrinsics.checkNotNull(input);
            input.post(new TaskRunnable(this));
        }
    }

    /**
     * Each call replaces resultList and adapter with new objects, which drops earlier results;
     * searchResults must already be set by onCreateView.
     */
    public static final void setupResults(SearchFragment2 fragment) {
        Objects.requireNonNull(fragment);
        ArrayList<ItemLabel> list = new ArrayList<>();
        fragment.resultList = list;
        Intrinsics.checkNotNull(list);
        fragment.adapter = new SearchAdapter(list);
        RecyclerView results = fragment.searchResults;
        Intrinsics.checkNotNull(results);
        results.setAdapter(fragment.adapter);
        RecyclerView results2 = fragment.searchResults;
        Intrinsics.checkNotNull(results2);
        Context context = fragment.getContext();
        results2.setLayoutManager(new LinearLayoutManager(context));
    }
}
