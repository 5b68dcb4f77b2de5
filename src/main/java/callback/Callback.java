/*
 * A single no-argument notification that some work has finished.
 */
package callback;

/**
 * Listener that ApiCall and the loaders notify once their reply has been handled.
 */
public interface Callback {
    void onDone();
}
