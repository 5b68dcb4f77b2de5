/*
 * Handles the end of a network call for a book detail screen, and the constructor's int picks
 * which of five response branches onDone runs. Each branch reads the ApiCall's code and result. On
 * code 1 it writes parsed data into the owning BookDetailFragment and its shared AppState, then
 * asks the fragment to redraw or act; the purchase branch also reacts to code 6. The branches load
 * media details and comments, log a favorite being added or removed, handle a purchase reply, and
 * split a chapter list before opening the reader. The fragment's media field links them, since the
 * favorite, purchase and chapter branches all read it.
 */
package app.ui;

import android.view.View;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;

import callback.Callback;
import app.language.TextKey;
import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.views.anim.MessageDialog;
import model.Media;
import model.Track;
import network.api.ApiCall;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler implements Callback {
    /**
     * Picks the branch in onDone: 0 loads details, 1 logs a favorite added, 2 logs a favorite
     * removed, 3 handles a purchase, and any other value handles the chapter list.
     */
    public final int action;
    /**
     * The finished call; this class only reads its code and result and never changes them.
     */
    public final ApiCall apiService;
    /**
     * Fragment whose fields and views the branches update; its commonData is the shared AppState
     * holding msgBundle, analytics, GI, eBook and the activity.
     */
    public final BookDetailFragment owner;

    public ApiResponseHandler(ApiCall apiRequest, BookDetailFragment bookDetailFragment, int i) {
        this.action = i;
        this.apiService = apiRequest;
        this.owner = bookDetailFragment;
    }

    @Override
    public final void onDone() {
        switch (this.action) {
            case 0:
                ApiCall apiService = this.apiService;
                BookDetailFragment bookDetailFragment = this.owner;
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(bookDetailFragment, "this$0");
                Integer num = apiService.code;
                // A null code counts as failure, so nothing is parsed and the screen stays as it
                // was.
                if (num != null && num.intValue() == 1) {
                    try {
                        // Each getString below throws JSONException if its key is missing, and the
                        // catch then skips every later step, but fields assigned earlier stay set.
                        // For example, a body without "description" still sets all three media
                        // fields and runs refreshMediaState, yet leaves the comments untouched.
                        JSONObject jSONObject = new JSONObject(apiService.result);
                        Gson jsonParser = new Gson();
                        Media media = jsonParser.fromJson(jSONObject.getString("media"), Media.class);
                        // media is assigned before refreshMediaState is called, so the fragment
                        // already holds the new value then; the same object is also shared through
                        // msgBundle under "media".
                        bookDetailFragment.media = media;
                        bookDetailFragment.pairedMedia = jsonParser.fromJson(jSONObject.getString("pairedMedia"), Media.class);
                        bookDetailFragment.fullMedia = jsonParser.fromJson(jSONObject.getString("fullMedia"), Media.class);
                        AppState appState = bookDetailFragment.commonData;
                        appState.msgBundle.put("media", media);
                        bookDetailFragment.refreshMediaState();
                        String string = jSONObject.getString("description");
                        Intrinsics.checkNotNullExpressionValue(string, "obj.getString(\"description\")");
                        bookDetailFragment.populateDescription(string);
                        // The comments list goes into both commentModels and msgBundle before
                        // populateComments is called.
                        Object fromJson = jsonParser.fromJson(jSONObject.getString("comments"), new FileItemListTypeToken().getType());
                        Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(obj.getString(\"comments\"),\n                            object : TypeToken<ArrayList<Comment>>() {}.type)");
                        ArrayList arrayList = (ArrayList) fromJson;
                        bookDetailFragment.commentModels = arrayList;
                        bookDetailFragment.commonData.msgBundle.put("comments", arrayList);
                        bookDetailFragment.populateComments();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                ApiCall apiService2 = this.apiService;
                BookDetailFragment bookDetailFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(apiService2, "$apiService");
                Intrinsics.checkNotNullParameter(bookDetailFragment2, "this$0");
                Integer num2 = apiService2.code;
                if (num2 != null && num2.intValue() == 1) {
                    AnalyticsTracker analytics = bookDetailFragment2.commonData.analytics;
                    Media media2 = bookDetailFragment2.media;
                    // Throws if the fragment's media is still null, so this reply must arrive
                    // after media has been set, for example by a branch-0 response.
                    Intrinsics.checkNotNull(media2);
                    analytics.logAddFavorite(media2);
                }
                return;
            case 2:
                ApiCall apiService3 = this.apiService;
                BookDetailFragment bookDetailFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(apiService3, "$apiService");
                Intrinsics.checkNotNullParameter(bookDetailFragment3, "this$0");
                Integer num3 = apiService3.code;
                if (num3 != null && num3.intValue() == 1) {
                    AnalyticsTracker analytics2 = bookDetailFragment3.commonData.analytics;
                    Media media3 = bookDetailFragment3.media;
                    // Same precondition as the add branch: media must already be set.
                    Intrinsics.checkNotNull(media3);
                    analytics2.logRemoveFavorite(media3);
                }
                return;
            case 3:
                ApiCall apiService4 = this.apiService;
                BookDetailFragment bookDetailFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(apiService4, "$apiService");
                Intrinsics.checkNotNullParameter(bookDetailFragment4, "this$0");
                Integer num4 = apiService4.code;
                if (num4 != null && num4.intValue() == 1) {
                    // The button stops loading before parsing. A malformed body shows no dialog
                    // and no error.
                    bookDetailFragment4.getBuyButton().hideLoading();
                    try {
                        JSONObject jSONObject2 = new JSONObject(apiService4.result);
                        // Both keys are read before the amount is tested, so a body without "link"
                        // goes to the catch even when the amount is 0.
                        int i5 = jSONObject2.getInt("amount");
                        String string2 = jSONObject2.getString("link");
                        // A positive amount, e.g. 5, stores the media in GI.buyMedia and opens the
                        // link, returning before the dialog; an amount of 0 or less shows the
                        // book-added dialog instead.
                        if (i5 > 0) {
                            bookDetailFragment4.commonData.GI.buyMedia = bookDetailFragment4.media;
                            Intrinsics.checkNotNullExpressionValue(string2, "link");
                            AppUtils.openUrl(string2);
                            return;
                        }
                        bookDetailFragment4.showBookAddedDialog();
                    } catch (JSONException unused) {
                    }
                } else {
                    Integer num5 = apiService4.code;
                    // Code 6 is the only failure code handled here. It stops the buy button's
                    // loading and shows the paypalNotAvailable text.
                    if (num5 != null && num5.intValue() == 6) {
                        bookDetailFragment4.getBuyButton().hideLoading();
                        Context context = bookDetailFragment4.getContext();
                        String str = bookDetailFragment4.commonData.lang.get(TextKey.paypalNotAvailable);
                        Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.paypalNotAvailable)");
                        new MessageDialog(context, str).show();
                    }
                }
                return;
            default:
                // Any action outside 0 to 3 lands here, negative values included.
                ApiCall apiService5 = this.apiService;
                BookDetailFragment bookDetailFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(apiService5, "$apiService");
                Intrinsics.checkNotNullParameter(bookDetailFragment5, "this$0");
                Integer num6 = apiService5.code;
                if (num6 != null && num6.intValue() == 1) {
                    // The loader is hidden and the demo icon shown before the body is parsed. If
                    // either view field is unset an uninitialized-property exception is thrown,
                    // and a null loader throws before the icon is touched.
                    FrameLayout frameLayout = bookDetailFragment5.loader;
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.INVISIBLE);
                        ImageView imageView = bookDetailFragment5.demoIcon;
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                            // Here the whole result body is the chapter list, not an object with
                            // named keys as in the other branches.
                            ArrayList fromJson2 = (ArrayList) new Gson().fromJson(apiService5.result, new MusicItemListToken().getType());
                            ArrayList arrayList2 = new ArrayList();
                            ArrayList arrayList3 = new ArrayList();
                            Intrinsics.checkNotNullExpressionValue(fromJson2, "chapters");
                            Iterator it = fromJson2.iterator();
                            // Splits the tracks by isDemo and keeps their order: [demo, full,
                            // full] gives one demo track and two chapters.
                            while (it.hasNext()) {
                                Track track = (Track) it.next();
                                if (track.isDemo) {
                                    arrayList2.add(track);
                                } else {
                                    arrayList3.add(track);
                                }
                            }
                            // With no demo tracks nothing is stored and no screen opens, even when
                            // the media would qualify below.
                            if (arrayList2.size() > 0) {
                                bookDetailFragment5.commonData.msgBundle.put("eDemos", arrayList2);
                                bookDetailFragment5.commonData.msgBundle.put("eDemoChapters", arrayList3);
                                Media media4 = bookDetailFragment5.media;
                                Intrinsics.checkNotNull(media4);
                                // Only media whose type id is 2 sets up the shared eBook state and
                                // pushes the ebook fragment; other types just leave the two lists
                                // in msgBundle.
                                if (media4.type.id == 2) {
                                    bookDetailFragment5.commonData.eBook.backgroundColor = 2;
                                    bookDetailFragment5.commonData.eBook.product = bookDetailFragment5.media;
                                    MainActivity mainActivity = bookDetailFragment5.commonData.activity;
                                    mainActivity.pushFragment(mainActivity.getFragmentStack().ebookFragment);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("ivDemo");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("lvLoader");
                    throw null;
                }
                return;
        }
    }
}
