/*
 * Holds a fetch handler, an installation-ID task, an auth-token task and a Date. When its
 * continuation runs, it turns the two task outcomes into the next fetch task. If either task
 * failed, the result is a failed task carrying a FetchClientException. On success, the ID string
 * and the token go to the handler, and the continuation returns whatever task that yields. All
 * four values sit in Object fields and are cast back on every call.
 */
package app.core;

import java.util.Date;
import java.util.Objects;

import net.renvanix.TaskDispatcherLibrary;

import remoteconfig.ConfigException;
import remoteconfig.FetchClientException;

import tasks.Continuation;
import tasks.Task;
import tasks.Tasks;

/**
 * Library-only branch of {@link ApiTask} (kind 0), moved here unchanged: the Firebase remote-config
 * fetch continuation (ConfigFetchHandler.fetchFromBackendAndCacheResponse). No app code constructs
 * it and it needs firebase-config's private members, so this file is left out of the build
 * (build/left-out-sources.txt).
 */
public final class ApiTaskLibrary implements Continuation {
    public final Object extra;
    public final Object context;
    public final Object data;
    public final Object target;
    /**
     * Only the one constructor sets it, always to 0.
     */
    public final int kind;

    /**
     * kind 0: the handler and the two installation tasks feed fetchWithInstallation.
     */
    public ApiTaskLibrary(com.google.firebase.remoteconfig.internal.a_2 handler, Task idTask, Task tokenTask, Date date) {
        this.kind = 0;
        this.target = handler;
        this.context = idTask;
        this.data = tokenTask;
        this.extra = date;
    }

    /**
     * Continues a fetch once the installation ID and token tasks are done. The ID task is checked
     * first, so when both failed, the error carries the ID task's exception.
     */
    @Override
    public Object fetchWithInstallation(Task completedTask) {
        com.google.firebase.remoteconfig.internal.a_2 handler = (com.google.firebase.remoteconfig.internal.a_2)target;
        Task idTask = (Task)context;
        Task tokenTask = (Task)data;
        Date date = (Date)extra;
        // A null handler throws NullPointerException here, before either task is looked at.
        Objects.requireNonNull(handler);
        FetchClientException exception;
        if (!idTask.isSuccessful()) {
           exception = new FetchClientException("Firebase Installations failed to get installation ID for fetch.", idTask.getException());
        } else {
            // Reached only after a successful ID task. A failed token task falls through to the
            // token error below.
            if (tokenTask.isSuccessful()) {
                String installationId = (String)idTask.getResult();
                // The cast assumes the ID task yields a String; any other result type throws
                // ClassCastException rather than becoming a failed task.
                String token = ((com.google.firebase.installations.a_2)tokenTask.getResult()).a();
                try {
                    // Only ConfigException is caught below; other exceptions propagate out of the
                    // continuation.
                    com.google.firebase.remoteconfig.internal.a_2.a_3 res = handler.a(installationId, token, date);
                    // A nonzero res.a completes at once with res. On zero, the result comes only
                    // after handler.e_4.c(res.b) finishes, continued on handler.c through
                    // TaskDispatcher.
                    return res.a != 0 ? Tasks.forResult(res) : handler.e_4.c(res.b).onSuccessTask(handler.c, new TaskDispatcherLibrary(res));
                } catch (ConfigException configException) {
                    // ConfigException is returned as a failed task instead of escaping the
                    // continuation.
                    return Tasks.forException(configException);
                }
            }

            exception = new FetchClientException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.getException());
        }
        // Both failure paths meet here, so the caller sees a failed task rather than a thrown
        // exception.
        return Tasks.forException(exception);
    }
}
