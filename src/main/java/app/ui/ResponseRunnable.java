/*
 * Handles finished search calls for SearchFragment. The constructor used picks the mode: owner
 * first gives kind 0, call first gives kind 1. Kind 0 just hides loading and drops the answer
 * unless the fragment has filters set. Otherwise it forwards the result, or null when the code is
 * not 1, to showResults with true. Kind 1 acts only on code 1, hiding loading and then calling
 * showResults with false.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import callback.Callback;
import network.api.ApiCall;

/*** handle search responses ***/
public final class ResponseRunnable implements Callback {
    public final SearchFragment owner;
    public final ApiCall apiService;

    public final int kind;

    //constructor for kind 0
    public ResponseRunnable(SearchFragment owner, ApiCall apiService) {
        this.kind = 0;
        this.owner = owner;
        this.apiService = apiService;
    }

    //constructor for kind 1
    public ResponseRunnable(ApiCall apiService, SearchFragment owner) {
        this.kind = 1;
        this.apiService = apiService;
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        switch (kind){
            case 0:{
                //show results only if filters are set
                SearchFragment searchFragment = owner;
                ApiCall apiService = this.apiService;
                Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                if (!searchFragment.hasFilters) {
                    searchFragment.hideLoading();
                    return;
                }
                Integer num = apiService.code;
                // A failed call still reaches showResults, so that method runs on failure too,
                // with null.
                String str = (num != null && num.intValue() == 1) ? apiService.result : null;
                searchFragment.showResults(str, true);
                return;
            }
            default:
                //show results on a successful response
                SearchFragment searchFragment2 = owner;
                ApiCall apiService2 = this.apiService;
                Intrinsics.checkNotNullParameter(apiService2, "$apiService");
                Intrinsics.checkNotNullParameter(searchFragment2, "this$0");
                Integer num2 = apiService2.code;
                // On any code other than 1, this branch returns without hiding loading.
                if (num2 == null || num2.intValue() != 1) {
                    return;
                }
                searchFragment2.hideLoading();
                searchFragment2.showResults(apiService2.result, false);
                return;
        }
    }

}
