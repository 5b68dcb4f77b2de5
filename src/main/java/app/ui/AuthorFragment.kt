/*
 * Shows one shop item's detail page: a title, an image sized to the item's aspect ratio, an
 * explanation text and a list of the item's media. onCreateView inflates and binds the views only
 * when no view exists yet, then either loads content or, if autoLoad is false, skips loading once
 * and sets the flag back. refreshContent reads the "shopItem" entry from commonData.msgBundle, so
 * a caller must put that entry there before the fragment is shown. It then sizes the image
 * container, starts the image load behind a shimmer placeholder, and hands the item's media to
 * setMedias.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import com.uncopt.android.widget.text.justify.JustifiedTextView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.AuthorScrollView
import ir.selsavio.app.views.Title
import app.tasks.ActivityMetrics
import app.tasks.TaskRunnable
import app.ui.adapter.MediaAdapter
import app.ui.adapter.MediaItem
import model.Media
import model.ShopItem

class AuthorFragment : BaseFragment() {

    /**
     * Set back to INITIAL_COUNT at the start of every refreshContent call.
     */
    @JvmField var loadCount = INITIAL_COUNT
    lateinit var titleView: Title
    lateinit var imageView: ImageView
    lateinit var rectView: RoundRectView
    lateinit var shimmerView: ShimmerFrameLayout
    lateinit var shopItem: ShopItem
    lateinit var scrollView: AuthorScrollView
    lateinit var explanationView: JustifiedTextView
    lateinit var mediaList: RecyclerView
    /**
     * Stays null until setMedias runs with resetList true; a first call with resetList false would
     * throw at its non-null assertion.
     */
    @JvmField var mediaItems: ArrayList<MediaItem>? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        // An already-inflated view is reused, so init() and the view lookups run only for a fresh
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_author, parent, false)
            init()
            // Find & initialize views
            val v = view!!
            titleView = v.findViewById(R.id.tTitle)
            scrollView = v.findViewById(R.id.svMain)
            rectView = v.findViewById(R.id.rnRect)
            shimmerView = v.findViewById(R.id.shImage)
            imageView = v.findViewById(R.id.ivImage)
            explanationView = v.findViewById(R.id.tvExplanation)
            mediaList = v.findViewById(R.id.rvMedia)
            // Stops the list from taking part in nested scrolling, leaving scrolling to the
            // enclosing scroll view.
            mediaList.isNestedScrollingEnabled = false
        }

        // When autoLoad is false, exactly one load is skipped; it is reset to true so later
        // creations refresh.
        if (autoLoad)
            refreshContent()
        else
            autoLoad = true

        return view
    }

    override fun onViewReady() {
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        // Does nothing if called before onCreateView has produced a view.
        if (view == null)
            return
        loadCount = INITIAL_COUNT
        val state = AppState.getInstance()

        // Get shop-item from msgBundle
        shopItem = commonData.msgBundle.get("shopItem") as ShopItem

        // Set Author name to Title
        titleView.setText(shopItem.name)

        // calculate Width & Height of Image
        val displayMetrics = DisplayMetrics()
        // The image width is the screen width minus 40dp; at density 3 on a 1080px-wide screen,
        // 40dp is 120px, leaving 960px.
        ActivityMetrics.fillDisplayMetrics(state.activity, displayMetrics)
        var width = displayMetrics.widthPixels.toFloat()
        width -= TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40f, // in dp
                state.activity.getResources().getDisplayMetrics()
        )
        var layoutParams = rectView.getLayoutParams()
        // Keeps the item's aspect ratio: with the 960px width, an item 400 wide and 300 high gives
        // a 720px container height.
        layoutParams.height = (width * shopItem.height / shopItem.width).toInt()

        // The runnable is queued on the scroll view's message queue, so it runs after this method
        // has returned.
        scrollView.post(TaskRunnable(this))

        // set Author image to imageView
        shimmerView.showShimmer(true)
        // The shimmer is started before the request so it shows while the image loads; the
        // listener gets both the shimmer and the container views.
        val glideRequest: RequestManager = Glide.with(commonData.activity)
        val requestBuilder: RequestBuilder<Drawable> = glideRequest.load(shopItem.link)
        requestBuilder.listener(ShimmerRemoveListener(shimmerView, rectView))
        requestBuilder.into(imageView)

        // set Author explanation to tvExplanation
        explanationView.setText(shopItem.explanation)
        // The explanation uses the current language's typeface.
        explanationView.setTypeface(commonData.lang.getTypeface())

        // show Author's medias
        setMedias(shopItem.medias, resetList = true)
    }

    /**
     * With resetList true a new list is started; with false the media are appended, so 3 existing
     * items plus 2 new ones show 5. Either way a fresh adapter and layout manager are built over
     * the whole list.
     */
    fun setMedias(
            medias: List<Media>,
            resetList: Boolean
    ) {
        if (resetList)
            mediaItems = ArrayList()
        medias.forEach {
            mediaItems!!.add(MediaItem(it))
        }

        // Show medias in RecyclerView
        val caAdapter = MediaAdapter(mediaItems!!)
        mediaList.adapter = caAdapter
        mediaList.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        const val INITIAL_COUNT = 0
    }
}
