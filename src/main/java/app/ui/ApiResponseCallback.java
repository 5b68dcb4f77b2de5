/*
 * Turns a finished API call into navigation away from the splash screen. onDone reads the call's
 * status code: anything other than 1, including a missing code, sends the user to the home
 * fragment. On code 1 it reads the "media" entry from the JSON result and maps it to a Media with
 * Gson. It then pushes home and, depending on the media type id, pushes a detail, book or series
 * fragment on top, handing the Media over through the shared msgBundle. A result that throws
 * JSONException also ends on home, and kind, fixed at construction, picks which branch onDone
 * runs.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import callback.Callback;
import model.Media;
import network.api.ApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/**** handle server response with a media ****/
public final class ApiResponseCallback implements Callback {
    /**
     * Read once per onDone: 0 takes the first case, any other value takes the default case.
     */
    public final int kind; //select which response is handled
    /**
     * Call whose code and result are read; a code still null is treated like a failure and leads
     * to home.
     */
    public final ApiCall apiService;
    /**
     * Splash fragment whose commonData gives access to the activity's fragment stack and to
     * msgBundle.
     */
    public final SplashFragment owner;

    //constructor
    public ApiResponseCallback(ApiCall apiService, SplashFragment owner, int kind) {
        this.kind = kind;
        this.apiService = apiService;
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        switch (kind){
            case 0:{
                ApiCall apiService = this.apiService;
                SplashFragment splashFragment = this.owner;
                // Both references are asserted non-null, so a null call or owner fails here rather
                // than at a later field access.
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                Integer num = apiService.code;
                // Only code 1 counts as success; for example code 0 or null goes straight to home
                // and skips parsing.
                if (num == null || num.intValue() != 1) {
                    splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home); //go to main page
                } else {
                    //get media data from json result
                    try {
                        // Parses the result as a JSON object, reads "media" as a string and maps
                        // it to Media with Gson; invalid JSON or a missing "media" key throws
                        // JSONException, caught below.
                        Media media = new com.google.gson.Gson().fromJson(new JSONObject(apiService.result).getString("media"), Media.class);
                        //go to main page
                        splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home);

                        //check media type
                        switch (media.type.id) {
                            // Home is already on the stack, so each case pushes its page above it;
                            // for example type id 3 hits default and the user stays on home.
                            case 1: //show media page
                                //open file
                                splashFragment.commonData.msgBundle.put("media", media);
                                splashFragment.commonData.activity.pushFragment(new MediaDetailFragment());
                                return;
                            case 2: //show book page
                                //open book
                                splashFragment.commonData.msgBundle.put("media", media);
                                splashFragment.commonData.activity.pushFragment(new BookDetailFragment());
                                return;
                            case 4: //show parent page
                                // Series pages receive the item under "parent", not "media".
                                splashFragment.commonData.msgBundle.put("parent", media);
                                splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().seriesFragment);
                                return;
                            default:
                                return;
                        }
                    } catch (JSONException e) {
                        // On this failure path the stack trace is printed and the user still moves
                        // on to home.
                        e.printStackTrace();
                        splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home); //go to main page
                    }
                }
                return;}
                                      // Same checks and navigation as case 0, for every kind other
                                      // than 0.
                                      default:{
                ApiCall apiService = this.apiService;
                SplashFragment splashFragment = this.owner;
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(splashFragment, "this$0");
                Integer num = apiService.code;
                if (num == null || num.intValue() != 1) {
                    splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home); //go to main page
                } else {
                    try {
                        Media media = new com.google.gson.Gson().fromJson(new JSONObject(apiService.result).getString("media"), Media.class);
                        splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home);

                        //check media type
                        switch (media.type.id) {
                            case 1: //show media page
                                //open file
                                splashFragment.commonData.msgBundle.put("media", media);
                                splashFragment.commonData.activity.pushFragment(new MediaDetailFragment());
                                return;
                            case 2: //show book page
                                //open book
                                splashFragment.commonData.msgBundle.put("media", media);
                                splashFragment.commonData.activity.pushFragment(new BookDetailFragment());
                                return;
                            case 4: //show parent page
                                splashFragment.commonData.msgBundle.put("parent", media);
                                splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().seriesFragment);
                                return;
                            default:
                                return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        splashFragment.commonData.activity.pushFragment(splashFragment.commonData.activity.getFragmentStack().home); //go to main page
                    }
                }
                return;}
        }
    }

}
