/*
 * Searches the open e-book's text as the user types and lists every match. Queries of three or
 * more characters trigger a case-sensitive scan of the whole text, and each hit becomes an
 * ItemLabel holding a track title, a page number and a highlighted excerpt. A fresh SearchAdapter
 * and layout manager are then installed on the fragment's results list. Empty queries clear the
 * error text and, like one- or two-character queries, end in SearchFragment2.setupResults; the
 * search path returns before that call.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.language.TextKey;
import app.ui.adapter.ItemLabel;
import app.ui.adapter.SearchAdapter;
import kotlin.jvm.internal.Intrinsics;
import model.Track;

import java.util.ArrayList;

public final class BookSearchWatcher implements TextWatcher {
    public final SearchFragment2 fragment;

    public BookSearchWatcher(SearchFragment2 searchFragment2) {
        this.fragment = searchFragment2;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        String string = editable.toString();
        // An empty query only clears the error text; one or two characters change nothing here.
        if (string.length() == 0) {
            TextView textView =
                this.fragment.errorText;
            Intrinsics.checkNotNull(textView);
            textView.setText("");
        } else if (string.length() >= 3) {
            SearchFragment2 searchFragment2 = this.fragment;
            TextView textView = searchFragment2.errorText;
            Intrinsics.checkNotNull(textView);
            textView.setText("");
            // The result list is rebuilt from scratch on every qualifying edit, so earlier matches
            // never carry over.
            searchFragment2.resultList = new ArrayList<>();
            int n = 0;
            // Loops until indexOf reports no further match, and the exit branch is the only way
            // out.
            while (true) {
                String text = searchFragment2.commonData.eBook.title;
                Intrinsics.checkNotNull(text);
                // Searching from n, which is bumped by one after each hit, also finds overlapping
                // matches, for example "aa" twice in "aaa".
                n = text.indexOf(string, n);
                if (n == -1) {
                    ArrayList<ItemLabel> results = searchFragment2.resultList;
                    Intrinsics.checkNotNull(results);
                    // No hits at all shows the localized message under TextKey.defaultKey in the
                    // error view.
                    if (results.size() == 0) {
                        TextView emptyText = searchFragment2.errorText;
                        Intrinsics.checkNotNull(emptyText);
                        emptyText.setText(searchFragment2.commonData.lang.get(TextKey.defaultKey));
                    }
                    ArrayList<ItemLabel> items = searchFragment2.resultList;
                    Intrinsics.checkNotNull(items);
                    // A new adapter is built for each search instead of refreshing the old one.
                    searchFragment2.adapter = new SearchAdapter(items);
                    RecyclerView recyclerView = searchFragment2.searchResults;
                    Intrinsics.checkNotNull(recyclerView);
                    recyclerView.setAdapter(searchFragment2.adapter);
                    RecyclerView resultsView = searchFragment2.searchResults;
                    Intrinsics.checkNotNull(resultsView);
                    Context context = searchFragment2.getContext();
                    resultsView.setLayoutManager(new LinearLayoutManager(context));
                    return;
                }
                // Excerpt of up to 15 characters around the match
                int n3 = n - 15;
                // Example: a match at 10 with a 4-character query in a 100-character text gives n3
                // = -5, clamped to 0, and n4 = 29, so the excerpt is characters 0 to 28.
                int n4 = string.length() + n + 15;
                if (n3 < 0) {
                    n3 = 0;
                }
                if (n4 > text.length()) {
                    n4 = text.length();
                }
                String excerpt = text.substring(n3, n4);
                Intrinsics.checkNotNullExpressionValue(excerpt, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                SpannableString spannable = new SpannableString(excerpt);
                BackgroundColorSpan span = new BackgroundColorSpan(Color.argb(100, 209, 0, 177));
                // The highlight offset is relative to the excerpt; in the example above it covers
                // excerpt positions 10 to 13.
                int highlightStart = n - n3;
                spannable.setSpan(span, highlightStart, string.length() + highlightStart, 0);
                // Page that contains the match
                ArrayList<Integer> points = searchFragment2.commonData.eBook.points;
                Intrinsics.checkNotNull(points);
                int page = 0;
                // Scanning backward finds the last page start at or before the match. With points
                // [100, 250] and a match at 180, index 0 qualifies and the page is 1; a match
                // before 100 stays on page 0.
                for (int i = points.size() - 1; i >= 0; i--) {
                    Integer point = points.get(i);
                    Intrinsics.checkNotNullExpressionValue(point, "points[i]");
                    if (n >= point.intValue()) {
                        page = i + 1;
                        break;
                    }
                }
                // Title of the last track starting on or before that page
                ArrayList<Track> tracks = searchFragment2.commonData.eBook.pageItems;
                Intrinsics.checkNotNull(tracks);
                ArrayList<Integer> pages = searchFragment2.commonData.eBook.pageThresholds;
                Intrinsics.checkNotNull(pages);
                String title = null;
                // pageThresholds is indexed in step with pageItems and must be at least as long;
                // the last track whose start page is at or below the match page supplies the
                // title.
                for (int i = tracks.size() - 1; i >= 0; i--) {
                    Integer trackPage = pages.get(i);
                    Intrinsics.checkNotNullExpressionValue(trackPage, "pages[i]");
                    if (trackPage.intValue() <= page) {
                        title = tracks.get(i).title;
                        break;
                    }
                }
                // Fails if no track starts on or before the page, for example when the first
                // threshold is above page 0 and the match falls on page 0.
                Intrinsics.checkNotNull(title);
                ItemLabel itemLabel = new ItemLabel(title, Integer.valueOf(page), spannable);
                ArrayList<ItemLabel> resultList = searchFragment2.resultList;
                Intrinsics.checkNotNull(resultList);
                resultList.add(itemLabel);
                n++;
            }
        }
        // Reached only for queries under three characters.
        SearchFragment2.setupResults(this.fragment);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }
}
