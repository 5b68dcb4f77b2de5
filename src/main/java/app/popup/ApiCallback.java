/*
 * Handles the replies of three API requests through one Callback. The constructor that is used
 * sets type and stores the two objects onDone needs in the final fields payload and owner. onDone
 * casts those fields back to the types that constructor took. Type 0 copies fetched init data into
 * shared common data and saves it. Type 1 swaps the local bookmark table for the list in the
 * response. Type 2 only casts its objects and does nothing with them.
 */
package app.popup;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import callback.Callback;
import app.language.LanguageManager;
import app.init.InitDataHolder;
import app.player.ListItemTypeToken;
import app.player.PlayerDragPanel;
import network.api.ApiCall;

public final class ApiCallback implements Callback {
    public final int type;
    public final Object payload;
    public final Object owner;

    public ApiCallback(InitDataHolder initHandler, LanguagePopup lp) {
        this.type = 0;
        this.payload = initHandler;
        this.owner = lp;
    }

    public ApiCallback(ApiCall apiService, PlayerDragPanel player) {
        this.type = 1;
        this.payload = apiService;
        this.owner = player;
    }

    public ApiCallback(LanguageManager languageManager, ApiCall apiCall) {
        this.type = 2;
        this.payload = languageManager;
        this.owner = apiCall;
    }

    @Override
    public void onDone() {
        switch(type) {
            case 0: {
                final InitDataHolder initHandler = (InitDataHolder) payload;
                final LanguagePopup lp = (LanguagePopup) owner;
                // A null shopItems leaves the shared init data, its saved copy and the "initData"
                // bundle entry as they were.
                if(initHandler.initData.shopItems != null) {
                    lp.getCommonData().GI.initData = initHandler.initData;
                    lp.getCommonData().save();
                    lp.getCommonData().msgBundle.put("initData", initHandler.initData);
                }
                break;
            }
            case 1: {
                final ApiCall apiService = (ApiCall) payload;
                final PlayerDragPanel player = (PlayerDragPanel) owner;
                // replace the stored bookmarks with the server's list
                if(apiService.code != null && apiService.code == 1) {
                    // Gson needs this TypeToken subclass to know the list's element type at
                    // runtime; with a plain List.class the elements would come back as generic
                    // maps.
                    Type bookmarksType = new ListItemTypeToken().getType();
                    List bookmarks1 = (List) new Gson().fromJson(apiService.result, bookmarksType);
                    // deleteAll runs before insert, so the table ends up holding only the server's
                    // items, and it stays empty when the list is empty.
                    player.commonData.db.bookmarkDao().deleteAll();
                    player.commonData.db.bookmarkDao().insert(bookmarks1);
                }
                break;
            }
            default: {
                final LanguageManager languageManager = (LanguageManager) payload;
                final ApiCall apiCall = (ApiCall) owner;
                break;
            }
        }
    }

}
