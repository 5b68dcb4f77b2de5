/*
 * One shared INSTANCE serves every delete request; it holds no state and ignores the reply.
 */
package app.media;

import callback.Callback;

/**
 * Listener for the deleteComment request. The row is already gone from the list, so the reply is
 * not used.
 */
public final class CommentDeleteCallback implements Callback {
    public static final CommentDeleteCallback INSTANCE = new CommentDeleteCallback();

    @Override
    public void onDone() {
    }
}
