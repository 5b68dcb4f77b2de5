/*
 * Handles the completion of a player-screen API call, picking one of three paths by the kind fixed
 * at construction. Kinds 0 and 1 parse a chapter list from the JSON result with Gson and filter it
 * through Chapter.getChaptersOnly. They store the filtered list on the presenter, insert it into
 * the chapter table and publish it in msgBundle under "chapters". Kind 0 also shows the player
 * first, then refreshes the chapter list and plays the current chapter. Any other kind reads a
 * credit check and opens a confirm popup or a purchase popup, or calls buyMedia.
 */
package app.player;

import app.popup.ConfirmPurchasePopup;
import app.popup.PurchasePopup;
import callback.Callback;
import com.google.gson.Gson;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import model.Chapter;
import model.Media;
import network.api.ApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ApiResponseRunnable implements Callback {
    /**
     * Selects the branch in onDone: 0 loads chapters and starts playback, 1 only loads and stores
     * chapters, and any other value runs the credit check.
     */
    public final int kind;
    public final PlayerUi presenter;
    public final ApiCall apiResponse;

    /**
     * The two-argument form always yields kind 0, the full load-and-play path.
     */
    public ApiResponseRunnable(PlayerUi presenter, ApiCall apiResponse) {
        this.kind = 0;
        this.presenter = presenter;
        this.apiResponse = apiResponse;
    }

    /**
     * The argument order differs from the other constructor; pass 1 for chapter loading only, or
     * any other non-zero value for the credit check.
     */
    public ApiResponseRunnable(ApiCall apiResponse, PlayerUi presenter, int kind) {
        this.kind = kind;
        this.apiResponse = apiResponse;
        this.presenter = presenter;
    }

    @Override
    public final void onDone() {
        try {
            switch (kind) {
                case 0:
                    {
                        PlayerUi presenter = this.presenter;
                        ApiCall apiCall = this.apiResponse;
                        // Runs before the code check, so the player is shown even when the
                        // response code is not 1.
                        presenter.showPlayer();
                        Integer code = apiCall.code;
                        // A null code is treated like any code other than 1, and the rest of the
                        // branch is skipped.
                        if (code != null && code.intValue() == 1) {
                            // The Type from ChapterListType tells Gson what to build from the
                            // result string; the raw List cast that follows relies on it.
                            Object parsed = new Gson().fromJson(apiCall.result, new ChapterListType().getType());
                            presenter.setChapters((List) parsed);
                            // The filtered list replaces the parsed one, so the database insert,
                            // msgBundle and the UI refresh below all see only the filtered
                            // chapters.
                            ArrayList<Chapter> chaptersOnly = Chapter.getChaptersOnly(presenter.getChapters());
                            presenter.setChapters(chaptersOnly);
                            presenter.commonData.db.chapterDao().insert(presenter.getChapters());
                            presenter.commonData.msgBundle.put("chapters", presenter.getChapters());
                            // The list is refreshed before playCurrentChapter, so playback starts
                            // against the chapters just stored.
                            presenter.updateChapterList();
                            presenter.playCurrentChapter();
                        }
                        return;
                    }
                case 1:
                    {
                        ApiCall apiCall = this.apiResponse;
                        PlayerUi presenter = this.presenter;
                        Integer code = apiCall.code;
                        if (code != null && code.intValue() == 1) {
                            Object parsed = new Gson().fromJson(apiCall.result, new ChapterListType().getType());
                            presenter.setChapters((List) parsed);
                            ArrayList<Chapter> chaptersOnly = Chapter.getChaptersOnly(presenter.getChapters());
                            presenter.setChapters(chaptersOnly);
                            presenter.commonData.db.chapterDao().insert(presenter.getChapters());
                            presenter.commonData.msgBundle.put("chapters", presenter.getChapters());
                        }
                        return;
                    }
                default:
                    {
                        ApiCall apiCall = this.apiResponse;
                        PlayerUi presenter = this.presenter;
                        Integer code = apiCall.code;
                        if (code != null && code.intValue() == 1) {
                            // org.json getBoolean and getInt throw JSONException when a key is
                            // missing or has the wrong type; the catch at the end passes it on
                            // unchanged.
                            JSONObject object = new JSONObject(apiCall.result);
                            boolean enoughCredit = object.getBoolean("enoughCredit");
                            int requiredCredit = object.getInt("requiredCredit");
                            int userCredit = object.getInt("userCredit");
                            boolean iap = object.getBoolean("iap");
                            // Example: enoughCredit true opens the confirm popup whatever iap
                            // says. With enoughCredit false, appMode CafeBazaar and iap true open
                            // the purchase popup. Otherwise buyMedia is called.
                            if (enoughCredit) {
                                PlaybackState playbackController = PlayerService.player;
                                Media media = playbackController.media;
                                // The confirm popup gets the media from the shared
                                // PlayerService.player, not from the presenter, under the "media"
                                // key.
                                presenter.commonData.msgBundle.put("media", media);
                                new ConfirmPurchasePopup(presenter.popupManager, 0);
                                presenter.popupManager.setShown(true);
                            } else {
                                AppState commonData = presenter.commonData;
                                if (commonData.appMode == AppState.AppMode.CafeBazaar && iap) {
                                    // requiredCredit and userCredit are parsed on every code-1
                                    // response but published to msgBundle only for the purchase
                                    // popup.
                                    commonData.msgBundle.put("requiredCredit", requiredCredit);
                                    presenter.commonData.msgBundle.put("userCredit", userCredit);
                                    new PurchasePopup(presenter.popupManager, 1);
                                    presenter.popupManager.setShown(true);
                                } else {
                                    presenter.buyMedia();
                                }
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // Any throwable from parsing, the database or the popups leaves onDone unchanged, even
            // though onDone declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
