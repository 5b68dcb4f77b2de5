/*
 * Shows the detail screen for a media bundle read from commonData.msgBundle["parent"]: title,
 * score, demo control, buy and favorite buttons, info chips, description, a bundle carousel,
 * comments and related items. onCreateView inflates the layout once, looks up the views and wires
 * their click listeners, then calls refreshContent, which runs bindMediaDetails to fill the views
 * and start the bundle-details and similar-media requests. The media field is shared state that
 * almost every method dereferences with !!, so bindMediaDetails must run before the buy, favorite,
 * score or polling methods. setupBundleList(false), loadDescription and showComments need
 * bundleMedias, a description string and comments to be set first. Demo playback is tracked by
 * demoStarted, waiting and timerOn, and pollPlaybackState reads them every 100 ms while timerOn is
 * true.
 */
package app.ui

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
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
import androidx.recyclerview.widget.LinearSnapHelper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ir.selsavio.app.R
import model.Comment
import model.ShopConfig
import model.Media
import model.Announcement
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.views.ListTitle
import ir.selsavio.app.views.Loader
import ir.selsavio.app.views.MediaDetailScrollView
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.ZoomLayoutManager

import app.language.TextKey
import app.player.PriceFormatter
import app.player.NumberFormatter
import app.popup.SignUpAdPopup
import app.tasks2.RelatedLoadListener
import app.ui.adapter.BundleAdapter
import app.ui.adapter.BookmarkItemHolder
import app.ui.adapter.BundleItem
import app.ui.adapter.BundleListAdapter
import app.ui.adapter.MyCommentAdapter
import app.ui.adapter.ItemWrapper
import app.ui.adapter.MediaDescriptionAdapter
import app.ui.adapter.DescriptionItem
import app.ui.adapter.MediaInfoAdapter
import app.ui.adapter.InfoItem
import app.views.anim.ToastMessage
import network.api.ApiCall
import org.json.JSONObject
import scroll.ScrollRunnable

/**
 * Fragment for one bundle; MediaActionListener, MediaResponseHandler and RatingListener each
 * receive this instance and call back into its public members.
 */
open class MediaBundleFragment : BaseFragment() {
    /**
     * Kept so onCreateView can inflate the related-items section separately from the main layout.
     */
    lateinit var inflater              : LayoutInflater
    /**
     * Given ivGift as its trigger and flFloatingTop as its floating header in onCreateView.
     */
    lateinit var svMain                : MediaDetailScrollView
    lateinit var llParent              : LinearLayout
    lateinit var llTop                 : LinearLayout
    lateinit var llDemo                : LinearLayout
    lateinit var rvBundle              : RecyclerView
    lateinit var ivPlay                : ImageView
    lateinit var ivPause               : ImageView
    lateinit var lvLoader              : Loader
    lateinit var tvDemo                : TextView
    lateinit var ivFavorite1           : ImageView
    lateinit var ivFavorite2           : ImageView
    lateinit var tvMediaName           : TextView
    lateinit var sbBuy                 : SButton
    lateinit var rbScore               : RatingBar
    lateinit var tvScore               : TextView
    lateinit var ivGift                : ImageView
    lateinit var sbRate                : SButton
    lateinit var ltRate                : ListTitle
    lateinit var rbUserRating          : RatingBar
    lateinit var tvAbout               : TextView
    lateinit var rvMediaDescription    : RecyclerView
    lateinit var tvMoreDescription     : TextView
    lateinit var rvMediaInfo           : RecyclerView
    lateinit var ltBundleList          : ListTitle
    lateinit var rvBundleList          : RecyclerView
    lateinit var ltComment             : ListTitle
    lateinit var rvComment             : RecyclerView
    lateinit var tvNoComment           : TextView
    lateinit var rvRelated             : RecyclerView
    lateinit var vRelated              : View
    lateinit var flFloatingTop         : FrameLayout
    lateinit var tvFloatingTitle       : TextView
    lateinit var sbFloatingBuy         : SButton
    /**
     * Null until bindMediaDetails reads msgBundle["parent"]; the other methods use media!!, so
     * calling them earlier throws NullPointerException.
     */
    @JvmField var media                : Media? = null
    /**
     * Rebuilt from scratch on each full bind, so chips from an earlier media never carry over.
     */
    lateinit var infoData              : ArrayList<InfoItem>
    /**
     * Filled by showComments with only the comments that pass its status/owner filter.
     */
    lateinit var commentData           : ArrayList<ItemWrapper>
    /**
     * Must be non-null before setupBundleList(false); its order is the carousel and list order.
     */
    @JvmField var bundleMedias         : ArrayList<Media>? = null
    /**
     * Replaced with a fresh empty list on each full bind, before the similar-media request starts.
     */
    @JvmField var relatedData          : ArrayList<BundleItem>? = null
    /**
     * lateinit, so showComments throws UninitializedPropertyAccessException if it runs before this
     * is assigned.
     */
    lateinit var comments              : ArrayList<Comment>
    /**
     * Set true once a requested demo becomes ready and playback is started.
     */
    @JvmField var demoStarted : Boolean = false
    /**
     * True while a demo was requested but the player is not ready yet; pollPlaybackState starts
     * playback only while this holds.
     */
    @JvmField var waiting : Boolean = false
    /**
     * Gates the polling loop; pollPlaybackState schedules its next tick only while this is true.
     */
    @JvmField var timerOn : Boolean = false
    /**
     * Parsed from the description JSON; null when loadDescription gets a null or empty string.
     */
    var contents                       : ArrayList<Announcement>? = null

