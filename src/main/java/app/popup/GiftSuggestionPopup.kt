/*
 * Builds a popup that shows a message text and two horizontal lists, then requests gift
 * suggestions for a media item and a phone number. The constructor inflates its layout through the
 * popup controller and binds the views. It reads its inputs from commonData.msgBundle and fills
 * both lists from one list of empty media entries. The request is wrapped in an ApiCall whose
 * listener is a ResponseTask built from the call and this popup. The task is started last, after
 * every view and adapter is in place.
 */
package app.popup

import app.ui.adapter.MediaSmallAdapter
import app.ui.adapter.TrackRef
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import network.api.ApiCall
import ir.selsavio.app.R
import model.Lookup
import model.Media
import app.player.PopupController
import app.tasks.ResponseTask
import app.ui.ClickDispatcher

/**
 * Shows similar and favorite suggestion lists for a gift and requests gift suggestions for the media.
 */
class GiftSuggestionPopup(popupManager: PopupController) : BasePopup(popupManager) {
    lateinit var infoView: TextView
    lateinit var similarList: RecyclerView
    lateinit var favoriteList: RecyclerView

    init {
        // Inflate view xml to this class
        view = popupManager.attachView(R.layout.popup_gift_suggestion, this)
        val contentView = view

        // Obtain view elements
        infoView = contentView.findViewById(R.id.tvInfo)
        similarList = contentView.findViewById(R.id.rvSimilar)
        favoriteList = contentView.findViewById(R.id.rvFavorite)

        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener(ClickDispatcher(this))

        // The controller is written into the shared bundle before the request below is started.
        commonData.msgBundle.put("popupManager", popupManager)

        // Set data
        infoView.text = commonData.msgBundle["mediaAlreadyBought"] as String

        // The range 0..10 is inclusive, so 11 entries are built, each with an empty title and a
        // new Lookup author.
        val list = ArrayList<TrackRef>()

        // Placeholder items shown in both lists
        for (i in 0..10) {
            val item = Media()
            item.title = ""
            item.author = Lookup()
            list.add(
                TrackRef(
                    item
                )
            )
        }
        val similarAdapter =
            MediaSmallAdapter(
                list
            )

        // Both adapters are built from the same list object, so the two lists start with identical
        // content.
        val favoriteAdapter =
            MediaSmallAdapter(
                list
            )

        similarList.adapter = similarAdapter
        favoriteList.adapter = favoriteAdapter

        // Each RecyclerView needs its own LinearLayoutManager, because one layout manager instance
        // cannot be attached to two RecyclerViews at once.
        val similarPodcastsManager = LinearLayoutManager(
            commonData.activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        val favoritePodcastsManager = LinearLayoutManager(
            commonData.activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        similarList.layoutManager = similarPodcastsManager
        favoriteList.layoutManager = favoritePodcastsManager

        // Both values must already be in msgBundle; a missing key or a value of another type makes
        // the cast throw and the constructor fails.
        val media: Media =
            commonData.msgBundle["media"] as Media
        val phone: String =
            commonData.msgBundle["giftPhone"] as String

        // The request sends the media's id and the gift phone together with the session token from
        // commonData.
        val call =
            api.getGiftSuggestion(
                commonData.token,
                media.id,
                phone
            )
        val apiCall: ApiCall = ApiCall(call)
        val task = apiCall.setListener(
            ResponseTask(
                apiCall,
                this
            )
        )
        task.start()
    }
}
