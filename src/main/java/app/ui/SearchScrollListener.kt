package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.MediaItem
import network.api.ApiCall

class SearchScrollListener(val fragment: SearchFragment) : RecyclerView.OnScrollListener() {

    // Result list and its count at the time of the last page request.
    private var requestedItems: ArrayList<MediaItem>? = null
    private var requestedSize = -1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Paging is skipped while fewer than 20 results are held.
        if (fragment.mediaItems.size < 20) return
        val total = fragment.layoutManager.findLastCompletelyVisibleItemPosition()
        // The next page is requested only when the last fully visible item is the last result.
        if (total == fragment.mediaItems.size - 1) {
            val query = fragment.getSearchInput().text.toString()
            // A page is requested once per result list and count.
            if (fragment.mediaItems === requestedItems && fragment.mediaItems.size == requestedSize) return
            requestedItems = fragment.mediaItems
            requestedSize = fragment.mediaItems.size
            fragment.showLoading()
            // The counter advances before the request, so the request carries the incremented
            // page.
            fragment.currentPage++
            val pin = if (fragment.label == null) null else fragment.label!!.title
            val request = fragment.apiInterface.search(
                fragment.commonData.token,
                query.trim(),
                fragment.minRange,
                fragment.maxRange,
                fragment.minPrice,
                fragment.maxPrice,
                fragment.priceType,
                null,
                pin,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                fragment.currentPage
            )
            val apiCall = ApiCall(request)
            apiCall.setListener(ResponseRunnable(apiCall, fragment)).start()
        }
    }
}
