/*
 * Shows a vertical shop page in a RecyclerView, where each row's kind comes from the text of its
 * item's viewType. getItemViewType turns that text into an integer code, onCreateViewHolder picks
 * the layout and holder class for the code, and onBindViewHolder fills that holder from the
 * ShopItem wrapped at the position. Scroll-like and category rows hold a nested horizontal
 * RecyclerView and get a fresh child adapter on every bind. Banner-like and explanation rows load
 * an image with Glide, and a per-row RequestListener removes the shimmer placeholder once the
 * image arrives. The shared AppState supplies the activity, localized text and startup data, and
 * the last row gets an extra bottom margin.
 */
package app.ui.adapter

import android.util.TypedValue
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import app.ui.adapter.ViewInflater as LayoutInflaterUtil
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.CoverImage
import ir.selsavio.app.views.ListTitle
import app.language.TextKey
import model.ShopConfig
import model.ShopItem
import app.player.DeviceMetrics
import app.popup.ItemClickListener
import app.ui.ClickDispatcher
import app.ui.CoverImageUtil
import app.util.DimensionUtils

/**
 * items is held as passed, and positions index straight into it. Any change to its contents must
 * be followed by the matching RecyclerView notify call, or getItemViewType and onBindViewHolder
 * may read a different or missing element.
 */
class ShopAdapter(@JvmField val items: ArrayList<ItemWrapper2>) : RecyclerView.Adapter<ViewHolder>() {
    @JvmField val commonData: AppState = AppState.getInstance()
    /**
     * Integer codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder. All of them differ from 0, the code for an unrecognized viewType, which
     * leads to DefaultHolder.
     */
    val scrollType = 1
    val bannerType = 2
    val videoScrollType = 3
    val bundleType = 4
    val subscriptionType = 5
    val categoryType = 6
    val titleType = 7
    val textScrollType = 8
    val textBannerType = 9
    val linkBannerType = 10
    val audioExplanationType = 11
    val textExplanationType = 12
    val authorExplanationType = 13

    /**
     * Screen metrics used for the "Scroll" header bar width and by setImageSize.
     */
    val metrics = DeviceMetrics()

    /**
     * Matching is exact and case-sensitive: "Scroll" and "Banner" start with capitals while the
     * rest start lower case, so "scroll" would fall to else and return 0. A 0 row gets an empty
     * DefaultHolder and matches no branch in onBindViewHolder, so it shows view_shop1 with only
     * the margin rule applied.
     */
    override fun getItemViewType(position: Int): Int {
        return when(items[position].item.viewType.text) {
            "Scroll" -> scrollType
            "Banner" -> bannerType
            "videoScroll" -> videoScrollType
            "bundle" -> bundleType
            "subscription" -> subscriptionType
            "category" -> categoryType
            "title" -> titleType
            "textScroll" -> textScrollType
            "textBanner" -> textBannerType
            "linkBanner" -> linkBannerType
            "audioExplanation" -> audioExplanationType
            "textExplanation" -> textExplanationType
            "authorExplanation" -> authorExplanationType
            else -> 0
        }
    }

    // Inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The checks run in order and each one returns, so exactly one holder is built. Several
        // kinds share a layout and differ only in holder class and binding: view_shop2 serves the
        // three scroll kinds, view_shop3 the banner, bundle, subscription and author explanation
        // kinds, and view_shop6 the two explanation kinds.
        if(viewType == scrollType)
            return ScrollHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop2, parent, false)
            )

        if(viewType == bannerType)
            return BannerHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )


        if(viewType == textBannerType)
            return TextBannerHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )

        if(viewType == linkBannerType)
            return LinkBannerHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )

        if(viewType == videoScrollType)
            return VideoScrollHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop2, parent, false)
            )

        if(viewType == textScrollType)
            return TextScrollHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop2, parent, false)
            )

        if(viewType == bundleType)
            return BundleHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )

        if(viewType == subscriptionType)
            return SubscriptionHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )

        if(viewType == audioExplanationType)
            return AudioExplanationHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop6, parent, false)
            )

        if(viewType == textExplanationType)
            return TextExplanationHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop6, parent, false)
            )

        if(viewType == authorExplanationType)
            return AuthorExplanationHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop3, parent, false)
            )

        if(viewType == categoryType)
            return CategoryHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop4, parent, false)
            )

        // The title row code is served by SearchHolder on view_shop5, which binds nothing per
        // item.
        if(viewType == titleType)
            return SearchHolder(
                LayoutInflaterUtil.inflate(parent, R.layout.view_shop5, parent, false)
            )

        // Fallback for code 0 and for any code not checked above.
        return DefaultHolder(
            LayoutInflaterUtil.inflate(parent, R.layout.view_shop1, parent, false)
        )
    }

    /**
     * Holder for a "Scroll" row: a ListTitle header above a horizontal media list. Kotlin runs
     * init blocks and property initializers in declaration order, so this init runs before
     * titleView and mediaList are assigned and has to look the views up itself.
     */
    inner class ScrollHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL. The layout manager is set once per
            // holder here, while the adapter is replaced on every bind.
            view.findViewById<RecyclerView>(R.id.rvMedia).setLayoutManager(
                LinearLayoutManager(commonData.activity, 0, false)
            )

            // Attached once at creation rather than in onBindViewHolder; the listener receives the
            // holder object itself, not a position.
            view.findViewById<ListTitle>(R.id.ltTitle).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView: ListTitle = view.findViewById(R.id.ltTitle)
        val mediaList: RecyclerView = view.findViewById(R.id.rvMedia)
    }

    /**
     * Holder for a "Banner" row: a rounded frame with the image, plus a shimmer layout and a
     * background view shown until the image loads. The whole frame is the click target.
     */
    inner class BannerHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val shimmerBackground : View = view.findViewById(R.id.vShimmerBack)
    }

    /**
     * Same views as BannerHolder, for a "textBanner" row; as its own class it lets the binding and
     * TextBannerLoadListener be typed to it.
     */
    inner class TextBannerHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val shimmerBackground : View = view.findViewById(R.id.vShimmerBack)
    }

    /**
     * Same views as BannerHolder, for a "linkBanner" row, paired with LinkBannerLoadListener.
     */
    inner class LinkBannerHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val shimmerBackground : View = view.findViewById(R.id.vShimmerBack)
    }

    /**
     * Same structure as ScrollHolder, for a "videoScroll" row, including the horizontal layout
     * manager set once in init.
     */
    inner class VideoScrollHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RecyclerView>(R.id.rvMedia).setLayoutManager(
                LinearLayoutManager(commonData.activity, 0, false)
            )

            view.findViewById<ListTitle>(R.id.ltTitle).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView: ListTitle = view.findViewById(R.id.ltTitle)
        val mediaList: RecyclerView = view.findViewById(R.id.rvMedia)
    }

    /**
     * Same structure as ScrollHolder, for a "textScroll" row.
     */
    inner class TextScrollHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RecyclerView>(R.id.rvMedia).setLayoutManager(
                LinearLayoutManager(commonData.activity, 0, false)
            )

            view.findViewById<ListTitle>(R.id.ltTitle).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView: ListTitle = view.findViewById(R.id.ltTitle)
        val mediaList: RecyclerView = view.findViewById(R.id.rvMedia)
    }

    /**
     * Banner-style holder for a "bundle" row, paired with BundleLoadListener.
     */
    inner class BundleHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val shimmerBackground : View = view.findViewById(R.id.vShimmerBack)
    }

    /**
     * Banner-style holder for a "subscription" row, paired with SubscriptionLoadListener.
     */
    inner class SubscriptionHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val shimmerBackground : View = view.findViewById(R.id.vShimmerBack)
    }

    /**
     * Holder for an "audioExplanation" row on view_shop6: a row title, a CoverImage with its own
     * image view, and name, author and explanation text. Unlike the banner holders, the whole item
     * view is the click target, and there is no shimmer background view.
     */
    inner class AudioExplanationHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView : TextView = view.findViewById(R.id.tvTitle)
        val coverImage: CoverImage = view.findViewById(R.id.cvImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val mediaNameView : TextView = view.findViewById(R.id.tvMediaName)
        val authorView : TextView = view.findViewById(R.id.tvAuthorName)
        val explanationView : TextView = view.findViewById(R.id.tvExplanation)
    }

    /**
     * Same views as AudioExplanationHolder, for a "textExplanation" row, also clickable as a whole
     * row.
     */
    inner class TextExplanationHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView : TextView = view.findViewById(R.id.tvTitle)
        val coverImage: CoverImage = view.findViewById(R.id.cvImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
        val mediaNameView : TextView = view.findViewById(R.id.tvMediaName)
        val authorView : TextView = view.findViewById(R.id.tvAuthorName)
        val explanationView : TextView = view.findViewById(R.id.tvExplanation)
    }

    /**
     * Banner-style holder for an "authorExplanation" row. It has no shimmer background view, so
     * its listener only removes the shimmer layout.
     */
    inner class AuthorExplanationHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RoundRectView>(R.id.rnRect).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val imageView : ImageView = view.findViewById(R.id.ivImage)
        val shimmerLayout: ShimmerFrameLayout = view.findViewById(R.id.shImage)
        val imageFrame: RoundRectView = view.findViewById(R.id.rnRect)
    }

    /**
     * Holder for a "category" row: a ListTitle header over a horizontal label list whose layout
     * manager is set once here.
     */
    inner class CategoryHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<RecyclerView>(R.id.rvLabel).setLayoutManager(
                LinearLayoutManager(commonData.activity, 0, false)
            )

            view.findViewById<ListTitle>(R.id.ltTitle).setOnClickListener(
                ItemClickListener(this, this@ShopAdapter)
            )
        }

        val titleView: ListTitle = view.findViewById(R.id.ltTitle)
        val labelList: RecyclerView = view.findViewById(R.id.rvLabel)
    }

    /**
     * Holder for the "title" row; its only behavior is the search icon click, wired once here to a
     * ClickDispatcher that is given the adapter.
     */
    inner class SearchHolder internal constructor(view: View) : ViewHolder(view)
    {
        init {
            view.findViewById<ImageView>(R.id.ivSearch).setOnClickListener(
                ClickDispatcher(this@ShopAdapter)
            )
        }
    }

    /**
     * Empty holder for unrecognized kinds; onBindViewHolder has no branch for it.
     */
    inner class DefaultHolder internal constructor(view: View) : ViewHolder(view)

    // Binds the item at the given position to its holder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * items[position] throws if the position is out of range, which can only happen if the
         * list changed without a notify call.
         */
        val wrapper = items[position]
        val item = wrapper.item

        /**
         * Branches on the holder's stored view type instead of calling getItemViewType again. The
         * cast at the top of each branch holds because onCreateViewHolder built the holder class
         * that matches that code.
         */
        when (holder.itemViewType) {
            scrollType -> {
                holder as ScrollHolder

                holder.titleView.tvTitle.text = item.name
                holder.titleView.tvMore.text = commonData.lang[TextKey.more]
                holder.titleView.num = item.medias.size
                // Only the "Scroll" branch sets the header bar to the full screen width; the video
                // and text scroll branches leave flBar at its layout size.
                holder.titleView.flBar.layoutParams.width = metrics.getScreenWidth()

                // Each media is wrapped in a TrackRef for the child adapter. An empty medias list
                // gives an empty child list and num 0.
                val refList = ArrayList<TrackRef>()
                for (media in item.medias) {
                    refList.add(TrackRef(media))
                }

                // A new MediaSmallAdapter is built on every bind. transitionId takes the row
                // position at bind time, so it can differ from a later position if rows move
                // without a rebind.
                holder.mediaList.adapter = MediaSmallAdapter(refList).apply {
                    title = item.name
                    transitionId = position
                }
            }

            bannerType -> {
                holder as BannerHolder

                val imgLink = item.imgLink

                // The frame height is set before the load starts, so the row already has its final
                // height while the shimmer shows; see setImageSize for the arithmetic.
                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                // Glide's into() on the same ImageView replaces any earlier request for that view.
                // A listener left from a previous bind of this recycled holder therefore does not
                // fire for the new row.
                bmp.listener(BannerLoadListener(holder)).into(holder.imageView)
            }

            textBannerType -> {
                holder as TextBannerHolder

                val imgLink = item.imgLink

                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                bmp.listener(TextBannerLoadListener(holder)).into(holder.imageView)
            }

            linkBannerType -> {
                holder as LinkBannerHolder

                val imgLink = item.imgLink

                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                bmp.listener(LinkBannerLoadListener(holder)).into(holder.imageView)
            }

            // Binds like the "Scroll" branch, except that the header bar width is left unchanged.
            videoScrollType -> {
                holder as VideoScrollHolder

                holder.titleView.tvTitle.text = item.name
                holder.titleView.tvMore.text = commonData.lang[TextKey.more]
                holder.titleView.num = item.medias.size

                val refList = ArrayList<TrackRef>()
                for (media in item.medias) {
                    refList.add(TrackRef(media))
                }

                val adapter = MediaSmallAdapter(refList).apply {
                    title = item.name
                    transitionId = position
                }
                holder.mediaList.adapter = adapter
            }

            textScrollType -> {
                holder as TextScrollHolder

                holder.titleView.tvTitle.text = item.name
                holder.titleView.tvMore.text = commonData.lang[TextKey.more]
                holder.titleView.num = item.medias.size

                val refList = ArrayList<TrackRef>()
                for (media in item.medias) {
                    refList.add(TrackRef(media))
                }

                val adapter = MediaSmallAdapter(refList).apply {
                    title = item.name
                    transitionId = position
                }
                holder.mediaList.adapter = adapter
            }

            bundleType -> {
                holder as BundleHolder

                val imgLink = item.imgLink

                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                bmp.listener(BundleLoadListener(holder)).into(holder.imageView)
            }

            subscriptionType -> {
                holder as SubscriptionHolder

                val imgLink = item.imgLink

                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                bmp.listener(SubscriptionLoadListener(holder)).into(holder.imageView)
            }

            audioExplanationType -> {
                holder as AudioExplanationHolder

                // Expects item.medias to hold at least one entry, since an empty list throws
                // IndexOutOfBoundsException here. Only the first media is shown.
                val media = item.medias[0]
                val imgLink = media.imgLink

                holder.titleView.text = item.name
                holder.mediaNameView.text = media.getTitle()
                holder.explanationView.text = item.explanation
                // Visibility is reset to VISIBLE first because the holder may come from a row
                // whose author line was hidden.
                holder.authorView.visibility = View.VISIBLE

                // Falls back to the narrator when the author text is null. With both null the view
                // turns INVISIBLE, which keeps its space in the layout, unlike GONE. An empty
                // author string is not null, so it is shown and there is no fallback.
                val authorName: String? = media.author.text ?: media.narrator.text

                if (authorName == null) {
                    holder.authorView.visibility = View.INVISIBLE
                } else {
                    holder.authorView.text = authorName
                }

                holder.coverImage.bindCaption(media)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                // The image goes into the CoverImage's own image view, and the listener then hands
                // the drawable to CoverImageUtil.
                bmp.listener(AudioExplanationLoadListener(holder)).into(holder.coverImage.ivImage)
            }

            textExplanationType -> {
                holder as TextExplanationHolder

                // Same first-media precondition as the audio branch: medias must not be empty.
                val media = item.medias[0]
                val imgLink = media.imgLink

                holder.titleView.text = item.name
                holder.mediaNameView.text = media.getTitle()
                holder.explanationView.text = item.explanation
                holder.authorView.visibility = View.VISIBLE

                val authorName: String? = media.author.text ?: media.narrator.text

                if (authorName == null) {
                    holder.authorView.visibility = View.INVISIBLE
                } else {
                    holder.authorView.text = authorName
                }

                holder.coverImage.bindCaption(media)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                bmp.listener(TextExplanationLoadListener(holder)).into(holder.coverImage.ivImage)
            }

            authorExplanationType -> {
                holder as AuthorExplanationHolder

                val imgLink = item.imgLink

                setImageSize(holder.imageFrame, item.width, item.height)

                val bmp = Glide.with(commonData.activity).load(imgLink)
                // The listener also receives the adapter and the item, so that after the image
                // shows it can start a Glide request for item.link.
                bmp.listener(AuthorExplanationLoadListener(holder, this, item)).into(holder.imageView)
            }

            categoryType -> {
                holder as CategoryHolder

                holder.titleView.tvTitle.text = item.name
                holder.titleView.tvMore.text = commonData.lang[TextKey.more]

                val refList = ArrayList<BookRef>()
                // msgBundle must hold a ShopConfig under "initData" by the time a category row
                // binds; a missing entry or another type makes this cast throw. The labels come
                // from this shared config, not from the row's item, so every category row lists
                // the same labels.
                val initData = commonData.msgBundle["initData"] as ShopConfig

                val labels = initData.labels
                holder.titleView.num = labels.count()

                for(label in labels) {
                    refList.add(BookRef(label))
                }

                // A new LabelAdapter is built on each bind, as with the scroll rows.
                holder.labelList.adapter = LabelAdapter(refList)
            }
        }

        /**
         * The cast holds because the parent is a RecyclerView, whose children carry
         * RecyclerView.LayoutParams.
         */
        val marginLayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        val appState = AppState.getInstance()

        /**
         * Only the final row gets the extra bottom margin; a recycled holder drops it elsewhere.
         */
        if (position == items.size - 1)
            /**
             * The 20 is in dip units, and toInt() truncates the converted pixel value.
             */
            marginLayoutParams.bottomMargin =
                DimensionUtils.applyDimension(appState.activity, TypedValue.COMPLEX_UNIT_DIP, 20).toInt()
        else
            marginLayoutParams.bottomMargin = 0

        /**
         * Assigning the params back makes the view request a new layout, so the margin change
         * takes effect.
         */
        holder.itemView.layoutParams = marginLayoutParams
    }

    // Total number of elements
    override fun getItemCount(): Int {
        // The RecyclerView trusts this count for the positions it passes to bind, so it must match
        // items whenever the list is queried.
        return items.size
    }

    // Scales the frame height to the item's aspect ratio over the screen width less 40dp
    fun setImageSize(view: RoundRectView, width: Int, height: Int) {
        // Converted to Float so the ratio below keeps its fraction. For instance, if
        // getScreenWidth() returns 1080 and dpToPixels(40) returns 120, this gives 960f.
        val screenWidth = (metrics.getScreenWidth() - metrics.dpToPixels(40)).toFloat()

        // Only the height is set; the width comes from the layout. With 960f, height 900 and width
        // 1600, this gives 960 * 900 / 1600 = 540. A width of 0 divides a Float by zero, which
        // gives Infinity (Int.MAX_VALUE after toInt()), or NaN (0) when height is also 0.
        view.layoutParams.height = (screenWidth * height / width).toInt()
    }

    /**
     * Nested rather than inner, so it keeps only the holder it was created with. Returning false
     * from onLoadFailed lets Glide handle the failure as usual and leaves the shimmer in place.
     */
    class BannerLoadListener(val holder: BannerHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The shimmer is stopped, hidden and detached from the frame, and then the background
            // is hidden. Once the shimmer is detached, nothing in this adapter puts it back, so
            // later binds of the same holder show no placeholder.
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)
            holder.shimmerBackground.visibility = View.GONE

            // Returning false lets Glide go on to set the drawable on the ImageView; true would
            // tell Glide the listener had already done so.
            return false
        }
    }

    /**
     * Same behavior as BannerLoadListener, for TextBannerHolder.
     */
    class TextBannerLoadListener(val holder: TextBannerHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)
            holder.shimmerBackground.visibility = View.GONE

            return false
        }
    }

    /**
     * Same behavior as BannerLoadListener, for LinkBannerHolder.
     */
    class LinkBannerLoadListener(val holder: LinkBannerHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)
            holder.shimmerBackground.visibility = View.GONE

            return false
        }
    }

    /**
     * Same behavior as BannerLoadListener, for BundleHolder.
     */
    class BundleLoadListener(val holder: BundleHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)
            holder.shimmerBackground.visibility = View.GONE

            return false
        }
    }

    /**
     * Same behavior as BannerLoadListener, for SubscriptionHolder.
     */
    class SubscriptionLoadListener(val holder: SubscriptionHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)
            holder.shimmerBackground.visibility = View.GONE

            return false
        }
    }
    
    /**
     * Before the shimmer is removed, the drawable is also passed to CoverImageUtil along with the
     * CoverImage. There is no shimmer background to hide in this row.
     */
    class AudioExplanationLoadListener(val holder: AudioExplanationHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // The cast requires Glide to pass a non-null resource.
            val drawable = resource as Drawable

            // The same drawable is passed for both drawable parameters.
            CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, holder.coverImage)

            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)

            // Because this returns false, Glide still sets the drawable into coverImage.ivImage
            // after this call.
            return false
        }
    }

    /**
     * Same behavior as AudioExplanationLoadListener, for TextExplanationHolder.
     */
    class TextExplanationLoadListener(val holder: TextExplanationHolder) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val drawable = resource as Drawable

            CoverImageUtil.setCoverImage(drawable, drawable, 0, 0, null, 7, holder.coverImage)

            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)

            return false
        }
    }

    /**
     * As a nested class it cannot reach the adapter's commonData on its own, so the adapter and
     * the item are passed in together with the holder.
     */
    class AuthorExplanationLoadListener(val holder: AuthorExplanationHolder,
                                        val adapter: ShopAdapter,
                                        val shopItem: ShopItem) :
        RequestListener<Drawable> {
        override fun onLoadFailed(p0: GlideException?, p1: Any?, p2: Target<Drawable>?, p3: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            holder.shimmerLayout.stopShimmer()
            holder.shimmerLayout.hideShimmer()
            holder.imageFrame.removeView(holder.shimmerLayout)

            // Fetches the item's link in the background once the banner is shown
            val preloader = Glide.with(adapter.commonData.activity).load(shopItem.link)
            // submit() starts the load without a view target and returns a FutureTarget. That
            // future is not kept, so nothing here waits for or reads the result.
            preloader.submit()

            // As in the other listeners, false lets Glide set the image on the ImageView.
            return false
        }
    }
}
