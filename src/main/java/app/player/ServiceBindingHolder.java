/*
 * Holder that groups the AppState singleton with a service connection and an Analytics field, both
 * of which stay null until they are assigned.
 */
package app.player;

import android.content.ServiceConnection;
import ir.selsavio.app.tools.commonData.AppState;
import app.analytics.Analytics;

public final class ServiceBindingHolder {
    public final AppState appData = AppState.getInstance();
    public ServiceConnection serviceConnection;
    public Analytics serviceHelper;
}
