/*
 * Stateless singleton callback whose onDone does nothing, so one instance serves every request.
 */
package app.callbacks

import callback.Callback

/**
 * Reply of a code re-send in the password-reset flow (forgetPass). The validation screen has
 * already restarted its countdown, so the reply needs no handling.
 */
object ForgetPassListener : Callback {
    override fun onDone() {}
}
