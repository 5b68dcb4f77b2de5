/*
 * Runs when an ApiCall finishes and branches on kind; CommentClickListener passes 1 for a like and
 * 0 for a dislike. Every branch does the same thing: it throws if the stored call is null, then
 * reads the call's code when one is set and takes no further action.
 */
package app.ui.adapter;

import callback.Callback;

import kotlin.jvm.internal.Intrinsics;

import network.api.ApiCall;

public final class RequestCallback implements Callback {

    /**
     * Values other than 0, 1 and 2 fall through to the default branch.
     */
    public final int kind;
    /**
     * The finished call, whose code onDone reads.
     */
    public final ApiCall apiRequest;

    public RequestCallback(ApiCall apiRequest, int kind) {

        this.kind = kind;
        this.apiRequest = apiRequest;

    }

    @Override
    public final void onDone() {

        switch (kind) {

            case 0 : {

                ApiCall apiCall = apiRequest;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Integer num = apiCall.code;
                if (num != null) {
                    num.intValue();
                }

            }
            break;

            case 1 : {

                ApiCall apiCall = apiRequest;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Integer num = apiCall.code;
                if (num != null) {
                    num.intValue();
                }

            }
            break;

            case 2 : {

                ApiCall apiCall = apiRequest;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Integer num = apiCall.code;
                if (num != null) {
                    num.intValue();
                }

            }
            break;

            default : {

                ApiCall apiCall = apiRequest;
                Intrinsics.checkNotNullParameter(apiCall, "$apiService");
                Integer num = apiCall.code;
                if (num != null) {
                    num.intValue();
                }

            }
            break;

        }

    }

}
