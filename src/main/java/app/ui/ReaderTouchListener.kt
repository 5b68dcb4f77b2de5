/*
 * Touch handling for the reader, chosen by type: 0 drags the settings panel, 1 records the touch
 * position and schedules a reload, and any other value moves a scroll thumb. Type 0 stores the
 * down position in pageScale and moves the panel's top margin with the finger. On release it
 * animates the panel fully up or back to 0, depending on the drag direction. Types 0 and 2 consume
 * their events, while type 1 returns false so the view's own handling still runs.
 */
package app.ui

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.player.CallbackTimer

class ReaderTouchListener(val owner: EbookReaderFragment, val type: Int): View.OnTouchListener {
override fun onTouch(v: View, event: MotionEvent): Boolean {
    when(type)
    {
    0 -> {
       when(event.action)
       {
           MotionEvent.ACTION_DOWN -> {owner.pageScale = event.y; return true }
           MotionEvent.ACTION_MOVE -> {
                val distanceScale: Float = event.y - owner.pageScale
                val settingsLayoutParams: FrameLayout.LayoutParams = owner.settingsLayout!!.layoutParams as FrameLayout.LayoutParams
                settingsLayoutParams.topMargin = distanceScale.toInt()
                // Dragging down 50px would give a margin of 50, which is clamped to 0, so the
                // panel never moves below its open position.
                if (settingsLayoutParams.topMargin > 0) {settingsLayoutParams.topMargin = 0}
                owner.settingsLayout!!.layoutParams = settingsLayoutParams
                return true }
           MotionEvent.ACTION_UP -> {
               val distanceScale: Float = event.y - owner.pageScale
               // Any upward net drag hides the panel, and a zero or downward drag restores it.
               if (distanceScale < 0) { owner.animateSettingsPanel(-owner.settingsLayout!!.height) }
               else { owner.animateSettingsPanel(0)}
               return true }
       }
       return true }
    1 -> {
       when(event.action)
       {
           // Down and move both overwrite baseTextSize and lastOffset with the touch x and y.
           MotionEvent.ACTION_DOWN -> {owner.baseTextSize = event.x; owner.lastOffset = event.y; return false }
           MotionEvent.ACTION_MOVE -> {owner.baseTextSize = event.x; owner.lastOffset = event.y; return false }
           MotionEvent.ACTION_UP -> {
               // Each release starts a new CallbackTimer with 100 that runs ReloadAction2, instead
               // of reloading at once.
               CallbackTimer(ReloadAction2(owner), 100).start()
               return false }
       }
       return false }
    else -> {
       when(event.action)
       {
           // The thumb follows the touch y less 15dp on move and on release. ACTION_DOWN falls
           // through and is still consumed.
           MotionEvent.ACTION_MOVE -> { owner.scrollThumb(event.y - owner.dimens.dpToPixels(15)); return true  }
           MotionEvent.ACTION_UP -> { owner.scrollThumb(event.y - owner.dimens.dpToPixels(15)); return true }
       }
       return true }
   }
   }
}
