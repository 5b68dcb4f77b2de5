/*
 * Handles the response of an ApiCall made for a MediaListFragment, with variant choosing how the
 * JSON result is parsed. Every branch acts only when the call's code is 1: it hides the title's
 * loading indicator, turns result into a media list with Gson, and passes that list to setItems.
 * Variant 0 reads the medias of the first Section in an array, variant 1 the medias of one
 * ShopItem, and any other value a plain media array. Only variant 0 can pass true to setItems, and
 * only when the fragment's similarMode is 1.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import callback.Callback;

import ir.selsavio.app.views.Title;

import java.util.ArrayList;
import java.util.List;

import model.Media;
import model.Section;
import model.ShopItem;

import network.api.ApiCall;

public final class ApiResultCallback implements Callback {
    /**
     * Set by the caller: 0 picks the section parse, 1 the shop-item parse, and every other value
     * the plain list.
     */
    public final int variant;
    public final ApiCall apiCall;
    public final MediaListFragment fragment;

    public ApiResultCallback(ApiCall apiCall, MediaListFragment mediaListFragment, int i) {
        this.variant = i;
        this.apiCall = apiCall;
        this.fragment = mediaListFragment;
    }

    @Override
    public final void onDone() {
        switch (this.variant) {
            case 0:
                ApiCall apiCall = this.apiCall;
                MediaListFragment mediaListFragment = this.fragment;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Intrinsics.checkNotNullParameter(mediaListFragment, "this$0");
                Integer code = apiCall.code;
                // A null code, or any code other than 1, leaves the loading indicator showing and
                // the list unchanged.
                if (code != null && code.intValue() == 1) {
                    Title title = mediaListFragment.title;
                    Intrinsics.checkNotNull(title);
                    title.hideLoading();
                    // Only the first Section is used, and an empty array makes get(0) throw
                    // IndexOutOfBoundsException.
                    Object first = ((ArrayList) new com.google.gson.Gson().fromJson(apiCall.result, new ItemListTypeTokenAlt().getType())).get(0);
                    Intrinsics.checkNotNullExpressionValue(first, "items[0]");
                    Section section = (Section) first;
                    int similarMode = mediaListFragment.similarMode;
                    List<Media> list = section.medias;
                    Intrinsics.checkNotNullExpressionValue(list, "libraryItem.medias");
                    // The second setItems argument is true only in similar mode; otherwise it is
                    // false, as in the other variants.
                    if (similarMode == 1) {
                        mediaListFragment.setItems(list, true);
                    } else {
                        mediaListFragment.setItems(list, false);
                    }
                }
                return;
            case 1:
                ApiCall apiCall2 = this.apiCall;
                MediaListFragment mediaListFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(apiCall2, "$apiService");
                Intrinsics.checkNotNullParameter(mediaListFragment2, "this$0");
                Integer code2 = apiCall2.code;
                if (code2 != null && code2.intValue() == 1) {
                    Title title2 = mediaListFragment2.title;
                    Intrinsics.checkNotNull(title2);
                    title2.hideLoading();
                    // Here the result is parsed as one ShopItem object, not as an array.
                    List<Media> list2 = new com.google.gson.Gson().fromJson(apiCall2.result, ShopItem.class).medias;
                    Intrinsics.checkNotNullExpressionValue(list2, "shopItem.medias");
                    mediaListFragment2.setItems(list2, false);
                }
                return;
            default:
                ApiCall apiCall3 = this.apiCall;
                MediaListFragment mediaListFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(apiCall3, "$apiService");
                Intrinsics.checkNotNullParameter(mediaListFragment3, "this$0");
                Integer code3 = apiCall3.code;
                if (code3 != null && code3.intValue() == 1) {
                    Title title3 = mediaListFragment3.title;
                    Intrinsics.checkNotNull(title3);
                    title3.hideLoading();
                    // The whole result is a JSON array of media, read through the MediaListType
                    // token.
                    ArrayList medias = (ArrayList) new com.google.gson.Gson().fromJson(apiCall3.result, new MediaListType().getType());
                    Intrinsics.checkNotNullExpressionValue(medias, "medias");
                    mediaListFragment3.setItems(medias, false);
                }
                return;
        }
    }
}
