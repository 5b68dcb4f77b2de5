/*
 * Handles the keyboard's search action for two search screens, with the behaviour picked by the
 * type that each public constructor fixes: 0 for SearchFragment2 and 1 for SearchFragment. On a
 * search action it hides the soft keyboard from the focused window, then acts only on a one- or
 * two-character query. Every path returns false, so the action is never reported as consumed.
 */
package app.ui

import android.app.Activity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.language.TextKey

/**
 * The constructor is private so that type always matches the owner's class, which the casts below
 * rely on.
 */
class EditorActionListener private constructor(val owner: Any, val type: Int): TextView.OnEditorActionListener {

    constructor(owner: SearchFragment2) : this(owner, 0) 
    constructor(owner: SearchFragment) : this(owner, 1) 
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean 
    {
    when(type)
    {
        0 -> {
            owner as SearchFragment2
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = owner.requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(owner.commonData.activity.currentFocus!!.windowToken, 0)
            if (owner.searchInput!!.text.toString().length in 1..2) {owner.errorText!!.text = owner.commonData.lang[TextKey.defaultKey]}
            }
            return false }
        else -> {
            owner as SearchFragment
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = owner.requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(owner.commonData.activity.currentFocus!!.windowToken, 0)
            // Here a one- or two-character query sets hasFilters and searches, while
            // SearchFragment2 only shows a message for that length.
            if (v.text.toString().length in 1..2) 
            {owner.hasFilters = true; owner.search(v.text.toString())}
            }
            return false }
        }
   }
}
