/*
 * Shows a vertical list of media for one of three sources: a shop item, a library section, or a
 * set of similar media. The caller sets source and puts the matching object into
 * commonData.msgBundle; refreshContent then reads it, sets the title and hands the media to
 * setItems. setItems wraps each Media in a MediaItem and either builds a new adapter or tells the
 * existing one to redraw. The view is inflated once and reused, so later onCreateView calls only
 * decide whether to refresh.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.ui.adapter.MediaAdapter
import app.ui.adapter.MediaItem
import ir.selsavio.app.R
import ir.selsavio.app.views.Title
import model.Section
import model.Media
import model.ShopItem

class MediaListFragment : BaseFragment() {
    companion object {
        /**
         * similarMode for Shop and Library; the Similar source sets it to 1 instead.
         */
        const val DEFAULT_STATE = 0
    }

    enum class Source {
        Shop, Library, Similar
    }

    @JvmField var title: Title? = null
    @JvmField var mediaList: RecyclerView? = null
    @JvmField var adapter: MediaAdapter? = null
    @JvmField var items: ArrayList<MediaItem>? = null
    @JvmField var layoutManager: LinearLayoutManager? = null

    @JvmField var source: Source? = null

    @JvmField var shopItem: ShopItem? = null
    @JvmField var libraryItem: Section? = null

    @JvmField var similarMode = 0
    @JvmField var similarMedias: ArrayList<Media>? = null
    @JvmField var similarMedia: Media? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept across onCreateView calls, so view lookups and the scroll
        // listener are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_media_list, container, false)
            init()
            val v = view!!
            title = v.findViewById(R.id.tTitle)
            layoutManager = LinearLayoutManager(context)
            mediaList = v.findViewById(R.id.rvMedia)
            mediaList!!.addOnScrollListener(PagingScrollListener(this))
        }
        // When autoLoad is false, one refresh is skipped and the flag is re-armed, so the next
        // onCreateView refreshes.
        if (autoLoad) {
            refreshContent()
        } else {
            autoLoad = true
        }
        return view
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        if(view == null) return

        // A null source falls to else and returns, leaving the list as it was; each cast throws if
        // its bundle key is missing or holds another type.
        val mediaItems: List<Media> = when(source) {
            Source.Shop -> {
                similarMode = DEFAULT_STATE
                shopItem = commonData.msgBundle["shopItem"] as ShopItem
                title!!.setText(shopItem!!.name)
                shopItem!!.medias
            }
            Source.Library -> {
                similarMode = DEFAULT_STATE
                libraryItem = commonData.msgBundle["libraryItem"] as Section
                title!!.setText(libraryItem!!.name)
                libraryItem!!.medias
            }
            Source.Similar -> {
                similarMode = 1
                similarMedia = commonData.msgBundle["similarMedia"] as Media
                // Unchecked cast: the element type is not verified until the elements are read.
                similarMedias = commonData.msgBundle["similarMedias"] as ArrayList<Media>
                TitleUtils.setTitleFromLang(commonData.lang, TextKey.relatedBooks, "D.lang.get(Key.relatedBooks)", title!!)
                similarMedias!!
            }
            else -> return
        }
        setItems(mediaItems, true)
    }

    /**
     * With isInitial false, items are appended to the current list, which needs an earlier initial
     * call or items!! throws. Example: an initial call with 3 media, then a call with 2, gives 5
     * rows.
     */
    fun setItems(list: List<Media>, isInitial: Boolean) {
        if (isInitial) {
            items = ArrayList()
        }

        for (media in list.indices) {
            items!!.add(MediaItem(list[media]))
        }

        if (isInitial) {
            adapter = MediaAdapter(items!!)
            mediaList!!.adapter = adapter
            // The layout manager is attached only on an initial call.
            mediaList!!.layoutManager = layoutManager
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }
}
