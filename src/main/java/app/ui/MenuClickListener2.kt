/*
 * Handles the reader's menu buttons, each listener bound to one EbookReaderFragment and a fixed
 * type code that picks the action. Codes 0–1 store an orientation, 2–3 slide the settings panel up
 * by its own height, 4–7 store a theme and rebuild the pager, and 8–11 store a font and
 * repaginate. Code 12 sends the selected text to search, and 13 handles a highlight at the
 * selection. Codes 14–16 call addNote with 1–3, and any other code calls it with 4. The selection
 * actions read the text view and offsets that were left in commonData.msgBundle.
 */
package app.ui

import android.view.View
import android.widget.TextView
import model.Highlight

class MenuClickListener2(val owner: EbookReaderFragment, val type: Int): View.OnClickListener {
override fun onClick(v: View) 
{
with(owner) {
when(type)
{
0 -> {commonData.GI.eBookData.orientation = 1; setViewMode(commonData.GI.eBookData.orientation); return}
1 -> {commonData.GI.eBookData.orientation = 2; setViewMode(commonData.GI.eBookData.orientation); return}
2 -> {animateSettingsPanel(-settingsLayout!!.height); return}
3 -> {animateSettingsPanel(-settingsLayout!!.height); return}
4 -> {commonData.GI.eBookData.themeNum = 1; applyTheme(commonData.GI.eBookData.themeNum)
      // With textColor 1 the title is restyled before the adapter is rebuilt, so the new pages see
      // the new theme.
      if (commonData.eBook.textColor == 1) {setStyledText(commonData.eBook.title!!)}
      // The adapter is cleared before initPagerAdapter, and goToPage then returns the reader to
      // the page they were on.
      pager!!.adapter = null; initPagerAdapter(); goToPage(currentPage); return}
5 -> {commonData.GI.eBookData.themeNum = 2; applyTheme(commonData.GI.eBookData.themeNum)
      if (commonData.eBook.textColor == 1) {setStyledText(commonData.eBook.title!!)}
      pager!!.adapter = null; initPagerAdapter(); goToPage(currentPage); return}
6 -> {commonData.GI.eBookData.themeNum = 3; applyTheme(commonData.GI.eBookData.themeNum)
      if (commonData.eBook.textColor == 1) {setStyledText(commonData.eBook.title!!)}
      pager!!.adapter = null; initPagerAdapter(); goToPage(currentPage); return}
7 -> {commonData.GI.eBookData.themeNum = 4; applyTheme(commonData.GI.eBookData.themeNum)
      if (commonData.eBook.textColor == 1) {setStyledText(commonData.eBook.title!!)}
      pager!!.adapter = null; initPagerAdapter(); goToPage(currentPage); return}
// Unlike the theme cases, a font change calls paginate rather than initPagerAdapter and goToPage.
8 -> {commonData.GI.eBookData.fontNum = 1; applyFont(commonData.GI.eBookData.fontNum); pager!!.adapter = null; paginate(); return}
9 -> {commonData.GI.eBookData.fontNum = 2; applyFont(commonData.GI.eBookData.fontNum); pager!!.adapter = null; paginate(); return}
10 -> {commonData.GI.eBookData.fontNum = 3; applyFont(commonData.GI.eBookData.fontNum); pager!!.adapter = null; paginate(); return}
11 -> {commonData.GI.eBookData.fontNum = 4; applyFont(commonData.GI.eBookData.fontNum); pager!!.adapter = null; paginate(); return}
12 -> {val tv = commonData.msgBundle["selectionTextView"] as TextView
       val selectionStart: Int = tv.selectionStart
       val selectionEnd: Int = tv.selectionEnd
       // With no selection the view reports -1; a backward selection is read in text order.
       val selectionText = tv.text.toString().substring(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd))
       // The term is stored in msgBundle under searchTerm before the search2 fragment is pushed,
       // so it is already in place when that screen opens.
       tv.clearFocus(); hideSelectionMenu(); commonData.msgBundle["searchTerm"] = selectionText; commonData.activity.pushFragment(commonData.activity.fragmentStack.search2); return }
13 -> {val startPoint: Int = commonData.msgBundle["selectionStartPoint"] as Int
       val tv = commonData.msgBundle["selectionTextView"] as TextView
       // Adding the stored start point puts the view-relative selectionStart in the same
       // coordinates as the highlights' start and end. For example, 5000 + 12 gives 5012.
       val start = startPoint + tv.selectionStart
       tv.clearFocus(); hideSelectionMenu()
       // drop the first highlight that contains the selection start
       val allHighlights = commonData.db.eBookmarkDao().getAll()
       var highlight: Highlight? = null
       for (i in 0..allHighlights.size-1) {
            // Both bounds are inclusive, so a selection that starts exactly on a highlight's end
            // still matches it.
            if (start >= allHighlights[i].start && start <= allHighlights[i].end) {highlight = allHighlights[i]; break}
            }
       if (highlight == null) {styleSelection(); return}
       else if (highlight.id == 0) {commonData.db.eBookmarkDao().delete(highlight)}
       else if (highlight.id != 0) {highlight.start = -1; commonData.db.eBookmarkDao().insert(highlight)}
       styleSelection(); return }
14 -> {addNote(1); return}
15 -> {addNote(2); return}
16 -> {addNote(3); return}
else -> {addNote(4); return}
}
}
}
}
