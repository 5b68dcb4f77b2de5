/*
 * Shared stateless callback: onDone ignores the reply, so one instance serves every request.
 */
package app.callbacks

import callback.Callback

/**
 * Reply of a code re-send (getNewCode). The validation screen has already restarted its
 * countdown, so the reply needs no handling.
 */
object NewCodeListener : Callback {
    override fun onDone() {}
}
