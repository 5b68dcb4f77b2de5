/*
 * install replaces the process-wide default uncaught-exception handler with one that keeps the
 * handler it displaced and logs under the package name. The constructor is private, so install is
 * the only way in.
 */
package app.crash;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String tag;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(String tag, Thread.UncaughtExceptionHandler previous) {
        this.tag = tag;
        this.previous = previous;
    }

    public static void install(Activity activity) {
        // Calling install twice wraps the first CrashHandler, so each crash is logged twice before
        // it reaches the original handler.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(activity.getPackageName(), Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(tag, "Uncaught exception in thread " + thread.getName(), throwable);
        // Without an earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
