/*
 * Reacts to global layout passes for two screens: type 0 comes from the EbookReaderFragment
 * constructor and 1 from SettingsFragment. For the reader, when textColor is 1 and chapters are
 * marked styled, it clears the flag and reloads the current page, so each styling causes one
 * reload. For settings, it waits for viewReady and then adjusts the socials row's top margin from
 * the measured gap below it.
 */
package app.ui

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import ir.selsavio.app.tools.commonData.AppState

class LayoutChangeListener private constructor(val owner: Any, val type: Int): ViewTreeObserver.OnGlobalLayoutListener {

    constructor(owner: SettingsFragment) : this(owner, 1)
    constructor(owner: EbookReaderFragment) : this(owner, 0)
    override fun onGlobalLayout() {
        when(type)
        {
        0 -> {
            owner as EbookReaderFragment
            if (owner.commonData.eBook.textColor == 1 && owner.chaptersStyled) {
            owner.chaptersStyled = false; owner.goToPage(owner.currentPage)
            }
            return}
        else -> {
            owner as SettingsFragment
            if (!owner.viewReady) {return}
            val appState = AppState.getInstance()
            // push the socials row down to 40dp above the bottom, keeping at least 40dp above it
            val socialMarginBottom = (owner.mainFrame.height) - (owner.socialsLayout.top + owner.socialsLayout.height)
                    val socialMarginParams = owner.socialsLayout.layoutParams as LinearLayout.LayoutParams
            // The margin changes when either the gap or the margin exceeds 40dp. Example with 40dp
            // as 120px: a 300px gap adds 180px to topMargin, and a 60px gap with a 300px margin
            // takes 60px off, leaving 240px.
            if (socialMarginBottom > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, appState.activity.resources.displayMetrics) ||
                socialMarginParams.topMargin > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, appState.activity.resources.displayMetrics))
                        {socialMarginParams.topMargin += (socialMarginBottom - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, appState.activity.resources.displayMetrics)).toInt()
                         // If shrinking would leave less than 40dp, for example a 150px margin
                         // with a 60px gap giving 90px, the margin is clamped back to 120px.
                         if (socialMarginParams.topMargin < TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, appState.activity.resources.displayMetrics))
                         {socialMarginParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, appState.activity.resources.displayMetrics).toInt()}
                         owner.socialsLayout.layoutParams = socialMarginParams}
            // This is cleared even when nothing changed, so later passes return early until
            // viewReady is set again. That includes the pass that the new layoutParams trigger.
            owner.viewReady = false
            }
        }
    }
}
