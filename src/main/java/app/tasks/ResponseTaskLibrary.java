/*
 * Each constructor fixes taskType and stores two operands as untyped primary and secondary, and
 * every interface method casts them back to the types its matching constructor stored. The methods
 * never read taskType, so each one relies on being called only on an instance from its own
 * constructor: d for type 1, c for 2, a for 3, e for 4 and J for 5. Apart from the casts, each
 * method only forwards to its operands or writes the fetch status, so all state lives in the
 * operands.
 */
package app.tasks;

import java.util.Date;
import java.util.Objects;

import android.util.SparseArray;

import app.media.x0_2;

/**
 * Library-only branches of {@link ResponseTask} (types 1 to 5), moved here unchanged. They are
 * R8-merged lambdas of DataTransport (Uploader), ExoPlayer (AnalyticsCollector), Firebase
 * components (Deferred), Crashlytics (TransportScheduleCallback) and remote config (fetch
 * status); no app code constructs them and they need the libraries' private members, so this
 * file is left out of the build (build/left-out-sources.txt).
 */
public final class ResponseTaskLibrary implements
        t4.b_2.a_2,
        v6.n_2.b_2,
        pa.a_2.a_3,
        k4.h_2,
        g8.a_2 {

    /**
     * Set once per constructor to a value from 1 to 5, it names which operand pair primary and
     * secondary hold.
     */
    public final int taskType;
    public final Object primary;
    public final Object secondary;

    public ResponseTaskLibrary(com.google.firebase.remoteconfig.internal.a_2 fetchHandler, Date fetchTime) {

        this.taskType = 5;
        this.primary = fetchHandler;
        this.secondary = fetchTime;

    }

    public ResponseTaskLibrary(g8.j_2 taskCompletionSource, x9.z_2 manager) {

        this.taskType = 4;
        this.primary = taskCompletionSource;
        this.secondary = manager;

    }

    /**
     * Both handlers receive every event in a(), the first one always before the second.
     */
    public ResponseTaskLibrary(pa.a_2.a_3 firstHandler, pa.a_2.a_3 secondHandler) {

        this.taskType = 3;
        this.primary = firstHandler;
        this.secondary = secondHandler;

    }

    public ResponseTaskLibrary(r4.g_2 store, n4.i_2 context) {

        this.taskType = 1;
        this.primary = store;
        this.secondary = context;

    }

    public ResponseTaskLibrary(x4.t_2 tHandler, x0_2 carrierAdapter) {

        this.taskType = 2;
        this.primary = tHandler;
        this.secondary = carrierAdapter;

    }

    @Override
    public Object d() {

        // Only valid for a type 1 instance; any other instance fails this cast.
        r4.g_2 store = (r4.g_2) primary;

        n4.i_2 context = (n4.i_2) secondary;

        // Returns whatever store.c.q gives for the context, unchanged.
        return store.c.q(context);

    }

    @Override
    public void c(Object requestData, v6.j_2 result) {

        x4.t_2 resultHandler = (x4.t_2) primary;

        x0_2 carrierAdapter = (x0_2) secondary;

        // requestData is cast without a check, so an argument of another type throws
        // ClassCastException.
        x4.u_2 carriersResponse = (x4.u_2) requestData;

        // Every key read from result.a must exist in this map. requireNonNull throws
        // NullPointerException as soon as a key has no carrier.
        SparseArray<x4.u_2.a_2> carriers = resultHandler.e;

        // Sized to result.b() up front, since it gets exactly one entry per key in result.
        SparseArray<x4.u_2.a_2> successfulCarriers = new SparseArray<>(result.b());

        // result.b() is read again on each pass, both as the loop bound and as the bound passed to
        // v6.a_2.c.
        for (int i = 0; i < result.b(); i++) {

            v6.a_2.c(i, 0, result.b());

            // Keys come from result.a by index i, so successfulCarriers receives them in that
            // index order.
            int carrierId = result.a.keyAt(i);

            x4.u_2.a_2 carrier = carriers.get(carrierId);

            Objects.requireNonNull(carrier);

            successfulCarriers.append(carrierId, carrier);

        }

        // This runs after the loop even when result has no keys, in which case no carrier is
        // looked up.
        carriersResponse.m();

    }

    @Override
    public void e(Exception task) {

        g8.j_2 completionSource = (g8.j_2) primary;

        x9.z_2 manager = (x9.z_2) secondary;

        // A non-null exception goes to completionSource.a. Only when it is null is the manager
        // passed to completionSource.b, so the two calls never both happen.
        if (task != null) {

            completionSource.a(task);

        } else {

            completionSource.b(manager);

        }

    }

    @Override
    public void a(pa.b_2 event) {

        pa.a_2.a_3 firstHandler = (pa.a_2.a_3) primary;

        pa.a_2.a_3 secondHandler = (pa.a_2.a_3) secondary;

        // The calls run one after the other, so an exception from the first handler keeps the
        // event from reaching the second.
        firstHandler.a(event);

        secondHandler.a(event);

    }

    @Override
    public Object J(g8.i_2 task) {

        com.google.firebase.remoteconfig.internal.a_2 manager =
                (com.google.firebase.remoteconfig.internal.a_2) primary;

        // fetchTime is read only on the success path.
        Date fetchTime = (Date) secondary;

        // Three outcomes are recorded. When task.m() holds, the status is -1 and the fetch time is
        // stored with it. Otherwise the status is 2 for lb.e_2 and 1 for any other exception, and
        // the stored time is left unchanged.
        if (task.m()) {

            com.google.firebase.remoteconfig.internal.b_2 prefs = manager.g;

            // Each write holds the prefs.b lock, so it cannot interleave with other writers that
            // hold the same lock.
            synchronized (prefs.b) {

                // apply updates the in-memory preferences at once and writes to disk in the
                // background; both values go in one edit, so readers see them together.
                prefs.a.edit()
                        .putInt("last_fetch_status", -1)
                        .putLong("last_fetch_time_in_millis", fetchTime.getTime())
                        .apply();

            }

        } else {

            // h() supplies the failure that decides between status 2 and status 1.
            Exception er = task.h();

            // If the task is not m() but h() returns null, nothing is written at all.
            if (er != null) {

                // For example, an lb.e_2 records 2, while an IllegalStateException would record 1.
                if (er instanceof lb.e_2) {

                    com.google.firebase.remoteconfig.internal.b_2 prefs = manager.g;

                    synchronized (prefs.b) {

                        prefs.a.edit()
                                .putInt("last_fetch_status", 2)
                                .apply();

                    }

                } else {

                    com.google.firebase.remoteconfig.internal.b_2 prefs = manager.g;

                    synchronized (prefs.b) {

                        prefs.a.edit()
                                .putInt("last_fetch_status", 1)
                                .apply();

                    }

                }

            }

        }

        // The task is returned unchanged, so whatever follows it sees the same outcome.
        return task;

    }

}
