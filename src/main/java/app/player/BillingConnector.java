/*
 * Holds the bound service that BillingServiceConnection sets and clears, the shared AppState and a
 * connection.
 */
package app.player;

import android.content.ServiceConnection;

import app.analytics.Analytics;

import ir.selsavio.app.tools.commonData.AppState;

public final class BillingConnector {
    public Analytics service;
    public final AppState data = AppState.getInstance();
    public ServiceConnection connection;

}
