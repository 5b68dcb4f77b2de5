package app.ui

import android.view.ViewTreeObserver
import android.widget.FrameLayout

class ScrollSyncListener(
    val owner: EbookReaderFragment
) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        // The thumb and page sync only apply in scroll mode (textColor 1).
        if (owner.commonData.eBook.textColor != 1) return
        val scrollTop = owner.contentScroll!!.scrollY
        val scrollViewHeight = owner.contentScroll!!.height
        val verticalTrackHeight = owner.pagesVerticalLayout!!.height - owner.dimens.dpToPixels(VERTICAL_TRACK_OFFSET_DP).toInt()
        val thumbHeight = owner.thumbView!!.height
        val contentDiff = owner.contentView!!.height - scrollViewHeight
        // Move the thumb along its track in proportion to the scroll position
        owner.thumbView!!.layoutParams = (owner.thumbView!!.layoutParams as FrameLayout.LayoutParams).apply {
            // The multiply happens before the Int divide so the result isn't truncated to zero.
            // With a track of 1000, a thumb of 100, scrollTop 500 and contentDiff 2000, the margin
            // is 900*500/2000 = 225. A contentDiff of 0 or less puts the margin at 0.
            topMargin = if (contentDiff > 0) (verticalTrackHeight - thumbHeight) * scrollTop / contentDiff else 0
        }
        val scrollFraction = scrollTop / contentDiff.toFloat()
        if (!owner.chaptersStyled) {
            // This gives a 1-based page. With 10 pages and a fraction of 0.5, the page is
            // (0.5*9).toInt()+1 = 5.
            owner.currentPage = (scrollFraction * (owner.commonData.eBook.points!!.size - 1)).toInt() + 1
        }
    }

    private companion object {
        const val VERTICAL_TRACK_OFFSET_DP  = 20
    }
}
