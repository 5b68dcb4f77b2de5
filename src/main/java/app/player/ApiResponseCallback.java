/*
 * Handles the reply of an ApiCall for an AudioPlayerView; kind picks one of three handlers, and
 * each acts only when apiService.code is 1. Kind 0 and any kind above 1 turn the result JSON into
 * the owner's chapter list, save it through the chapter DAO and store it in the shared msgBundle.
 * Kind 0 also swaps the loader for the play icon, then shows and prepares the chapters. Kind 1
 * reads a credit check and then either opens ConfirmPurchasePopup, opens PurchasePopup or calls
 * orderMedia.
 */
package app.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.db.dao.ChapterDao;
import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;

import com.google.gson.Gson;

import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import model.Chapter;
import model.Media;

import network.api.ApiCall;
import callback.Callback;

import org.json.JSONObject;

public final class ApiResponseCallback implements Callback {

    /**
     * Picks the handler in onDone: 0 loads chapters and updates the UI, 1 runs the credit check,
     * and any other value loads chapters with no UI change.
     */
    public final int kind;
    public final ApiCall apiService;
    public final AudioPlayerView owner;

    public ApiResponseCallback(ApiCall apiService, AudioPlayerView owner, int kind) {
        this.kind = kind;
        this.apiService = apiService;
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        // Any exception, including the checked JSONException from org.json, leaves onDone
        // unwrapped through rethrow.
        try {
            switch (this.kind) {
                case 0:
                    ApiCall apiService = this.apiService;
                    AudioPlayerView owner = this.owner;
                    Intrinsics.checkNotNullParameter(apiService, "$apiService");
                    Intrinsics.checkNotNullParameter(owner, "this$0");
                    Integer num = apiService.code;
                    // A null code or any code other than 1 ends the handler with no change to the
                    // view.
                    if (num != null && num.intValue() == 1) {
                        FrameLayout lvLoader = owner.loader;
                        if (lvLoader == null) {
                            // Throws UninitializedPropertyAccessException if the view's loader was
                            // never assigned; the same guard protects ivPlay below.
                            Intrinsics.throwUninitializedPropertyAccessException("lvLoader");
                        }
                        lvLoader.setVisibility(View.INVISIBLE);
                        ImageView ivPlay = owner.playIcon;
                        if (ivPlay == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("ivPlay");
                        }
                        ivPlay.setVisibility(View.VISIBLE);
                        // Parse the list, then keep only its chapter entries
                        owner.chapters = Chapter.getChaptersOnly(owner.chapters = (List) new Gson().fromJson(apiService.result, new ChapterListType().getType()));
                        ChapterDao chapterDao = owner.commonData.db.chapterDao();
                        List<Chapter> chapters = owner.chapters;
                        // Throws NullPointerException if the filtered list is null, so the DAO
                        // insert never receives null.
                        Intrinsics.checkNotNull(chapters);
                        chapterDao.insert(chapters);
                        // Stores the filtered list in the shared bundle under chapters, replacing
                        // any earlier entry with that key.
                        owner.commonData.msgBundle.put("chapters", owner.chapters);
                        // The display steps run last, after the list has been saved and placed in
                        // the bundle.
                        owner.showChapterList();
                        owner.prepareChapter();
                        return;
                    }
                    return;
                case 1:
                    ApiCall apiService2 = this.apiService;
                    AudioPlayerView owner2 = this.owner;
                    Intrinsics.checkNotNullParameter(apiService2, "$apiService");
                    Intrinsics.checkNotNullParameter(owner2, "this$0");
                    Integer num2 = apiService2.code;
                    if (num2 != null && num2.intValue() == 1) {
                        JSONObject json = new JSONObject(apiService2.result);
                        // All four keys are required; a missing key or a wrong type throws
                        // JSONException, which leaves onDone through rethrow.
                        boolean enough = json.getBoolean("enoughCredit");
                        int required = json.getInt("requiredCredit");
                        int credit = json.getInt("userCredit");
                        boolean showIap = json.getBoolean("iap");
                        // Enough credit takes priority over every other field: the current player
                        // media goes into the bundle under media and ConfirmPurchasePopup is
                        // built.
                        if (enough) {
                            PlaybackState player = PlayerService.player;
                            // Throws NullPointerException when PlayerService holds no player.
                            Intrinsics.checkNotNull(player);
                            Media media = player.media;
                            owner2.commonData.msgBundle.put("media", media);
                            new ConfirmPurchasePopup(owner2.popupManager, 0);
                            owner2.popupManager.setShown(true);
                            return;
                        }
                        AppState commonData = owner2.commonData;
                        // PurchasePopup needs both the AppMode tested here and a true iap flag; if
                        // either fails, orderMedia runs. For example, enoughCredit false with iap
                        // false orders the media directly.
                        if (commonData.appMode == AppState.AppMode.CafeBazaar && showIap) {
                            // Both credit values are handed over through the bundle, under the
                            // keys requiredCredit and userCredit.
                            commonData.msgBundle.put("requiredCredit", required);
                            owner2.commonData.msgBundle.put("userCredit", credit);
                            new PurchasePopup(owner2.popupManager, 1);
                            owner2.popupManager.setShown(true);
                            return;
                        }
                        owner2.orderMedia();
                        return;
                    }
                    return;
                default:
                    ApiCall apiService3 = this.apiService;
                    AudioPlayerView owner3 = this.owner;
                    Intrinsics.checkNotNullParameter(apiService3, "$apiService");
                    Intrinsics.checkNotNullParameter(owner3, "this$0");
                    Integer num3 = apiService3.code;
                    if (num3 != null && num3.intValue() == 1) {
                        // Same parse, filter and save as kind 0, but the loader, the play icon and
                        // the chapter display are left untouched.
                        owner3.chapters = Chapter.getChaptersOnly(owner3.chapters = (List) new Gson().fromJson(apiService3.result, new ChapterListType().getType()));
                        ChapterDao chapterDao2 = owner3.commonData.db.chapterDao();
                        List<Chapter> chapters2 = owner3.chapters;
                        Intrinsics.checkNotNull(chapters2);
                        chapterDao2.insert(chapters2);
                        owner3.commonData.msgBundle.put("chapters", owner3.chapters);
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method that declares none; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
