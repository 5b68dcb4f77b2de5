/*
 * Shows a book bundle: bindMedia takes the parent Media from commonData.msgBundle, fills the
 * header, buy buttons, info row and labels, then starts two network requests, one for bundle
 * details and one for similar media. onCreateView looks up every view once and keeps it in a
 * lateinit field, so each bind method assumes onCreateView has run on this instance.
 * refreshMediaState, updateComments and setupBundleList(false) read the media, comments and
 * bundleItems fields, which must be set before they are called. Buying goes through onBuyClicked,
 * which opens registration, the library, placeOrder or a credit check, sending the discount code
 * kept in msgBundle.
 */
package app.ui

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.player.PriceFormatter
import app.player.NumberFormatter
import app.ui.adapter.BundleAdapter
import app.ui.adapter.BundleItem
import app.ui.adapter.BundleListAdapter
import app.ui.adapter.BookmarkItemHolder
import app.ui.adapter.ItemWrapper
import app.ui.adapter.MediaInfoAdapter
import app.ui.adapter.MyCommentAdapter
import app.ui.adapter.InfoItem
import androidx.core.content.ContextCompat
import app.views.anim.ToastMessage
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.ListTitle
import ir.selsavio.app.views.Loader
import ir.selsavio.app.views.MediaDetailScrollView
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.ZoomLayoutManager
import model.Comment
import model.ShopConfig
import model.Media
import network.api.ApiCall
import org.jsoup.Jsoup
import app.tasks2.RelatedLoadListener
import scroll.ScrollRunnable

class BookBundleFragment : BaseFragment(){
    lateinit var tvMediaName: TextView
    lateinit var sbBuy: SButton
    lateinit var rbScore: RatingBar
    lateinit var tvScore: TextView
    lateinit var ivGift: ImageView
    lateinit var sbRate: SButton
    lateinit var ltRate: ListTitle
    lateinit var rbUserRating: RatingBar
    /**
     * How many characters of the abstract are shown; bindMedia resets it to 0 and each
     * updateAbstract call adds 500, so the first call shows up to 500 characters.
     */
    var abstractLength: Int = 0
    lateinit var tvAbstract: TextView
    lateinit var ltAbstract: ListTitle

    //? media info
    lateinit var rvMediaInfo: RecyclerView
    lateinit var ltBundleList: ListTitle
    lateinit var rvBundleList: RecyclerView
    lateinit var infoData: ArrayList<InfoItem>
    lateinit var ltComment: ListTitle
    lateinit var rvComment: RecyclerView
    lateinit var tvNoComment: TextView
    lateinit var commentData: ArrayList<ItemWrapper>
    /**
     * Nullable and exposed as a plain Java field, but every method below dereferences it with !!,
     * so bindMedia must have set it before any of them runs.
     */
    @JvmField var media: Media? = null
    /**
     * The books of the bundle; only setupBundleList(false) reads it, and it throws there if the
     * field is still null.
     */
    @JvmField var bundleItems: ArrayList<Media>? = null
    /**
     * Must be assigned before updateComments is called, or reading the lateinit field throws.
     */
    lateinit var comments: ArrayList<Comment>
    lateinit var rvRelated: RecyclerView
    lateinit var similarList: ArrayList<BundleItem>
    lateinit var vRelated: View
    lateinit var flFloatingTop: FrameLayout
    lateinit var tvFloatingTitle: TextView
    lateinit var sbFloatingBuy: SButton
    lateinit var svMain: MediaDetailScrollView
    lateinit var llParent: LinearLayout
    lateinit var inflater: LayoutInflater
    lateinit var llTop: LinearLayout
    lateinit var llDemo: LinearLayout
    lateinit var rvBundle: RecyclerView
    lateinit var ivFavorite1: ImageView
    lateinit var ivFavorite2: ImageView
    lateinit var lvLoader: Loader
    lateinit var ivDemo: ImageView
    lateinit var tvDemo: TextView

