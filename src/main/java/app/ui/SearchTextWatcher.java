/*
 * Drives the search fragment from its search box and acts only after each text change. Empty text
 * hides the cancel icon and the error, then either re-runs the search when filters are selected or
 * clears results and shows the label list. Text of one or two characters clears results and marks
 * no filters. Three or more characters start a 500 ms DelayedCallTimer stored in the fragment's
 * debounceTimer, so each new change cancels the last pending search.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.adapter.TitleValuePair;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchFragment fragment;

    public SearchTextWatcher(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        String text = editable.toString();
        int length = text.length();
        // Starts true and turns false only when the filter list has entries.
        boolean empty = true;
        // Below three characters a search still waiting for its debounce is dropped.
        CountDownTimer pendingTimer = this.fragment.debounceTimer;
        if (length < 3 && pendingTimer != null) {
            pendingTimer.cancel();
        }
        if (length == 0) {
            ImageView imageView = this.fragment.cancelIcon;
            if (imageView != null) {
                // INVISIBLE keeps the icon's layout space.
                imageView.setVisibility(View.INVISIBLE);
                this.fragment.hideError();
                ArrayList<TitleValuePair> arrayList = this.fragment.filterItems;
                // Each unset view or list raises an UninitializedPropertyAccessException named
                // after it instead of going on.
                if (arrayList != null) {
                    if (!arrayList.isEmpty()) {
                        empty = false;
                    }
                    if (empty) {
                        this.fragment.hasFilters = false;
                        this.fragment.hideLoading();
                        this.fragment.clearResults();
                        ViewGroup labelList = this.fragment.labelList;
                        if (labelList != null) {
                            labelList.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("rvLabel");
                            throw null;
                        }
                    } else {
                        // With filters chosen, an empty box still searches, so the results follow
                        // the filters alone.
                        this.fragment.hasFilters = true;
                        this.fragment.search(text);
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dataFilter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("ivCancel");
                throw null;
            }
        } else if (text.length() < 3) {
            this.fragment.hasFilters = false;
            this.fragment.hideLoading();
            ImageView imageView2 = this.fragment.cancelIcon;
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE);
                this.fragment.clearResults();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivCancel");
            throw null;
        } else {
            this.fragment.hasFilters = true;
            ImageView imageView3 = this.fragment.cancelIcon;
            if (imageView3 != null) {
                imageView3.setVisibility(View.VISIBLE);
                // The first change is skipped; later ones restart a 500 ms debounce before searching.
                if (this.fragment.searchEnabled) {
                    CountDownTimer countDownTimer = this.fragment.debounceTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    SearchFragment searchFragment = this.fragment;
                    (searchFragment.debounceTimer = new DelayedCallTimer(searchFragment, text, 500, 500)).start();
                    return;
                }
                // searchEnabled stays true afterward, so only the first qualifying change is
                // skipped.
                this.fragment.searchEnabled = true;
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivCancel");
            throw null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(charSequence, "s");
    }
}
