/*
 * Shows one subscription shop item from msgBundle["shopItem"]: its cover image sized from the
 * display width, its name, its buy buttons and its list of media. onCreateView wires the views
 * once and links the floating top bar and the inline buy button to the custom scroll view.
 * refreshContent copies the item's subscription flag into the shared commonData.GI and labels both
 * buy buttons from that flag. It then passes the item's medias to loadMedias, which builds a fresh
 * adapter and layout manager.
 */
package app.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ActivityMetrics
import app.tasks.TaskRunnable
import app.ui.adapter.MediaAdapter
import app.ui.adapter.MediaItem
import app.language.TextKey
import com.bumptech.glide.Glide
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.SubscriptionDetailScrollView
import ir.selsavio.app.views.Title
import model.ShopItem
import model.Media

class SubscriptionDetailFragment : BaseFragment() {
    /**
     * Assigned in refreshContent; reading it before the first refresh throws.
     */
    lateinit var shopItem: ShopItem
    @JvmField var mediaItems: ArrayList<MediaItem>? = null
    /**
     * Reset to 0 at the start of every refresh.
     */
    @JvmField var selectedIndex = 0

    lateinit var titleView: Title
    lateinit var scrollView: SubscriptionDetailScrollView
    lateinit var mediaList: RecyclerView
    lateinit var buyButton: SButton
    lateinit var floatingBuyButton: SButton
    lateinit var floatingTop: FrameLayout
    lateinit var floatingTitle: TextView
    lateinit var coverImage: ImageView
    lateinit var imageContainer: RoundRectView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are looked up and click listeners attached only once. Later calls reuse view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_subscription_detail, container, false)

            init()

            val v = view!!
            scrollView = v.findViewById(R.id.svMain)
            titleView = v.findViewById(R.id.tTitle)
            coverImage = v.findViewById(R.id.ivImage)
            imageContainer = v.findViewById(R.id.rnRect)
            buyButton = v.findViewById(R.id.sbBuy)
            // The inline buy button uses listener index 0 and the floating copy uses 1.
            buyButton.setOnClickListener(ActionClickListener(this, 0))
            mediaList = v.findViewById(R.id.rvMedia)
            floatingTop = ViewUtilsKt.findViewWithScroll(
                mediaList, false, v, R.id.flFloatingTop, "v.findViewById(R.id.flFloatingTop)"
            ) as FrameLayout
            floatingTitle = v.findViewById(R.id.tvFloatingTitle)
            floatingBuyButton = v.findViewById(R.id.sbFloatingBuy)
            floatingBuyButton.setOnClickListener(ActionClickListener(this, 1))

            // The scroll view is given the floating bar and the inline buy button as its trigger.
            // refreshContent hides the floating bar and fills it with the same title and button
            // text as the inline ones.
            scrollView.setFloatingTop(floatingTop)
            scrollView.setTrigger(buyButton)
        }

        // When autoLoad is false, the first call only sets the flag; later calls refresh.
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

    fun getTitle(): Title {
        return titleView
    }

    override fun refreshContent() {
        if (view == null) return

        // reset selected index
        selectedIndex = 0

        // get data
        shopItem = commonData.msgBundle["shopItem"] as ShopItem
        // Writes to shared state in commonData.GI. The value then chooses the button text below.
        commonData.GI.isSubscribed = shopItem.hasSubscription

        // update image container height
        val imgHolderLp = imageContainer.layoutParams
        val metrics = DisplayMetrics()
        ActivityMetrics.fillDisplayMetrics(
            AppState.getInstance().activity, metrics
        )
        // The image height is 60 percent of the display width, so a 1080 px wide screen gives 648
        // px.
        imgHolderLp.height = (metrics.widthPixels * 0.6).toInt()

        scrollView.post(TaskRunnable(this@SubscriptionDetailFragment))
        floatingTop.setVisibility(View.GONE)

        // set title
        getTitle().setText(shopItem.name)
        floatingTitle.setText(shopItem.name)

        // set buttons
        if (commonData.GI.isSubscribed) {
            ButtonTextBinder.setButtonText(
                commonData.lang, TextKey.extSubscribe, "D.lang.get(Key.extSubscribe)", buyButton
            )
            ButtonTextBinder.setButtonText(
                commonData.lang, TextKey.extSubscribe, "D.lang.get(Key.extSubscribe)", floatingBuyButton
            )
        } else {
            ButtonTextBinder.setButtonText(
                commonData.lang, TextKey.subscribe, "D.lang.get(Key.subscribe)", buyButton
            )
            ButtonTextBinder.setButtonText(
                commonData.lang, TextKey.subscribe, "D.lang.get(Key.subscribe)", floatingBuyButton
            )
        }
        Glide.with(commonData.activity).load(shopItem.imgLink).into(coverImage)

        // load media
        loadMedias(shopItem.medias, true)
    }

    // load medias
    fun loadMedias(medias: List<Media>, isNew: Boolean) {
        // create or set list
        if (isNew) {
            mediaItems = ArrayList()
        }

        // append items
        for (i in medias.indices) {
            mediaItems!!.add(MediaItem(medias[i]))
        }

        // initialize adapter
        val adapter = MediaAdapter(mediaItems!!)
        mediaList.setAdapter(adapter)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(requireContext())
        mediaList.setLayoutManager(layoutManager)
    }

    companion object {
        const val NONE = 0
    }
}