    /**
     * Fills every view from msgBundle["parent"] and msgBundle["initData"] and starts the two
     * server requests; the casts throw if those entries are missing or of another type.
     */
    fun bindMediaDetails() {

        // While the player is expanded, only the media and the buy texts refresh. Everything else
        // is skipped.
        val p = commonData.activity.playerState!!
        if (p.expanded) {
            // Media is still reread here so the buy texts match the new parent, but nothing else
            // is reset or logged.
            media = commonData.msgBundle["parent"] as Media
            updateBuyButtons()
            return
        }

        // --- refresh UI state ---
        commonData.activity.showBottomBar()
        flFloatingTop.visibility = View.GONE
        // The discount code is removed so later checkCredit or newOrder calls read null until a
        // code is stored again.
        commonData.msgBundle["redirect"] = "mediaBundle"
        commonData.msgBundle.remove("discountCode")
        media = commonData.msgBundle["parent"] as Media
        val initData = commonData.msgBundle["initData"] as ShopConfig
        val analytics = commonData.analytics
        // Logged once per full bind; the expanded-player path above logs nothing.
        analytics.logMediaView(media!!)

        // Demo visibility
        if (media!!.hasDemo) {
            llDemo.visibility = View.VISIBLE
        } else {
            llDemo.visibility = View.GONE
        }

        // Rating
        rbScore.rating = media!!.score.toFloat()
        // Wraps the formatted vote count in parentheses.
        tvScore.text = "(" + NumberFormatter.format(media!!.votes.toString()) + ')'

        // score and votes hidden if score=0
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }

        // demo button layout
        if (media!!.hasDemo) llTop.visibility = View.VISIBLE
        else llTop.visibility = View.GONE

        // text bindings
        tvMediaName.text = media!!.title
        tvFloatingTitle.text = media!!.title

        // reset description and player state
        tvAbout.visibility = View.GONE
        rvMediaDescription.visibility = View.GONE
        tvMoreDescription.visibility = View.GONE
        // Clearing waiting means a pending poll tick will not start playback of the previous
        // media's demo.
        demoStarted = false
        waiting = false

        // Icons return to the idle state; pollPlaybackState switches them once the player reports
        // readiness.
        ivPlay.visibility = View.VISIBLE
        ivPause.visibility = View.INVISIBLE
        lvLoader.visibility = View.INVISIBLE

        // user rating
        rbUserRating.rating = media!!.userRate.toFloat()

        // bundle list
        setupBundleList(true)

