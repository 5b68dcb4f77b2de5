/*
 * Loads the next page of the current library section into BoughtListFragment when the user scrolls
 * to its last item. The fragment's loadState serves as the page counter. No request starts while
 * titleView reports isLoading. Each request's response goes to a new ShopLoadCallback.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.ShopLoadCallback;
import app.ui.adapter.LibraryItem;
import ir.selsavio.app.views.Title;

import java.util.ArrayList;

import model.Section;
import network.api.ApiCall;
import network.api.ApiResponse;
import network.api.ApiService;

public final class LibraryScrollListener extends RecyclerView.OnScrollListener {
    public final BoughtListFragment owner;

    public LibraryScrollListener(BoughtListFragment boughtListFragment) {
        this.owner = boughtListFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        ArrayList<LibraryItem> arrayList = this.owner.items;
        if (arrayList != null) {
            Intrinsics.checkNotNull(arrayList);
            if (arrayList.size() < 10) {
                return;
            }
            LinearLayoutManager linearLayoutManager = this.owner.layoutManager;
            if (linearLayoutManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
                throw null;
            } else if (linearLayoutManager.findLastVisibleItemPosition() != this.owner.items.size() - 1) {
                return;
            } else {
                Title title = this.owner.titleView;
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                    throw null;
                } else if (!title.isLoading()) {
                    BoughtListFragment boughtListFragment = this.owner;
                    // loadState is raised before the request is built, so the call carries the new
                    // page: a value of 1 becomes 2, and getLibraryView receives 2. showLoading
                    // then makes later scrolls return early until isLoading is false again.
                    boughtListFragment.loadState++;
                    Title title2 = boughtListFragment.titleView;
                    if (title2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tTitle");
                        throw null;
                    }
                    title2.showLoading();
                    BoughtListFragment boughtListFragment2 = this.owner;
                    ApiService apiInterface = boughtListFragment2.getApiInterface();
                    String str = this.owner.commonData.token;
                    Section section = boughtListFragment2.libraryItem;
                    Intrinsics.checkNotNull(section);
                    // The request uses the token from commonData and the id of libraryItem, which
                    // must be non-null or checkNotNull throws.
                    retrofit2.Call<ApiResponse> libraryView = apiInterface.getLibraryView(str, section.id, boughtListFragment2.loadState);
                    ApiCall apiCall = new ApiCall(libraryView);
                    apiCall.setListener(new ShopLoadCallback(apiCall, boughtListFragment2)).start();
                }
            }
        }
    }
}