    /**
     * Callbacks are all given this fragment together with an integer, and each clickable view gets
     * a different integer.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view hierarchy is built only the first time; on later calls the kept view is reused
        // and only refreshContent runs, so listeners are not attached twice.
        if (view == null) {
            this.inflater = inflater

            view = inflater.inflate(R.layout.fragment_book_bundle, container, false)
            // init runs right after inflation and before any view lookup below.
            init()

            val view = view!!
            svMain = view.findViewById(R.id.svMain)
            llParent = view.findViewById(R.id.llParent)
            @Suppress("UNUSED_VARIABLE") val flBundle = view.findViewById<FrameLayout>(R.id.flBundle)
            rvBundle = view.findViewById(R.id.rvBundle)

            llTop = view.findViewById(R.id.llTop)
            llDemo = view.findViewById(R.id.llDemo)
            llDemo.setOnClickListener(FragmentClickListener(this, 2))
            ivDemo = view.findViewById(R.id.ivDemo)
            lvLoader = view.findViewById(R.id.lvLoader)
            tvDemo = view.findViewById(R.id.tvDemo)
            ivFavorite1 = view.findViewById(R.id.ivFavorite1)
            ivFavorite1.setOnClickListener(FragmentClickListener(this, 3))
            ivFavorite2 = view.findViewById(R.id.ivFavorite2)
            ivFavorite2.setOnClickListener(FragmentClickListener(this, 4))

            tvMediaName = view.findViewById(R.id.tvMediaName)
            sbBuy = view.findViewById(R.id.sbBuy)
            sbBuy.setOnClickListener(FragmentClickListener(this, 7))
            rbScore = view.findViewById(R.id.rbScore)
            tvScore = view.findViewById(R.id.tvScore)


            val ivMore = view.findViewById<ImageView>(R.id.ivMore)
            ivMore.setOnClickListener(FragmentClickListener(this, 8))


            ivGift = view.findViewById(R.id.ivGift)
            ivGift.setOnClickListener(FragmentClickListener(this, 9))
            // The scroll view is handed the gift icon here and the floating header further down;
            // both must exist before scrolling starts.
            svMain.setTrigger(ivGift)

            ltRate = view.findViewById(R.id.ltRate)
            sbRate = view.findViewById(R.id.sbRate)
            sbRate.setOnClickListener(FragmentClickListener(this, 10))
            rbUserRating = view.findViewById(R.id.rbUserRating)
            rbUserRating.setEditable(true)
            rbUserRating.setOnRatingChangeListener(RatingChangeListener3(this))

            ltAbstract = view.findViewById(R.id.ltAbstract)
            tvAbstract = view.findViewById(R.id.tvAbstract)
            tvAbstract.setOnClickListener(FragmentClickListener(this, 5))
            // Inter-word justification exists only from API 26, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvAbstract.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            rvMediaInfo = view.findViewById(R.id.rvMediaInfo)
            ltBundleList = view.findViewById(R.id.ltBundleList)
            rvBundleList = view.findViewById(R.id.rvBundleList)

            ltComment = view.findViewById(R.id.ltComment)
            ltComment.tvMore.setOnClickListener(FragmentClickListener(this, 6))

            rvComment = view.findViewById(R.id.rvComment)
            tvNoComment = view.findViewById(R.id.tvNoComment)

            // Inflated with no parent and added as the last child of llParent, so the
            // related-media block sits below everything declared in the layout.
            val vRelated0 = this.inflater.inflate(R.layout.view_shop2, null)
            vRelated = vRelated0
            llParent.addView(vRelated0)

            flFloatingTop = view.findViewById(R.id.flFloatingTop)
            svMain.setFloatingTop(flFloatingTop)
            tvFloatingTitle = view.findViewById(R.id.tvFloatingTitle)
            sbFloatingBuy = view.findViewById(R.id.sbFloatingBuy)
            sbFloatingBuy.setOnClickListener(FragmentClickListener(this, 1))
        }

        // Runs on every onCreateView call, including when the cached view is reused.
        refreshContent()
        return view
    }

    override fun refreshContent() {
        // Guards calls made before a view exists, since bindMedia touches the lateinit view
        // fields.
        if (view == null) return
        bindMedia()
    }

    fun bindMedia() {
        // Throws if playerState is null. While the player is expanded, only the media and the buy
        // buttons are refreshed and nothing else is rebound or requested.
        val playerState = commonData.activity.playerState!!
        // The early return skips the analytics log and both network requests, so the rest of the
        // screen keeps its previous content.
        if (playerState.expanded) {
            media = commonData.msgBundle.get("parent") as Media
            updateBuyButton()
            return
        }

        commonData.activity.showBottomBar()

        flFloatingTop.visibility = View.GONE
        // The discount code is dropped on every full bind, so the buy flow below reads a null code
        // unless something stores a new one after this point.
        commonData.msgBundle.put("redirect", "mediaBundle")
        commonData.msgBundle.remove("discountCode")
        media = commonData.msgBundle.get("parent") as Media
        // The cast throws ClassCastException if "initData" holds something other than a
        // ShopConfig, even though the value is unused.
        @Suppress("UNUSED_VARIABLE") val initData = commonData.msgBundle.get("initData") as ShopConfig
        commonData.analytics.logMediaView(media!!)
        val lang = commonData.lang


        //*** demo
        if (media!!.hasDemo) {
            llDemo.visibility = View.VISIBLE
        } else {
            llDemo.visibility = View.GONE
        }


        rbScore.setRating(media!!.score.toFloat())
        // Builds the vote count in brackets, for example 42 votes becomes "(42)" after
        // NumberFormatter.
        tvScore.text = StringBuilder().append('(').append(NumberFormatter.format(media!!.votes.toString())).append(')').toString()

        // A score of exactly 0.0 hides both the stars and the vote count; refreshMediaState
        // applies the same rule.
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }

        if (media!!.hasDemo) {
            llTop.visibility = View.VISIBLE
        } else {
            llTop.visibility = View.GONE
        }
        TitleViewsKt.setTitle(media, tvMediaName)
        tvFloatingTitle.text = media!!.title

        showDemoReady()
        lvLoader.visibility = View.INVISIBLE

        rbUserRating.setRating(media!!.userRate.toFloat())

        // Reset so the next updateAbstract call starts again at 500 characters.
        abstractLength = 0

        // Installs empty adapters so the slider and list are cleared before the bundle details
        // arrive.
        setupBundleList(true)

        tvDemo.text = lang.get(TextKey.playDemo)
        TitleBinder.setTitleText(lang, TextKey.bookAbstract, "D.lang.get(TextKey.bookAbstract)", ltAbstract)
        TitleBinder.setTitleText(lang, TextKey.booksInBundle, "D.lang.get(TextKey.booksInBundle)", ltBundleList)
        TitleBinder.setTitleText(lang, TextKey.comments, "D.lang.get(TextKey.comments)", ltComment)
        ButtonTextBinder.setButtonText(lang, TextKey.sendComment, "D.lang.get(TextKey.sendComment)", sbRate)
        TitleBinder.setTitleText(lang, TextKey.userRate, "D.lang.get(TextKey.userRate)", ltRate)
        tvNoComment.text = lang.get(TextKey.firstComment)

        updateBuyButton()
        updateFavoriteIcons()

        // Placeholder until the abstract is filled by updateAbstract.
        tvAbstract.text = "..."


        //** add info
        infoData = ArrayList<InfoItem>()
        if (media!!.duration != 0) {
            val duration = PriceFormatter.formatDuration(media!!.duration)
            infoData.add(InfoItem(lang.get(TextKey.duration), duration, 0, null))
        }
        if (media!!.author.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.author), media!!.author.text, media!!.author.id, "authorId"))
        if (media!!.narrator.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.narrator), media!!.narrator.text, media!!.narrator.id, "narratorId"))
        if (media!!.translator.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.translator), media!!.translator.text, media!!.translator.id, "translatorId"))
        if (media!!.genre.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.genre), media!!.genre.text, media!!.genre.id, "genreId"))
        if (media!!.publisherText.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.publisher), media!!.publisherText.text, media!!.publisherText.id, "publisherTextId"))
        if (media!!.publisherAudio.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.audioPublisher), media!!.publisherAudio.text, media!!.publisherAudio.id, "publisherAudioId"))
        if (media!!.category.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.category), media!!.category.text, media!!.category.id, "categoryId"))
        if (media!!.language.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.language), media!!.language.text, media!!.language.id, "languageId"))
        if (media!!.type.text!=null)
            infoData.add(InfoItem(lang.get(TextKey.type), media!!.type.text, media!!.type.id, "typeId"))

        val mediaInfoAdapter = MediaInfoAdapter(infoData)
        rvMediaInfo.adapter = mediaInfoAdapter
        rvMediaInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        tvNoComment.visibility = View.INVISIBLE
        // The handler gets this fragment and code 0; the handler for the similar-media request
        // also receives ltMore.
        val call = apiInterface.getBundleDetails(commonData.token, media!!.id)
        val request = ApiCall(call)
        request.setListener(EbookResponseHandler(request, this, 0)).start()


        //** more
        val ltMore = vRelated.findViewById<ListTitle>(R.id.ltTitle)
        val tvTitle = ltMore.tvTitle
        // The return value of the first call is the view whose text the second call sets, and the
        // listener goes on the view the second call returns.
        val tvMore = MoreLinkUtils.setLangTextAndGetMore(lang, TextKey.relatedBooks, tvTitle, ltMore)
        MoreLinkUtils.setLangTextAndGetMore(lang, TextKey.more, tvMore, ltMore).setOnClickListener(FragmentClickListener(this, 0))

        rvRelated = vRelated.findViewById(R.id.rvMedia)
        similarList = ArrayList<BundleItem>()
        // Requests page 1 of similar media; similarList is emptied first so old entries are not
        // shown.
        val call2 = apiInterface.getSimilarMedia(commonData.token, media!!.id, 1)
        val request2 = ApiCall(call2)
        request2.setListener(RelatedLoadListener(request2, this, ltMore)).start()
    }


    fun showDemoReady() {
        lvLoader.visibility = View.INVISIBLE
        ivDemo.visibility = View.VISIBLE
    }

    /**
     * Bought media shows the play text; otherwise a positive finalPrice shows a price and any
     * other price shows the add-to-library text.
     */
    fun updateBuyButton() {
        val lang = commonData.lang
        if (media!!.isBought) {
            ButtonTextBinder.setButtonText(lang, TextKey.play, "D.lang.get(TextKey.play)", sbBuy)
            ButtonTextBinder.setButtonText(lang, TextKey.play, "D.lang.get(TextKey.play)", sbFloatingBuy)
        } else {
            if (media!!.finalPrice > 0) {
                val sb = StringBuilder()
                val buy = lang.get(TextKey.buyBundle)
                sb.append(buy)
                sb.append(" | ")
                // When a fake price exists, the button reads "<buy text> | <fake price> >
                // <price>", and only the fake price, from start to end, is struck through.
                if (media!!.totFakePrice > 0) {
                    val start = sb.length
                    sb.append(PriceFormatter.formatFakePrice(media))
                    val end = sb.length
                    sb.append(" > ")
                    sb.append(PriceFormatter.formatPrice(media))
                    val spannable = SpannableString(sb.toString())
                    spannable.setSpan(
                        StrikethroughSpan(),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    sbBuy.setText(spannable)
                } else {
                    sb.append(PriceFormatter.formatPrice(media))
                    sbBuy.setText(sb.toString())
                }
                // The floating button shows only the current price, with no label or
                // struck-through price.
                sbFloatingBuy.setText(PriceFormatter.formatPrice(media))
            } else {
                ButtonTextBinder.setButtonText(lang, TextKey.addToLibrary, "D.lang.get(TextKey.addToLibrary)", sbBuy)
                ButtonTextBinder.setButtonText(lang, TextKey.addToLibrary, "D.lang.get(TextKey.addToLibrary)", sbFloatingBuy)
            }
        }
    }

    /**
     * Re-applies the score, user rating, favourite icons, buy buttons and abstract from the
     * current media, so it is meant to run after media has been updated.
     */
    fun refreshMediaState() {
        rbScore.setRating(media!!.score.toFloat())
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }

        rbUserRating.setRating(media!!.userRate.toFloat())

        updateFavoriteIcons()
        updateBuyButton()

        // Each call lengthens the shown abstract by another 500 characters because updateAbstract
        // increases abstractLength.
        updateAbstract()

        val toastDiscount = media!!.toastDiscount
        // The toast appears only for a non-null, non-empty discount message.
        if ((toastDiscount != null) && (toastDiscount.length != 0))
            ToastMessage(requireContext(), toastDiscount).show()
    }

