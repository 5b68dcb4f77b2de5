/*
 * Eases the effect speed toward 0.3 while the player plays and toward 0 otherwise. Each step is
 * scaled by how far the Int animator value moved since the last tick, and the speed becomes the
 * alpha of both effect images.
 */
package app.views.anim

import android.animation.ValueAnimator
import app.player.PlaybackState
import ir.selsavio.app.views.EffectPlayer

class EffectPlayerAnimListener(
    val effectPlayer: EffectPlayer,
    val player: PlaybackState,
    f: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val endValue = 1000f
        // effectPlayer.padding holds the previous animated value
        var delta: Int = (valueAnimator.animatedValue as Int) - effectPlayer.padding
        effectPlayer.padding = valueAnimator.animatedValue as Int
        // A value that drops, as when the animator restarts, leaves the speed unchanged; a delta
        // of 100 moves the speed by 0.03.
        if (delta < 0) delta = 0
        if (player.isPlaying) {
            effectPlayer.speed = effectPlayer.speed + .3f * delta / endValue
        } else {
            effectPlayer.speed = effectPlayer.speed - .3f * delta / endValue
        }
        if (effectPlayer.speed > .3f) effectPlayer.speed = .3f
        else if (effectPlayer.speed < 0f) effectPlayer.speed = 0f
        effectPlayer.ivEff1!!.alpha = effectPlayer.speed
        effectPlayer.ivEff2!!.alpha = effectPlayer.speed
    }
}