        // texts
        tvDemo.setText(commonData.lang.get(TextKey.playDemo))
        ltBundleList.setText(commonData.lang.get(TextKey.booksInBundle))
        ltComment.setText(commonData.lang.get(TextKey.comments))
        sbRate.setText(commonData.lang.get(TextKey.sendComment))
        ltRate.setText(commonData.lang.get(TextKey.userRate))
        tvNoComment.setText(commonData.lang.get(TextKey.firstComment))

        // buy buttons
        updateBuyButtons()

        // favorite button
        updateFavoriteButtons()

        // build InfoData
        infoData = ArrayList()
        // Duration
        if (media!!.duration != 0) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.duration),
                    PriceFormatter.formatDuration(media!!.duration),
                    0,
                    null
                )
            )
        }
        // Author
        if (media!!.author.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.author),
                    media!!.author.text,
                    media!!.author.id,
                    "authorId"
                )
            )
        }
        // Narrator
        if (media!!.narrator.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.narrator),
                    media!!.narrator.text,
                    media!!.narrator.id,
                    "narratorId"
                )
            )
        }
        // Translator
        if (media!!.translator.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.translator),
                    media!!.translator.text,
                    media!!.translator.id,
                    "translatorId"
                )
            )
        }
        // Genre
        if (media!!.genre.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.genre),
                    media!!.genre.text,
                    media!!.genre.id,
                    "genreId"
                )
            )
        }
        // Publisher
        if (media!!.publisherText.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.publisher),
                    media!!.publisherText.text,
                    media!!.publisherText.id,
                    "publisherTextId"
                )
            )
        }
        // AudioPublisher
        if (media!!.publisherAudio.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.audioPublisher),
                    media!!.publisherAudio.text,
                    media!!.publisherAudio.id,
                    "publisherAudioId"
                )
            )
        }
        // Category
        if (media!!.category.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.category),
                    media!!.category.text,
                    media!!.category.id,
                    "categoryId"
                )
            )
        }
        // Language
        if (media!!.language.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.language),
                    media!!.language.text,
                    media!!.language.id,
                    "languageId"
                )
            )
        }
        // type
        if (media!!.type.text != null) {
            infoData.add(
                InfoItem(
                    commonData.lang.get(TextKey.type),
                    media!!.type.text,
                    media!!.type.id,
                    "typeId"
                )
            )
        }

        // A new adapter and horizontal layout manager are set on every bind, replacing the
        // previous ones.
        val infoAdapter = MediaInfoAdapter(infoData)
        rvMediaInfo.adapter = infoAdapter
        val llm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvMediaInfo.layoutManager = llm

        // comment placeholder
        tvNoComment.visibility = View.INVISIBLE

        // ========= load bundle details from server =========
        run {
            // The run block only scopes r; the response goes to MediaResponseHandler with this
            // fragment and code 0.
            val r = ApiCall(getApiInterface().getBundleDetails(commonData.token, media!!.id))
            r.setListener(MediaResponseHandler(r, this, 0)).start()
        }

        // related media
        val headerView = vRelated.findViewById<ListTitle>(R.id.ltTitle)
        headerView.tvTitle.text = commonData.lang.get(TextKey.relatedBooks)
        headerView.tvMore.text = commonData.lang.get(TextKey.more)
        headerView.tvMore.setOnClickListener(MediaActionListener(this, 1))
        // rvRelated is reassigned from vRelated on each bind rather than in onCreateView.
        rvRelated = vRelated.findViewById(R.id.rvMedia)
        relatedData = ArrayList<BundleItem>()
        run {
            // Similar media for this id; the third argument is the literal 1.
            val r = ApiCall(
                getApiInterface().getSimilarMedia(
                    commonData.token,
                    media!!.id,
                    1
                )
            )
            // The listener receives the request, this fragment and the header whose texts were
            // just set.
            r.setListener(RelatedLoadListener(r, this@MediaBundleFragment, headerView)).start()
        }
    }

    // ================= Refresh score, favorite and buy state =================
    fun updateScoreUI() {
        rbScore.rating = media!!.score.toFloat()

        // Same exact-zero rule as in bindMediaDetails; the vote count text is not refreshed here.
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }
        rbUserRating.rating = media!!.userRate.toFloat()
        updateFavoriteButtons()
        updateBuyButtons()
        val t = media!!.toastDiscount
        if(t!=null && t.isNotEmpty()) ToastMessage(requireContext(), media!!.toastDiscount).show()
    }

    /**
     * The shared dialog from getMsgDialog gets its text and an OK button wired to
     * MediaActionListener code 11, then is shown.
     */
    fun showBookAddedDialog() {

        getMsgDialog().messageText.setText(commonData.lang.get(TextKey.bookAdded))
        getMsgDialog().setButton(commonData.lang.get(TextKey.ok), MediaActionListener(this, 11))
        getMsgDialog().show()
    }

    /**
     * Stores the message under "regInfo" in msgBundle, then pushes the register fragment onto the
     * activity stack.
     */
    fun goToRegister(str: String?) {
        commonData.msgBundle["regInfo"] = str
        val activity = commonData.activity
        activity.pushFragment(activity.fragmentStack.registerFragment)
    }

    /**
     * Runs one polling tick. If the player is ready and a demo is waiting, it clears the loader,
     * shows the player, resets the panel, collapses it and starts playback. It then mirrors
     * isPlaying onto the play/pause icons, and schedules the next tick.
     */
    fun pollPlaybackState() {
        // Throws if PlayerService has no player; the later calls reread PlayerService.player
        // rather than using p.
        val p = PlayerService.player!!
        if (p.ready) {
            if (waiting) {
                // the demo has become ready to play
                demoStarted = true
                waiting = false
                lvLoader.visibility = View.INVISIBLE

                val pp = commonData.activity.playerState!!
                pp.show()

                // reset panel
                if (media!!.type.id == 1) {
                    val pa = commonData.activity.playerState!!.audioPanel!!
                    pa.duration = 0
                } else if (media!!.type.id == 3) {
                    val pv = commonData.activity.playerState!!.videoPanel!!
                    pv.lastPositionSec = 0
                }

                val pc = commonData.activity.playerState!!
                // Collapsed with false so the player stays visible but does not cover this
                // screen's content.
                pc.collapse(false)
                PlayerService.player!!.play()
            }

            // Checked on every ready tick, not only when the demo starts, so the icons follow
            // pauses made from the player itself.
            if (PlayerService.player!!.isPlaying) {
                ivPlay.visibility = View.INVISIBLE
                ivPause.visibility = View.VISIBLE
            } else {
                ivPlay.visibility = View.VISIBLE
                ivPause.visibility = View.INVISIBLE
            }
        }

        // next tick
        object : CountDownTimer(100, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (timerOn) pollPlaybackState()
            }
        }.start()
    }

    /**
     * ivFavorite1 shows when the media is not a favorite and ivFavorite2 when it is; both hide
     * when mobile holds "missing", which onPurchaseClick treats as not logged in.
     */
    fun updateFavoriteButtons() {
        if (commonData.mobile == "missing") {
            ivFavorite1.visibility = View.GONE
            ivFavorite2.visibility = View.GONE
        } else if (media!!.isFavorite) {
            ivFavorite1.visibility = View.GONE
            ivFavorite2.visibility = View.VISIBLE
        } else {
            ivFavorite1.visibility = View.VISIBLE
            ivFavorite2.visibility = View.GONE
        }
    }

    /**
     * Expects JSON with "about" and "contents" keys when s is non-empty; getString throws
     * JSONException if either is missing, and Gson throws on malformed contents.
     */
    fun loadDescription(s: String?) {
        val items        = ArrayList<DescriptionItem>()
        // Reset first so a contents list from an earlier media is not reused when s is empty.
        contents = null

        if (!PriceFormatter.isNullOrEmpty(s)) {
            val json    = JSONObject(s)
            val about   = json.getString("about")
            if(!PriceFormatter.isNullOrEmpty(about)){
                // Newlines are removed outright, not replaced by spaces, so "a\nb" becomes "ab".
                val aboutText = about.replace("\n", "")
                tvAbout.text = aboutText
                tvAbout.visibility = View.VISIBLE
            }
            contents = Gson().fromJson(
                json.getString("contents"),
                object : TypeToken<ArrayList<Announcement>>() {}.type
            )
        }
        // The abstract, when present, is always the first item, ahead of the parsed contents.
        if(media!!.mediaAbstract != null) {
            val abstractContent = Announcement()
            abstractContent.content = media!!.mediaAbstract
            abstractContent.title = commonData.lang.get(TextKey.bookAbstract)
            abstractContent.imgLink = null
            items.add(DescriptionItem(abstractContent, true))

        }
        contents?.let { list ->
            for (c: Announcement in list) {
                items.add(DescriptionItem(c, true))
            }
        }
        // With no items the list and more-link stay hidden as bindMediaDetails left them, though
        // tvAbout may still be shown.
        if(items.isEmpty()) return //No description
        rvMediaDescription.visibility = View.VISIBLE
        // Example: an abstract plus two contents gives 3 items and shows the more-link; an
        // abstract alone gives 1 item and shows only the list.
        if(items.size>1) tvMoreDescription.visibility = View.VISIBLE
        val adapter = MediaDescriptionAdapter(items)
        rvMediaDescription.adapter = adapter
        val lm = LinearLayoutManager(context)
        rvMediaDescription.layoutManager = lm
    }

    // Load the msgBundle passed from the previous screen
    override fun refreshContent() {
        // view is null until onCreateView inflates it, and every bind step needs its views.
        if (view == null) return
        bindMediaDetails()
    }

    // Buy button click
    fun onPurchaseClick() {
        // Unregistered users are sent to registration first; this check precedes every other
        // branch.
        if (commonData.mobile == "missing"){
            goToRegister(commonData.lang.get(TextKey.loginFirst))
            return
        }
        // An already bought bundle opens the library instead of starting another purchase.
        if (media!!.isBought) {
            val activity = commonData.activity
            activity.pushFragment(activity.fragmentStack.libraryFragment)
            return
        }

        commonData.analytics.logPaymentStart(media!!)

        // Exact float comparison: only a final price of exactly 0 skips the credit check and
        // orders directly.
        if (media!!.getFinalPrice() == 0.0f) {
            startOrder()
        } else {
            sbBuy.showLoading()
            // The cast accepts null, which is the usual value because bindMediaDetails removes the
            // code.
            val discount = commonData.msgBundle["discountCode"] as String?
            run {
                val r = ApiCall(getApiInterface().checkCredit(commonData.token, media!!.id, discount))
                // The credit check response goes to MediaResponseHandler with code 4.
                r.setListener(MediaResponseHandler(r, this, 4)).start()
            }
        }
    }

    // Create a new order for the bundle
    fun startOrder() {
        // Shows the loader on the main buy button; the order response goes to MediaResponseHandler
        // with code 2.
        sbBuy.showLoading()
        val discount = commonData.msgBundle["discountCode"] as String?
        run {
            val r = ApiCall(getApiInterface().newOrder(commonData.token, media!!.id, discount))
            r.setListener(MediaResponseHandler(r, this, 2)).start()
        }
    }

    // Buy button texts
    fun updateBuyButtons() {
        // Three states, in priority order: bought shows play, a positive final price shows the
        // price, and anything else shows add-to-library.
        if (media!!.isBought) {
            sbBuy.setText(commonData.lang.get(TextKey.play))
            sbFloatingBuy.setText(commonData.lang.get(TextKey.play))
        } else if (media!!.getFinalPrice() > 0.0f) {
            val price = commonData.lang.get(TextKey.buyBundle) + " | "
            if (media!!.getTotFakePrice() > 0.0f) {
                // Example: if the label is "Buy" then price is "Buy | ", so start is 6; if the
                // fake price formats as "120", end is 9, and the strike covers only "120" before "
                // > " and the real price.
                val start = price.length
                val p2 = price + PriceFormatter.formatFakePrice(media)
                val end = p2.length
                val p3 = p2 + " > " + PriceFormatter.formatPrice(media)
                val fakePrice = SpannableString(p3)
                fakePrice.setSpan(StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sbBuy.setText(fakePrice)
            } else {
                val p2 = price + PriceFormatter.formatPrice(media)
                sbBuy.setText(p2)
            }
            // The floating button shows only the real price, with no label and no struck-through
            // price.
            val floatBuyText = PriceFormatter.formatPrice(media)
            sbFloatingBuy.setText(floatBuyText)
        } else {
            sbBuy.setText(commonData.lang.get(TextKey.addToLibrary))
            sbFloatingBuy.setText(commonData.lang.get(TextKey.addToLibrary))
        }
    }

    /* ================= Comments ================= */
    fun showComments() {
        commentData = ArrayList<ItemWrapper>()
        // Keeps comments with status 2 or written by the current user. For example, 5 comments
        // with 3 at status 2 plus one own comment at another status gives 4 shown; an empty list
        // gives the range 0..-1, which runs no iterations.
        for (idx in 0..(comments.size-1)) {
            val c = comments[idx]
            if (c.status == 2 || c.userInfo.isMe) {
                val ci = ItemWrapper(c)
                commentData.add(ci)
            }
        }

        // Only ever made visible here; bindMediaDetails hides it again before the next load.
        if (commentData.size == 0) tvNoComment.visibility = View.VISIBLE

        // The title's counter shows the filtered count, not comments.size.
        ltComment.num = commentData.size

        val commentAdapter = MyCommentAdapter(commentData)
        rvComment.adapter = commentAdapter
        val llm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvComment.layoutManager = llm
    }

    override fun onViewReady() {
        // Stops the demo polling loop at its next tick.
        timerOn = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built once and kept, so later calls skip inflation and lookups and only
        // rebind through refreshContent.
        if (this.view == null) {
            this.inflater = inflater
            this.view = inflater.inflate(R.layout.fragment_media_bundle, container, false)
            // init runs after the layout is inflated and before any view lookup.
            init()
            val v = this.view!!

            svMain = v.findViewById(R.id.svMain)
            llParent = v.findViewById(R.id.llParent)
            val flBundle = v.findViewById<FrameLayout>(R.id.flBundle)
            rvBundle = v.findViewById(R.id.rvBundle)
            llTop = v.findViewById(R.id.llTop)
            llDemo = v.findViewById(R.id.llDemo)
            llDemo.setOnClickListener(MediaActionListener(this, 8))
            ivPlay = v.findViewById(R.id.ivPlay)
            ivPause = v.findViewById(R.id.ivPause)
            lvLoader = v.findViewById(R.id.lvLoader)
            tvDemo = v.findViewById(R.id.tvDemo)
            ivFavorite1 = v.findViewById(R.id.ivFavorite1)
            ivFavorite1.setOnClickListener(MediaActionListener(this, 9))
            ivFavorite2 = v.findViewById(R.id.ivFavorite2)
            ivFavorite2.setOnClickListener(MediaActionListener(this, 10))
            tvMediaName = v.findViewById(R.id.tvMediaName)
            sbBuy = v.findViewById(R.id.sbBuy)
            sbBuy.setOnClickListener(MediaActionListener(this, 2))
            rbScore = v.findViewById(R.id.rbScore)
            tvScore = v.findViewById(R.id.tvScore)
            val ivMore = v.findViewById<ImageView>(R.id.ivMore)
            ivMore.setOnClickListener(MediaActionListener(this, 3))
            ivGift = v.findViewById(R.id.ivGift)
            ivGift.setOnClickListener(MediaActionListener(this, 4))
            // ivGift is handed to the scroll view as its trigger.
            svMain.setTrigger(ivGift)

            ltRate = v.findViewById(R.id.ltRate)
            sbRate = v.findViewById(R.id.sbRate)
            sbRate.setOnClickListener(MediaActionListener(this, 5))
            rbUserRating = v.findViewById(R.id.rbUserRating)
            // Made editable so the user can rate; each change goes to RatingListener.
            rbUserRating.setEditable(true)
            rbUserRating.setOnRatingChangeListener(RatingListener(this))

            tvAbout = v.findViewById(R.id.tvAbout)
            // Inter-word justification exists only from API 26, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvAbout.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            rvMediaDescription = v.findViewById(R.id.rvMediaDescription)
            // Nested scrolling is off so the description list scrolls with svMain instead of on
            // its own.
            rvMediaDescription.isNestedScrollingEnabled = false
            tvMoreDescription = v.findViewById(R.id.tvMoreDescription)
            tvMoreDescription.setOnClickListener(MediaActionListener(this, 6))

            rvMediaInfo = v.findViewById(R.id.rvMediaInfo)

            ltBundleList = v.findViewById(R.id.ltBundleList)
            rvBundleList = v.findViewById(R.id.rvBundleList)

            ltComment = v.findViewById(R.id.ltComment)
            ltComment.tvMore.setOnClickListener(MediaActionListener(this, 7))
            rvComment = v.findViewById(R.id.rvComment)
            tvNoComment = v.findViewById(R.id.tvNoComment)

            // Inflated without a parent and appended as the last child of llParent, below the
            // comment section.
            vRelated = this.inflater.inflate(R.layout.view_shop2, null)
            llParent.addView(vRelated)

            flFloatingTop = v.findViewById(R.id.flFloatingTop)
            svMain.setFloatingTop(flFloatingTop)
            tvFloatingTitle = v.findViewById(R.id.tvFloatingTitle)
            sbFloatingBuy = v.findViewById(R.id.sbFloatingBuy)
            sbFloatingBuy.setOnClickListener(MediaActionListener(this, 0))

        }
        // Runs on every call, including when the cached view is reused.
        refreshContent()
        return view
    }

    // Back press: close the loading popup, otherwise leave this screen
    override fun onBack() {
        // While a popup is showing, back only closes it and stays on this screen.
        if (popupManager.showing) {
            popupManager.setShown(false)
            return
        }
        // An unregistered user sees the sign-up popup on the first back press only (the flag lives
        // in commonData.GI), and the screen is still popped in the same call.
        if (commonData.mobile == "missing") {
            val signUpAdShown = commonData.GI.signUpAdShown
            if (!signUpAdShown) {
                commonData.GI.signUpAdShown = true
                SignUpAdPopup(popupManager)
                popupManager.setShown(true)
            }
        }
        commonData.activity.popFragment()
    }

    /**
     * With empty true, both lists get empty adapters. Otherwise it builds an endless-looking
     * carousel of bundleMedias repeated 200 times, snapped and started at the middle, plus a plain
     * horizontal list with one entry per media.
     */
    fun setupBundleList(empty: Boolean) {
        val bundlePositions = ArrayList<BookmarkItemHolder>()

        if (empty) {
            rvBundle.adapter =
                BundleAdapter(bundlePositions)
            rvBundle.layoutManager = ZoomLayoutManager(context)
        } else {
            /* ----------- Repeat the items so the carousel looks endless ----------- */
            for (loop in 1..200) {
                // Example: 3 medias give 600 carousel items.
                for (bm in bundleMedias!!)
                    bundlePositions.add(BookmarkItemHolder(bm))
            }

            rvBundle.adapter = BundleAdapter(bundlePositions)
            /* ----------- Scroll center ----------- */
            rvBundle.onFlingListener = null
            val helper = LinearSnapHelper()
            helper.attachToRecyclerView(rvBundle)

            val zl = ZoomLayoutManager(context)
            rvBundle.layoutManager = zl
            // size*200/2 equals size*100, a multiple of size, so the centered item is always the
            // first media: with 3 medias, position 300 is index 0 of copy 101.
            val center = bundleMedias!!.size * 200 / 2
            zl.scrollToPosition(center)

            // Posted so ScrollRunnable runs after the view has been laid out with the new layout
            // manager.
            rvBundle.post(ScrollRunnable(zl, center, helper, this))
        }

        // --- BundleList adapter below ---
        val bundleData = ArrayList<BundleItem>()
        // One entry per media, with no repetition, unlike the carousel.
        if (!empty) for (bm in bundleMedias!!) bundleData.add(BundleItem(bm))
        rvBundleList.adapter = BundleListAdapter(bundleData)
        rvBundleList.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
