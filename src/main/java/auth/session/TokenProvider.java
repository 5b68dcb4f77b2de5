/*
 * Declares a token source that callers can read directly, observe as a Task, or register listeners
 * with.
 */
package auth.session;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {

    interface TokenListener {
    }

    void registerListener(TokenListener tokenListener);

    String getToken();

    Task<String> observeToken();
}
