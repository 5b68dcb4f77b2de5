/*
 * Shows a book's detail screen: populateMediaDetails takes the Media from commonData.msgBundle,
 * fills the title, rating, info chips and buy buttons, loads the cover with Glide, then starts one
 * ApiCall for details and one for similar media, each handed this fragment. refreshMediaState,
 * populateDescription and populateComments rely on media, pairedMedia, fullMedia and commentModels
 * having been set before they run. onCreateView inflates and binds the views only while the
 * fragment has no view, and the same views are reused afterwards. Every view must be bound before
 * any populate method runs, since they are lateinit. Clicks go to MediaClickListener instances
 * that are told apart by integer codes.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.graphics.text.LineBreaker
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.views.anim.MessageDialog
import app.player.NumberFormatter
import app.player.PriceFormatter
import app.popup.CheckoutPopup
import app.popup.SignUpAdPopup
import app.language.TextKey
import app.tasks2.ApiResultTask
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.views.CoverImage
import ir.selsavio.app.views.ListTitle
import ir.selsavio.app.views.Loader
import ir.selsavio.app.views.MediaDetailScrollView
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import app.ui.adapter.DescriptionItem
import app.ui.adapter.InfoItem
import app.ui.adapter.ItemWrapper
import app.ui.adapter.MediaDescriptionAdapter
import app.ui.adapter.MediaInfoAdapter
import app.ui.adapter.MyCommentAdapter
import app.ui.adapter.TrackRef
import model.Announcement
import model.Comment
import model.Media
import model.ShopConfig
import network.api.ApiCall
import org.json.JSONObject

class BookDetailFragment: BaseFragment() {
    lateinit var scrollView: MediaDetailScrollView
    lateinit var parentLayout: LinearLayout
    lateinit var inflater: LayoutInflater
    lateinit var topLayout: LinearLayout
    lateinit var demoLayout: LinearLayout
    lateinit var banner: CoverImage
    lateinit var bannerFrame: FrameLayout
    lateinit var favoriteIcon1: ImageView
    lateinit var favoriteIcon2: ImageView
    lateinit var loader: Loader
    lateinit var demoIcon: ImageView
    lateinit var demoLabel: TextView
    lateinit var mediaNameText: TextView
    lateinit var authorNameText: TextView
    lateinit var narratorNameText: TextView
    lateinit var buyButton: SButton
    lateinit var subscribeButton: SButton
    lateinit var pairedButton: SButton
    lateinit var fullMediaButton: SButton
    lateinit var hardCopyButton: SButton
    lateinit var scoreBar: RatingBar
    lateinit var scoreText: TextView
    lateinit var giftIcon: ImageView
    lateinit var rateButton: SButton
    lateinit var rateTitle: ListTitle
    lateinit var userRatingBar: RatingBar
    lateinit var aboutText: TextView
    lateinit var descriptionList: RecyclerView
    lateinit var infoList: RecyclerView
    /**
     * Rebuilt as a new list on each populateMediaDetails pass, so chips from an earlier book never
     * remain.
     */
    lateinit var infoItems: ArrayList<InfoItem>
    lateinit var commentTitle: ListTitle
    lateinit var commentList: RecyclerView
    lateinit var noCommentText: TextView
    /**
     * Filled by populateComments from commentModels; it holds only the comments that pass its
     * filter.
     */
    lateinit var commentItems: ArrayList<ItemWrapper>
    /**
     * Read by populateComments, so it must be assigned before that method runs, or the lateinit
     * access throws.
     */
    lateinit var commentModels: ArrayList<Comment>
    lateinit var relatedList: RecyclerView
    /**
     * Reset to an empty list just before the similar-media request is started.
     */
    lateinit var relatedItems: ArrayList<TrackRef>
    /**
     * Inflated from view_shop2 and appended to parentLayout once; the related list and its title
     * are looked up inside it.
     */
    lateinit var relatedView: View
    lateinit var floatingTop: FrameLayout
    lateinit var floatingTitle: TextView
    lateinit var floatingBuyButton: SButton

    /**
     * Assigned from msgBundle "media" in populateMediaDetails; most methods dereference it with
     * !!, so they need it set first.
     */
    @JvmField var media: Media? = null
    /**
     * When non-null, refreshMediaState shows pairedButton and stores this media through mediaDao.
     */
    @JvmField var pairedMedia: Media? = null
    @JvmField var fullMedia: Media? = null
    /**
     * Cleared and refilled by populateDescription; it stays null when the description content is
     * null or empty.
     */
    var contents: ArrayList<Announcement>? = null

    /**
     * When false, the next setupCoverTransition call installs no transitions and sets this back to
     * true, so only that one pass is skipped.
     */
    @JvmField var skipCoverAnimation = true
    override fun onViewReady() {
    }

    /**
     * Exactly one icon is visible, chosen by isFavorite: true shows favoriteIcon2, false shows
     * favoriteIcon1. When mobile equals "missing", both are hidden and media is never read.
     */
    fun updateFavoriteIcons() {
        if (commonData.mobile == "missing") {
            favoriteIcon1.visibility = View.GONE
            favoriteIcon2.visibility = View.GONE
        } else if (media!!.isFavorite) {
            favoriteIcon1.visibility = View.GONE
            favoriteIcon2.visibility = View.VISIBLE
        } else {
            favoriteIcon1.visibility = View.VISIBLE
            favoriteIcon2.visibility = View.GONE
        }
    }

    /**
     * A non-empty content must be JSON with both "about" and "contents" strings, or getString
     * throws JSONException. For null or empty content, contents is cleared.
     */
    fun populateDescription(content: String?) {
        // Entries go in a fixed order: the abstract first, when present, then each parsed contents
        // entry.
        val descriptionItems = ArrayList<DescriptionItem>()
        // Reset first so that contents from an earlier book do not survive an empty content
        // string.
        contents = null
        if (!PriceFormatter.isNullOrEmpty(content)) {
            val data = JSONObject(content)
            val about = data.getString("about")
            if (!PriceFormatter.isNullOrEmpty(about)) {
                // Newlines are removed without a replacement, so "a\nb" shows as "ab".
                val formattedAbout = about.replace("\n", "")
                aboutText.text = formattedAbout
                aboutText.visibility = View.VISIBLE
            }
            val contentsJson = data.getString("contents")
            // ContentListToken supplies the generic ArrayList<Announcement> type, which Gson
            // cannot get from a plain class literal.
            contents = com.google.gson.Gson().fromJson(contentsJson, ContentListToken().type)
        }
        // The abstract becomes an Announcement with the localized title and no image, placed ahead
        // of the contents.
        if (media!!.mediaAbstract != null) {
            val abstract = Announcement()
            abstract.content = media!!.mediaAbstract
            abstract.title = commonData.lang[TextKey.bookAbstract]
            abstract.imgLink = null
            descriptionItems.add(DescriptionItem(abstract, true))
        }
        if (contents != null) {
            for (content1 in contents!!) {
                descriptionItems.add(DescriptionItem(content1, true))
            }
        }
        // With no abstract and no contents, descriptionList keeps the GONE state that
        // populateMediaDetails gave it.
        if (descriptionItems.isEmpty()) {
            return
        }
        descriptionList.visibility = View.VISIBLE
        val adapter = MediaDescriptionAdapter(descriptionItems)
        descriptionList.adapter = adapter
        val lm = LinearLayoutManager(context)
        descriptionList.layoutManager = lm
    }

    fun populateMediaDetails() {
        // While the player is expanded, only the buy buttons are refreshed. The media is not
        // reloaded from msgBundle, so the earlier value stays.
        if (commonData.activity.playerState!!.expanded) {
            updateBuyButtons()
            return
        }
        commonData.activity.showBottomBar()
        floatingTop.visibility = View.GONE
        commonData.msgBundle.put("redirect", "mediaDetail")
        // Removing discountCode here means a code from an earlier screen does not reach the
        // newOrder call in buyOrAccessBook.
        commonData.msgBundle.remove("discountCode")
        // Requires msgBundle to hold a Media under "media" and a ShopConfig under "initData"; a
        // missing or different value makes the cast throw.
        media = commonData.msgBundle["media"] as Media
        val initData = commonData.msgBundle["initData"] as ShopConfig
        commonData.analytics.logMediaView(media!!)
        Log.v(commonData.TAG, "mediaId: " + media!!.id)
        if (media!!.hasDemo) demoLayout.visibility =
            View.VISIBLE else demoLayout.visibility = View.GONE
        scoreBar.rating = media!!.score.toFloat()
        // Votes are formatted by NumberFormatter and wrapped in parentheses, so 42 votes shows as
        // "(42)".
        scoreText.text = "(${NumberFormatter.format(media!!.votes.toString())})"
        // A score of exactly 0.0 hides both the bar and the vote count; refreshMediaState applies
        // the same rule.
        if (media!!.score == 0.0) {
            scoreBar.visibility = View.GONE
            scoreText.visibility = View.GONE
        } else {
            scoreBar.visibility = View.VISIBLE
            scoreText.visibility = View.VISIBLE
        }
        if (media!!.hasDemo) topLayout.visibility = View.VISIBLE else topLayout.visibility =
            View.GONE

        TitleViewsKt.setTitle(media, mediaNameText)
        TitleViewsKt.setTitle(media, floatingTitle)
        // The author and narrator lines are hidden when their text is null; their text is filled
        // further down.
        if (media!!.author.text == null) authorNameText.visibility =
            View.GONE else authorNameText.visibility = View.VISIBLE
        if (media!!.narrator.text == null) narratorNameText.visibility =
            View.GONE else narratorNameText.visibility = View.VISIBLE
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.audioVersion, pairedButton)
        // The paired and full-media buttons start hidden; refreshMediaState shows them when
        // pairedMedia or fullMedia is non-null.
        pairedButton.visibility = View.GONE
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.fullMedia, fullMediaButton)
        fullMediaButton.visibility = View.GONE
        aboutText.visibility = View.GONE
        descriptionList.visibility = View.GONE
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.buyHardCopy, hardCopyButton)
        if (media!!.hardCopyLink == null) hardCopyButton.visibility =
            View.GONE else hardCopyButton.visibility = View.VISIBLE
        // Clears the previous book's cover so that it is not shown while the new thumbnail loads.
        banner.ivImage.setImageDrawable(null)
        // The shared-element name is taken from msgBundle and applied only when present, leaving
        // any earlier name in place otherwise.
        val transitionName = commonData.msgBundle["transitionName"] as String?
        if (transitionName != null) {
            banner.ivImage.transitionName = transitionName
        }
        banner.bindCaption(media!!)
        val coverRequest = Glide.with(commonData.activity)
            .load(media!!.thumbnailLink)
        // Both callbacks return false, so Glide still places the loaded image or the error state
        // into banner.ivImage after the listener runs.
        val coverListener = object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                val drawable = resource as Drawable
                CoverImageUtil.setCoverImage(
                    drawable,
                    drawable,
                    0,
                    0,
                    null,
                    7,
                    banner
                )
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        }
        // replaces any earlier listeners with the cover listener
        coverRequest.listener(coverListener)
        coverRequest.into(banner.ivImage)
        // INVISIBLE rather than GONE keeps the loader's layout space.
        loader.visibility = View.INVISIBLE
        userRatingBar.rating = media!!.userRate.toFloat()
        demoLabel.text = commonData.lang[TextKey.showDemo]
        authorNameText.text =
            commonData.lang[TextKey.author] + " : " + media!!.author.text
        narratorNameText.text =
            commonData.lang[TextKey.narrator] + " : " + media!!.narrator.text
        TitleBinder.setTitleText(commonData.lang, TextKey.comments, commentTitle)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendComment, rateButton)
        TitleBinder.setTitleText(commonData.lang, TextKey.userRate, rateTitle)
        noCommentText.text = commonData.lang[TextKey.firstComment]
        val freeBySubscribe = commonData.lang[TextKey.freeBySubscribe]
        subscribeButton.setText(freeBySubscribe)

        updateBuyButtons()
        updateFavoriteIcons()
        // Entries are added only for fields that have text, in this order: duration, author,
        // narrator, translator, genre, publisher, audio publisher, category, language, type. A
        // book with only a duration and an author gets two chips.
        infoItems = ArrayList()
        // A duration of 0 adds no entry. The duration entry carries id 0 and a null key, while the
        // other entries carry their id and a key name such as "authorId".
        if (media!!.duration != 0) {
            val duration = PriceFormatter.formatDuration(media!!.duration)
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.duration],
                    duration,
                    0,
                    null
                )
            )
        }
        if (media!!.author.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.author],
                    media!!.author.text, media!!.author.id, "authorId"
                )
            )
        }
        if (media!!.narrator.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.narrator],
                    media!!.narrator.text, media!!.narrator.id, "narratorId"
                )
            )
        }
        if (media!!.translator.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.translator],
                    media!!.translator.text, media!!.translator.id, "translatorId"
                )
            )
        }
        if (media!!.genre.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.genre],
                    media!!.genre.text, media!!.genre.id, "genreId"
                )
            )
        }
        if (media!!.publisherText.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.publisher],
                    media!!.publisherText.text, media!!.publisherText.id, "publisherTextId"
                )
            )
        }
        if (media!!.publisherAudio.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.audioPublisher],
                    media!!.publisherAudio.text, media!!.publisherAudio.id, "publisherAudioId"
                )
            )
        }
        if (media!!.category.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.category],
                    media!!.category.text, media!!.category.id, "categoryId"
                )
            )
        }
        if (media!!.language.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.language],
                    media!!.language.text, media!!.language.id, "languageId"
                )
            )
        }
        if (media!!.type.text != null) {
            infoItems.add(
                InfoItem(
                    commonData.lang[TextKey.type],
                    media!!.type.text, media!!.type.id, "typeId"
                )
            )
        }
        val infoAdapte = MediaInfoAdapter(infoItems)
        infoList.adapter = infoAdapte
        // Horizontal layout, so the chips scroll sideways.
        infoList.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )
        // The empty-comments text stays invisible until populateComments finds no comments.
        noCommentText.visibility = View.INVISIBLE
        commentTitle.visibility = View.VISIBLE
        val call = ApiCall(
            apiInterface.getMediaDetails(
                commonData.token,
                media!!.id
            )
        )
        // The details response goes to ApiResponseHandler together with this fragment.
        call.setListener(ApiResponseHandler(call, this, 0)).start()

        //get related shop
        val title = relatedView.findViewById<ListTitle>(R.id.ltTitle)
        val tvTitle = title.tvTitle
        // The first call returns the view that then receives the "more" text; the second call
        // returns the view that takes the click listener.
        val moreText = MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.relatedBooks, tvTitle, title)
        MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, moreText, title)
            .setOnClickListener(MediaClickListener(this, 1))
        relatedList = relatedView.findViewById(R.id.rvMedia)
        relatedItems = ArrayList()
        val relatedCall = ApiCall(
            apiInterface.getSimilarMedia(
                commonData.token, media!!.id, 1
            )
        )
        // Similar-media results go to ApiResultTask, which receives the section title along with
        // this fragment.
        relatedCall.setListener(ApiResultTask(relatedCall, this, title)).start()
    }

    /**
     * A comment is kept when its status is 2 or when its userInfo.isMe is true. For statuses 2, 1
     * and 1, where only the second comment is the user's own, two items remain.
     */
    fun populateComments() {
        commentItems = ArrayList()
        // When commentModels is empty the range 0..-1 is empty, and no iteration runs.
        for (i in 0..commentModels.size - 1) {
            val comment = commentModels[i]
            if (comment.status == 2) commentItems.add(ItemWrapper(comment)) else if (comment.userInfo.isMe) commentItems.add(
                ItemWrapper(comment)
            )
        }
        // With no items, the empty text is shown and the title hidden; otherwise both keep the
        // state populateMediaDetails set.
        if (commentItems.size == 0) {
            noCommentText.visibility = View.VISIBLE
            commentTitle.visibility = View.GONE
        }
        // The title count is the number of filtered comments, not the size of commentModels.
        commentTitle.num = commentItems.size
        val adapter = MyCommentAdapter(commentItems)
        commentList.adapter = adapter
        commentList.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Reapplies the score rule and the rating, persists media through mediaDao, and refreshes the
     * favorite icons and buy buttons. Buttons for absent paired or full media stay as
     * populateMediaDetails left them.
     */
    fun refreshMediaState() {
        scoreBar.rating = media!!.score.toFloat()
        if (media!!.score == 0.0) {
            scoreBar.visibility = View.GONE
            scoreText.visibility = View.GONE
        } else {
            scoreBar.visibility = View.VISIBLE
            scoreText.visibility = View.VISIBLE
        }
        commonData.db.mediaDao().insert(media!!)
        if (pairedMedia != null) {
            pairedButton.visibility = View.VISIBLE
            commonData.db.mediaDao().insert(pairedMedia!!)
        }
        if (fullMedia != null) {
            fullMediaButton.visibility = View.VISIBLE
            // Full-media text is the localized label, " | ", then fullMedia's formatted price.
            fullMediaButton.setText(
                commonData.lang[TextKey.fullMedia] + " | " + PriceFormatter.formatPrice(fullMedia))
        }
        userRatingBar.rating = media!!.userRate.toFloat()
        updateFavoriteIcons()
        updateBuyButtons()
        // The discount dialog appears only when toastDiscount is both non-null and non-empty.
        if (media!!.toastDiscount != null) {
            val message = media!!.toastDiscount
            if (!message.isEmpty()) {
                MessageDialog(requireContext(), media!!.toastDiscount).show()
            }
        }
    }

    fun showBookAddedDialog() {
        // The dialog's OK button is wired to a MediaClickListener for this fragment.
        msgDialog.messageText.setText(commonData.lang[TextKey.bookAdded])
        msgDialog.setButton(
            commonData.lang[TextKey.ok],
            MediaClickListener(this, 14)
        )
        msgDialog.show()
    }

    fun openRegister(msg: String?) {
        // The message, which may be null, is passed under "regInfo" before the register fragment
        // is pushed.
        commonData.msgBundle.put("regInfo", msg)
        commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and view binding happen only while there is no view; later calls return the
        // same view with the fields from the first pass.
        if (view == null) {
            this.inflater = inflater
            view = inflater.inflate(R.layout.fragment_book_detail, container, false)
            init()
            val v = view!!
            scrollView = v.findViewById(R.id.svMain)
            parentLayout = v.findViewById(R.id.llParent)
            val sectionShape = v.findViewById<RoundRectView>(R.id.vShape)
            banner = v.findViewById(R.id.cvBanner)
            bannerFrame = v.findViewById(R.id.flBanner)
            topLayout = v.findViewById(R.id.llTop)
            demoLayout = v.findViewById(R.id.llDemo)
            demoLayout.setOnClickListener(MediaClickListener(this, 11))
            demoIcon = v.findViewById(R.id.ivDemo)
            loader = v.findViewById(R.id.lvLoader)
            demoLabel = v.findViewById(R.id.tvDemo)
            favoriteIcon1 = v.findViewById(R.id.ivFavorite1)
            favoriteIcon1.setOnClickListener(
                MediaClickListener(
                    this,
                    12
                )
            )
            favoriteIcon2 = v.findViewById(R.id.ivFavorite2)
            favoriteIcon2.setOnClickListener(
                MediaClickListener(
                    this,
                    13
                )
            )
            mediaNameText = v.findViewById(R.id.tvMediaName)
            authorNameText = v.findViewById(R.id.tvAuthorName)
            narratorNameText = v.findViewById(R.id.tvNarratorName)
            buyButton = v.findViewById(R.id.sbBuy)
            buyButton.setOnClickListener(MediaClickListener(this, 2))
            subscribeButton = v.findViewById(R.id.sbSubscribe)
            subscribeButton.setOnClickListener(
                MediaClickListener(
                    this,
                    3
                )
            )
            pairedButton = v.findViewById(R.id.sbPaired)
            pairedButton.setOnClickListener(
                MediaClickListener(
                    this,
                    4
                )
            )
            fullMediaButton = v.findViewById(R.id.sbFullMedia)
            fullMediaButton.setOnClickListener(
                MediaClickListener(
                    this,
                    5
                )
            )
            hardCopyButton = v.findViewById(R.id.sbHardCopy)
            hardCopyButton.setOnClickListener(
                MediaClickListener(
                    this,
                    6
                )
            )
            scoreBar = v.findViewById(R.id.rbScore)
            scoreText = v.findViewById(R.id.tvScore)
            val moreButton = v.findViewById<ImageView>(R.id.ivMore)
            moreButton.setOnClickListener(MediaClickListener(this, 7))
            giftIcon = v.findViewById(R.id.ivGift)
            giftIcon.setOnClickListener(MediaClickListener(this, 8))
            scrollView.setTrigger(giftIcon)
            scrollView.setBanner(bannerFrame)
            rateTitle = v.findViewById(R.id.ltRate)
            rateButton = v.findViewById(R.id.sbRate)
            rateButton.setOnClickListener(MediaClickListener(this, 9))
            userRatingBar = v.findViewById(R.id.rbUserRating)
            // Made editable so the user can rate; each change goes to RatingChangeListener.
            userRatingBar.editable = true
            userRatingBar.setOnRatingChangeListener(RatingChangeListener(this))
            aboutText = v.findViewById(R.id.tvAbout)
            // justificationMode exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                aboutText.justificationMode = LineBreaker.JUSTIFICATION_MODE_INTER_WORD
            }
            descriptionList = v.findViewById(R.id.rvMediaDescription)
            infoList = ViewUtilsKt.findViewWithScroll(descriptionList, false, v, R.id.rvMediaInfo, "v.findViewById(R.id.rvMediaInfo)") as RecyclerView
            commentTitle = v.findViewById(R.id.ltComment)
            commentTitle.tvMore.setOnClickListener(MediaClickListener(this, 10))
            commentList = v.findViewById(R.id.rvComment)
            noCommentText = v.findViewById(R.id.tvNoComment)
            // Inflated with a null parent, so root layout attributes from the XML are not applied;
            // addView gives it default LinearLayout params.
            relatedView = this.inflater.inflate(R.layout.view_shop2, null)
            parentLayout.addView(relatedView)
            floatingTop = v.findViewById(R.id.flFloatingTop)
            scrollView.setFloatingTop(floatingTop)
            floatingTitle = v.findViewById(R.id.tvFloatingTitle)
            floatingBuyButton = v.findViewById(R.id.sbFloatingBuy)
            floatingBuyButton.setOnClickListener(MediaClickListener(this, 0))

            // Runs only on the first inflation, so the transitions are set up once for this view.
            setupCoverTransition()
        }
        // A comment sent or deleted meanwhile asks for fresh details.
        if (commonData.msgBundle["refreshMediaDetails"] == true) autoLoad = true
        commonData.msgBundle.remove("refreshMediaDetails")
        // When autoLoad is false, this pass skips the refresh and sets the flag, so the next
        // onCreateView call refreshes.
        if (autoLoad) {
            refreshContent()
        } else {
            autoLoad = true
        }
        return view
    }

    override fun onBack() {
        // With a popup showing, back only closes it and the fragment stays.
        if (popupManager.showing) {
            popupManager.setShown(false)
        } else {
            if (commonData.mobile == "missing") {
                // signUpAdShown is set before the popup opens, so the ad appears at most once
                // while the flag holds. The fragment is popped right after.
                if (!commonData.GI.signUpAdShown) {
                    commonData.GI.signUpAdShown = true
                    SignUpAdPopup(popupManager)
                    popupManager.setShown(true)
                }
            }
            commonData.activity.popFragment()
        }
    }

    override fun refreshContent() {
        // populateMediaDetails touches lateinit views, so nothing runs before a view exists.
        if (view == null) {
            return
        }
        populateMediaDetails()
    }

    fun buyOrAccessBook() {
        // Three outcomes: when mobile equals "missing", the register screen opens; a bought book
        // opens the ebook fragment with this media; otherwise a purchase starts.
        if (commonData.mobile == "missing") {
            openRegister(commonData.lang[TextKey.loginFirst])
        } else if (media!!.isBought) {
            commonData.eBook.backgroundColor = 1
            commonData.eBook.product = media
            commonData.activity.pushFragment(commonData.activity.fragmentStack.ebookFragment)
        } else {
            commonData.analytics.logPaymentStart(media!!)
            // A price of exactly 0.0f places an order directly, passing any discountCode left in
            // msgBundle, which may be null. Any other price opens CheckoutPopup with the media in
            // msgBundle.
            if (media!!.finalPrice == 0.0f) {
                buyButton.showLoading()
                val discountCode = commonData.msgBundle["discountCode"] as String?
                val call = ApiCall(
                    apiInterface.newOrder(
                        commonData.token,
                        media!!.id,
                        discountCode
                    )
                )
                call.setListener(ApiResponseHandler(call, this, 3)).start()
            } else {
                commonData.msgBundle.put("media", media)
                CheckoutPopup(popupManager)
                popupManager.setShown(true)
            }
        }
    }

    fun setupCoverTransition() {
        // A false skipCoverAnimation skips this call and resets the flag, so the following call
        // sets up transitions again.
        if (!skipCoverAnimation) {
            skipCoverAnimation = true
            return
        }
        // Transitions are built only when the showOriginalCover flag is set; otherwise the
        // shared-element transitions stay as they were.
        if (commonData.GI.showOriginalCover) {
            val transition = TransitionSet()
            // ORDERING_TOGETHER animates the bounds and the image matrix at the same time, not one
            // after the other.
            transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
            transition.addTransition(ChangeBounds())
            transition.addTransition(ChangeImageTransform())
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                }

                // Once the transition ends, media.imgLink is requested into the banner image that
                // showed the thumbnail, with its current drawable as the placeholder.
                override fun onTransitionEnd(transition: Transition) {
                    Glide.with(commonData.activity)
                        .load(media!!.imgLink)
                        .placeholder(banner.ivImage.drawable)
                        .into(banner.ivImage)
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
            // The return transition animates the same way but has no listener, so nothing is
            // loaded when going back.
            val returnTransition = TransitionSet()
            returnTransition.setOrdering(TransitionSet.ORDERING_TOGETHER)
            returnTransition.addTransition(ChangeBounds())
            returnTransition.addTransition(ChangeImageTransform())

            sharedElementEnterTransition = transition
            sharedElementReturnTransition = returnTransition
        }
    }

    fun updateBuyButtons() {
        // The subscribe button starts hidden and is shown again only for a priced book that is a
        // subscription.
        subscribeButton.visibility = View.GONE
        if (media!!.isBought) {
            ButtonTextBinder.setButtonText(
                commonData.lang,
                TextKey.play,
                buyButton
            )
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.play, floatingBuyButton)
        } else if (media!!.finalPrice > 0) {
            // With a fake price the text becomes label, " | ", fake price, " > ", real price, and
            // only the fake price is struck through. For "Buy", "100" and "80" the text is "Buy |
            // 100 > 80", and the span covers characters 6 to 9.
            var price = commonData.lang[TextKey.buy] + " | "
            if (media!!.totFakePrice > 0) {
                val start = price.length
                price += PriceFormatter.formatFakePrice(media)
                val end = price.length
                price += " > " + PriceFormatter.formatPrice(media)
                val spannableString = SpannableString(price)
                spannableString.setSpan(
                    StrikethroughSpan(),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                buyButton.setText(spannableString)
            } else {
                price += PriceFormatter.formatPrice(media)
                buyButton.setText(price)
            }
            // The floating button shows only the formatted price, with no label or fake price.
            price = PriceFormatter.formatPrice(media)
            floatingBuyButton.setText(price)
            if (media!!.isSubscription) subscribeButton.visibility = View.VISIBLE
        } else {
            // A book that is not bought and has a finalPrice of zero or less shows the
            // add-to-library text on both buttons.
            ButtonTextBinder.setButtonText(
                commonData.lang,
                TextKey.addToLibrary,
                buyButton
            )
            ButtonTextBinder.setButtonText(
                commonData.lang,
                TextKey.addToLibrary,
                floatingBuyButton
            )
        }
    }
}
