/*
 * Shows a paged list of media filtered by a single InfoItem taken from msgBundle["rvMInfoData"].
 * refreshContent resets the page to 1 and shows the item's title. It maps the item's key onto
 * exactly one of nine id fields, passes them to getApiInterface().search, and hands the call to
 * SearchResultAction. setItemsFromJson turns a JSON array of Media into MediaItems, either
 * replacing the list with a new adapter or appending and notifying the existing one. An
 * InfiniteScrollListener is attached once, when the view is created.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.InfoItem
import app.ui.adapter.MediaAdapter
import app.ui.adapter.MediaItem
import ir.selsavio.app.R
import ir.selsavio.app.views.Title
import com.google.gson.Gson
import model.Media
import network.api.ApiCall
import com.google.gson.reflect.TypeToken

class MediaListFragment2 : BaseFragment() {
    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var adapter: MediaAdapter? = null
    @JvmField var items: ArrayList<MediaItem>? = null
    @JvmField var layoutManager: LinearLayoutManager? = null
    @JvmField var infoData: InfoItem? = null
    /**
     * The nine filter ids below are all reset to null on each refresh, and at most one is then set
     * from the InfoItem.
     */
    @JvmField var categoryId: Int? = null
    @JvmField var typeId: Int? = null
    @JvmField var genreId: Int? = null
    @JvmField var languageId: Int? = null
    @JvmField var authorId: Int? = null
    @JvmField var translatorId: Int? = null
    @JvmField var publisherTextId: Int? = null
    @JvmField var publisherAudioId: Int? = null
    @JvmField var narratorId: Int? = null
    @JvmField var title: Title? = null
    /**
     * Set to 1 on every refresh and passed as the last search argument.
     */
    @JvmField var page = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_media_list_p, container, false)

            init()

            val v = view!!
            title = v.findViewById(R.id.tTitle)

            layoutManager = LinearLayoutManager(requireContext())

            recyclerView = v.findViewById<RecyclerView?>(R.id.rvMedia)
            recyclerView!!.addOnScrollListener(InfiniteScrollListener(this))
        }

        // When autoLoad is false, this call skips the refresh and sets the flag, so only later
        // calls reload the list.
        if (autoLoad) {
            refreshContent()
        } else {
            autoLoad = true
        }

        return view
    }

    override fun onViewReady() {

    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        if (view == null) return

        // set page
        page = 1

        // get filter
        infoData = commonData.msgBundle["rvMInfoData"] as InfoItem
        title!!.setText(infoData!!.title!!)

        // initialize adapter
        items = ArrayList()
        // A new adapter over an empty list clears the old results while the request runs.
        adapter = MediaAdapter(items!!)
        recyclerView!!.setAdapter(adapter)
        recyclerView!!.layoutManager = layoutManager

        // show loading
        title!!.showLoading()

        // set search extras
        val item: InfoItem = infoData!!
        // All ids are cleared first so an earlier filter cannot linger. For example, key "genreId"
        // with id 7 gives genreId = 7 and every other id null. An unmatched key leaves all nine
        // null, so the search carries only the token and the page.
        categoryId = null
        typeId = null
        genreId = null
        languageId = null
        authorId = null
        translatorId = null
        narratorId = null
        publisherAudioId = null
        publisherTextId = null
        when (item.key) {
            "categoryId" -> categoryId = item.id
            "typeId" -> typeId = item.id
            "genreId" -> genreId = item.id
            "languageId" -> languageId = item.id
            "authorId" -> authorId = item.id
            "translatorId" -> translatorId = item.id
            "narratorId" -> narratorId = item.id
            "publisherTextId" -> publisherTextId = item.id
            "publisherAudioId" -> publisherAudioId = item.id
        }

        // perform request
        page = 1
        val request = getApiInterface().search(
            commonData.token,
            null,
            null,
            null,
            null,
            null,
            null,
            categoryId,
            null,
            typeId,
            genreId,
            languageId,
            authorId,
            translatorId,
            narratorId,
            publisherTextId,
            publisherAudioId,
            null,
            null,
            null,
            page,
        )
        val call = ApiCall(request)
        call.setListener(SearchResultAction(call, this@MediaListFragment2, 0)).start()
    }

    /**
     * With clear = true, a new list and a new adapter replace the old ones. With clear = false,
     * items are appended and the existing adapter is notified: 20 shown plus a JSON array of 10
     * gives 30. A null jsonStr adds nothing.
     */
    fun setItemsFromJson(jsonStr: String?, clear: Boolean) {
        // set or append items
        if (clear) {
            items = ArrayList()
        }
        if (jsonStr != null) {
            val mediaListTemp =
                Gson().fromJson<ArrayList<Media>>(jsonStr, MediaListTypeToken().type)
            // items must already exist, either from refreshContent or from clear = true.
            for (i in mediaListTemp.indices) items!!.add(MediaItem(mediaListTemp[i]))
        }
        if (clear) {
            // initialize adapter
            adapter = MediaAdapter(items!!)
            recyclerView!!.setAdapter(adapter)
            recyclerView!!.layoutManager = layoutManager
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<Media> type at runtime. This lets Gson
     * build Media objects instead of generic maps.
     */
    class MediaListTypeToken : TypeToken<ArrayList<Media?>?>()

    companion object {
        const val NONE = 0
    }
}