    fun updateFavoriteIcons() {
        // With mobile equal to "missing" both icons are hidden; otherwise exactly one of the two
        // is visible depending on isFavorite.
        if (commonData.mobile == "missing") {
            ivFavorite1.visibility = View.GONE
            ivFavorite2.visibility = View.GONE
            return
        }

        if (media!!.isFavorite) {
            ivFavorite1.visibility = View.GONE
            ivFavorite2.visibility = View.VISIBLE
        } else {
            ivFavorite1.visibility = View.VISIBLE
            ivFavorite2.visibility = View.GONE
        }
    }

    override fun onViewReady() {

    }

    /**
     * With init true both lists get empty adapters; with init false bundleItems must be non-null
     * and fills the slider and the horizontal list.
     */
    fun setupBundleList(init: Boolean) {
        val data = ArrayList<BookmarkItemHolder>()

        //*** bundle slider
        if (init) {
            val adapter = BundleAdapter(data)
            rvBundle.adapter = adapter

            val layoutManager = ZoomLayoutManager(context)
            rvBundle.layoutManager = layoutManager
        } else {
            // the items are repeated and the slider starts in the middle so it can scroll both ways
            for (i in 1..200) {
                for (bundle in bundleItems!!) {
                    data.add(BookmarkItemHolder(bundle))
                }
            }

            val adapter = BundleAdapter(data)
            rvBundle.adapter = adapter
            // Cleared before attachToRecyclerView, which throws if the RecyclerView already has a
            // fling listener, as it does on a second call.
            rvBundle.onFlingListener = null

            val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            snapHelper.attachToRecyclerView(rvBundle)

            val layoutManager = ZoomLayoutManager(context)
            rvBundle.layoutManager = layoutManager

            val half = bundleItems!!.size * 200 / 2
            // Jumps straight to the middle; the posted ScrollRunnable then runs after layout with
            // the same position and snap helper.
            layoutManager.scrollToPosition(half)

            rvBundle.post(ScrollRunnable(layoutManager, half, snapHelper, this))
        }



        val bundleList = ArrayList<BundleItem>()
        if (!init) {
            for (bundle in bundleItems!!) {
                bundleList.add(BundleItem(bundle))
            }
        }
        val bundleAdapter = BundleListAdapter(bundleList)
        rvBundleList.adapter = bundleAdapter
        rvBundleList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    }

