/*
 * Holds the shared AppState singleton in data, fetched once on construction.
 */
package app.player;

import ir.selsavio.app.tools.commonData.AppState;

public class AppContext {

    public AppState data;

    public AppContext() {
        data = AppState.getInstance();
    }

}