    /**
     * Keeps comments whose status is 2 or that belong to the current user, and the header count
     * shows how many were kept, not the full list size.
     */
    fun updateComments() {
        commentData = ArrayList()
        for (j in comments.indices) {
            val item = comments[j]
            if (item.status == 2 || item.userInfo.isMe) {
                commentData.add(ItemWrapper(item))
            }
        }

        // The empty-list text is only shown here; bindMedia hides it before the details request.
        if (commentData.size == 0) tvNoComment.visibility = View.VISIBLE
        ltComment.num = commentData.size

        val commentAdapter = MyCommentAdapter(commentData)
        rvComment.adapter = commentAdapter
        rvComment.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun showBookAddedDialog() {
        getMsgDialog().messageText.text = commonData.lang.get(TextKey.bookAdded)
        // The OK button's listener gets this fragment and its own integer, as the other click
        // listeners do.
        getMsgDialog().setButton(commonData.lang.get(TextKey.ok), FragmentClickListener(this, 11))
        getMsgDialog().show()
    }

    override fun onBack() {
        // Back first closes an open popup and only pops the fragment when no popup is showing.
        if (popupManager.showing) {
            popupManager.setShown(false)
        } else
            commonData.activity.popFragment()
    }

    fun updateAbstract() {
        // A null abstract hides both the title and the text and leaves abstractLength unchanged.
        if (media!!.mediaAbstract == null) {
            ltAbstract.visibility = View.GONE
            tvAbstract.visibility = View.GONE
            return
        }

        ltAbstract.visibility = View.VISIBLE
        tvAbstract.visibility = View.VISIBLE

        abstractLength += 500

        val html = media!!.mediaAbstract
        val document = Jsoup.parse(html)
        // The abstract is stored as HTML; Jsoup parses it and wholeText keeps the body text with
        // its line breaks, without the tags.
        val text = document.body().wholeText()

        // Text is cut only when more than 100 characters would be hidden: with 650 characters the
        // first call shows 500 plus the suffix, the second shows all; with 580 characters the
        // first call already shows all.
        if (text.length > abstractLength + 100) {
            val abstractShort = text.substring(0, abstractLength)
            val final = abstractShort + "...  بیشتر"
            val spannable = SpannableString(final)
            // The colour span covers the last five characters of the appended suffix, the word
            // after the dots.
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppState.getInstance().activity,
                        R.color.theme3
                    )
                ),
                final.length - 5,
                final.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvAbstract.text = spannable
        } else {
            tvAbstract.text = text
        }
    }

    fun onBuyClicked() {
        // Without a mobile number the user is sent to registration with the loginFirst message
        // instead of starting a purchase.
        if (commonData.mobile == "missing") {
            val message = commonData.lang.get(TextKey.loginFirst)
            openRegistration(message)
        } else if (media!!.isBought) {
            val activity = commonData.activity
            activity.pushFragment(activity.fragmentStack.libraryFragment)
        } else {
            commonData.analytics.logPaymentStart(media!!)
            // A final price of exactly zero places the order at once; any other price first runs a
            // credit check, handled with code 4.
            if (media!!.finalPrice == 0f) {
                placeOrder()
            } else {
                sbBuy.showLoading()
                // The code is whatever msgBundle holds now, so it is null unless something stored
                // it after bindMedia removed it.
                val discountCode = commonData.msgBundle.get("discountCode") as String?
                val call = apiInterface.checkCredit(commonData.token, media!!.id, discountCode)
                val request = ApiCall(call)
                request.setListener(EbookResponseHandler(request, this, 4)).start()
            }
        }
    }

    /**
     * Shows the loading state on the main buy button and sends a new order for this media, handled
     * with code 3.
     */
    fun placeOrder() {
        sbBuy.showLoading()
        val discountCode = commonData.msgBundle.get("discountCode") as String?
        val call = apiInterface.newOrder(commonData.token, media!!.id, discountCode)
        val request = ApiCall(call)
        request.setListener(EbookResponseHandler(request, this, 3)).start()
    }

    /**
     * The message travels through msgBundle under "regInfo", so it must be stored before the
     * registration fragment is pushed.
     */
    fun openRegistration(message: String) {
        commonData.msgBundle.put("regInfo", message)
        val activity = commonData.activity
        activity.pushFragment(activity.fragmentStack.registerFragment)
    }
}
