/*
 * Shows one media item's detail page and keeps it in step with the player and the server.
 * bindMedia reads the item from commonData.msgBundle, fills the header, buttons, info strip and
 * cover, then starts the details and similar-media requests. showDescription, updateComments and
 * onPurchaseComplete are the methods that later fill or refresh parts of the page. onBuyClicked
 * either starts the player, places a free order, or opens checkout, and pollPlayback then tracks
 * the player every 100 ms. Views are found once in onCreateView and reused, so every bind must
 * first reset the visibility of each view it may have changed.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Layout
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
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.github.florent37.shapeofview.shapes.RoundRectView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.views.CoverImage
import ir.selsavio.app.views.DurationView
import ir.selsavio.app.views.ListTitle
import ir.selsavio.app.views.Loader
import ir.selsavio.app.views.MediaDetailScrollView
import ir.selsavio.app.views.RatingBar
import ir.selsavio.app.views.SButton
import app.ui.adapter.BundleItem
import app.ui.adapter.MyCommentAdapter
import app.ui.adapter.ItemWrapper
import app.ui.adapter.MediaDescriptionAdapter
import app.ui.adapter.DescriptionItem
import app.ui.adapter.MediaInfoAdapter
import app.ui.adapter.InfoItem
import app.language.TextKey
import app.player.PriceFormatter
import app.player.PlayerDragPanel
import app.player.NumberFormatter
import app.popup.CheckoutPopup
import app.popup.SignUpAdPopup
import app.tasks2.RelatedLoadListener
import app.views.anim.ToastMessage
import model.Comment
import model.ShopConfig
import model.Media
import model.Announcement
import network.api.ApiCall
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.Transition
import androidx.transition.TransitionSet
import org.json.JSONObject

class MediaDetailFragment : BaseFragment() {
    companion object {
        /**
         * Sentinel for media.duration: a duration equal to it hides dvDuration and leaves the
         * duration entry out of infoData.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var svMain: MediaDetailScrollView
    lateinit var llParent: LinearLayout
    lateinit var inflater: LayoutInflater
    lateinit var llTop: LinearLayout
    lateinit var llDemo: LinearLayout
    lateinit var cvBanner: CoverImage
    lateinit var flBanner: FrameLayout
    lateinit var ivFavorite1: ImageView
    lateinit var ivFavorite2: ImageView
    lateinit var lvLoader: Loader
    lateinit var ivPlay: ImageView
    lateinit var ivPause: ImageView
    lateinit var tvDemo: TextView
    lateinit var dvDuration: DurationView
    lateinit var tvMediaName: TextView
    lateinit var tvAuthorName: TextView
    lateinit var tvNarratorName: TextView
    lateinit var sbBuy: SButton
    lateinit var sbSubscribe: SButton
    lateinit var sbPaired: SButton
    lateinit var sbFullMedia: SButton
    lateinit var sbHardCopy: SButton
    lateinit var rbScore: RatingBar
    lateinit var tvScore: TextView
    lateinit var ivGift: ImageView
    lateinit var sbRate: SButton
    lateinit var ltRate: ListTitle
    lateinit var rbUserRating: RatingBar
    lateinit var tvAbout: TextView
    lateinit var rvMediaDescription: RecyclerView
    lateinit var tvMoreDescription: TextView
    lateinit var rvMediaInfo: RecyclerView
    /**
     * Rebuilt on every bindMedia, in a fixed order, from only the media fields whose text is
     * non-null.
     */
    lateinit var infoData: ArrayList<InfoItem>
    lateinit var ltComment: ListTitle
    lateinit var rvComment: RecyclerView
    lateinit var tvNoComment: TextView
    lateinit var commentData: ArrayList<ItemWrapper>
    /**
     * Never assigned in this class; it must be set before updateComments runs, or the lateinit
     * read throws.
     */
    lateinit var comments: ArrayList<Comment>
    lateinit var rvMedia: RecyclerView
    /**
     * Reset to an empty list on each bindMedia, so results from the last item's similar-media
     * request are not kept.
     */
    lateinit var relatedTracks: ArrayList<BundleItem>
    lateinit var vRelated: View
    lateinit var flFloatingTop: FrameLayout
    lateinit var tvFloatingTitle: TextView
    lateinit var sbFloatingBuy: SButton
    /**
     * Replaced from msgBundle["media"] on each full bind; most methods use it with !!, so they
     * need a bind to have run first.
     */
    @JvmField var media: Media? = null
    /**
     * Only read here: when non-null after a purchase, it is stored locally and sbPaired is shown.
     */
    @JvmField var pairedMedia: Media? = null
    /**
     * Only read here: when non-null after a purchase, sbFullMedia is shown with its price.
     */
    @JvmField var fullMedia: Media? = null
    var contents: ArrayList<Announcement>? = null
    /**
     * Set by pollPlayback once a pending play actually starts; reset on each bind.
     */
    @JvmField var playStarted = false
    /**
     * While true, the next pollPlayback tick that finds the player ready starts playback and
     * clears it.
     */
    @JvmField var pendingPlay = false
    /**
     * The 100 ms polling chain reschedules itself only while this is true; onViewReady clears it.
     */
    @JvmField var pollingEnabled = false
    /**
     * When false, the next setupCoverTransition call skips installing transitions once and sets it
     * back to true.
     */
    @JvmField var coverTransitionPending = true

    fun buyButton(): SButton {
        return sbBuy
    }

    /**
     * Installs the shared-element enter and return transitions for the cover image, unless a
     * one-time skip was requested or the showOriginalCover flag is off. Both sets run ChangeBounds
     * and ChangeImageTransform together, so size and image scale animate in step.
     */
    fun setupCoverTransition() {
        if (!coverTransitionPending) {
            coverTransitionPending = true
            return
        }

        // With the flag off, no transitions are set, and the full cover is never loaded by this
        // method.
        if (!commonData.GI.showOriginalCover) return

        val enter = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
            addTransition(ChangeImageTransform())
            addListener(object : Transition.TransitionListener {
                // Replaces the thumbnail with the original cover, keeping the current drawable meanwhile
                override fun onTransitionEnd(transition: Transition) {
                    val requestBuilder = Glide.with(commonData.activity)
                        .load(media!!.imgLink)
                        .placeholder(cvBanner.ivImage.drawable) as RequestBuilder<*>
                    requestBuilder.into(cvBanner.ivImage)
                }
                override fun onTransitionStart(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }

        // No listener here, so going back does not trigger a second load of the full cover.
        val exit = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(ChangeBounds())
            addTransition(ChangeImageTransform())
        }

        sharedElementEnterTransition = enter
        sharedElementReturnTransition = exit
    }

    /**
     * Chooses the buy labels from three states: bought shows play, paid shows price, free shows
     * add to library. The main button and the floating button are always updated together.
     */
    fun updateButtons() {
        // Hidden first so each call starts clean; it is shown again only for unbought, priced
        // subscription media.
        sbSubscribe.visibility = View.GONE
        if (media!!.isBought) {
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.play, "D.lang.get(Key.play)", buyButton())
            ButtonTextBinder.setButtonText(commonData.lang, TextKey.play, "D.lang.get(Key.play)", sbFloatingBuy)
        } else {
            if (media!!.finalPrice > 0) {
                // With a fake price, only the fake price is struck through. For example, a buy
                // label "Buy" gives s1 = 6 after "Buy | ". A fake price of six characters gives s2
                // = 12, so the span covers 6..12, while " > " and the real price stay plain.
                val text = StringBuilder()
                text.append(commonData.lang.get(TextKey.buy))
                text.append(" | ")
                if (media!!.totFakePrice > 0) {
                    val s1 = text.length
                    text.append(PriceFormatter.formatFakePrice(media))
                    val s2 = text.length
                    text.append(" > ")
                    text.append(PriceFormatter.formatPrice(media))
                    val spannable = SpannableString(text.toString())
                    spannable.setSpan(StrikethroughSpan(), s1, s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    buyButton().setText(spannable)
                } else {
                    text.append(PriceFormatter.formatPrice(media))
                    buyButton().setText(text.toString())
                }
                // The floating button is narrow and shows only the final price, with no label or
                // fake price.
                sbFloatingBuy.setText(PriceFormatter.formatPrice(media))
                if (media!!.isSubscription) sbSubscribe.visibility = View.VISIBLE
            } else {
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.addToLibrary, "D.lang.get(Key.addToLibrary)", buyButton())
                ButtonTextBinder.setButtonText(commonData.lang, TextKey.addToLibrary, "D.lang.get(Key.addToLibrary)", sbFloatingBuy)
            }
        }
    }

    /**
     * Rebuilds the comment list from comments. It keeps approved ones (status 2) and the user's
     * own comments whatever their status, then shows them in a horizontal list.
     */
    fun updateComments() {
        commentData = ArrayList()
        for (comment in comments) if (comment.status == 2 || comment.userInfo.isMe)
            commentData.add(ItemWrapper(comment))

        // Only hides here; bindMedia resets tvNoComment and ltComment before each details request,
        // so the views do not stay hidden from an earlier empty result.
        if (commentData.size == 0) {
            tvNoComment.visibility = View.VISIBLE
            ltComment.visibility = View.GONE
        }
        // The title's count is the number of shown comments, not the raw list size.
        ltComment.num = commentData.size
        rvComment.adapter = MyCommentAdapter(commentData)
        rvComment.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * Shows exactly one of the two favorite icons, matching media.isFavorite, or neither when
     * commonData.mobile holds "missing". This is the same check onBuyClicked uses to send the user
     * to registration.
     */
    fun updateFavoriteIcons() {
        if (commonData.mobile == "missing") {
            ivFavorite1.visibility = View.GONE
            ivFavorite2.visibility = View.GONE
        } else {
            if (media!!.isFavorite) {
                ivFavorite1.visibility = View.GONE
                ivFavorite2.visibility = View.VISIBLE
            } else {
                ivFavorite1.visibility = View.VISIBLE
                ivFavorite2.visibility = View.GONE
            }
        }
    }

    /**
     * description must be a JSON object whose "about" and "contents" keys are present; getString
     * throws JSONException otherwise. A null or empty description skips parsing, and then only the
     * abstract can appear.
     */
    fun showDescription(description: String) {
        val descriptionItems = ArrayList<DescriptionItem>()
        // Cleared first so a list parsed for an earlier item is never shown for this one.
        contents = null
        if (!PriceFormatter.isNullOrEmpty(description)) {
            val jsonObject = JSONObject(description)
            val about = jsonObject.getString("about")
            if (!PriceFormatter.isNullOrEmpty(about)) {
                // Newlines are removed, not replaced with spaces, so lines are joined directly.
                val aboutText = about.replace("\n", "")
                tvAbout.text = aboutText
                tvAbout.visibility = View.VISIBLE
            }
            contents = Gson().fromJson<ArrayList<Announcement>?>(
                jsonObject.getString("contents"),
                DescriptionTypeToken().type)
        }
        // The abstract, when present, is always the first item, ahead of the parsed contents.
        if (media!!.mediaAbstract != null) {
            val mediaContent = Announcement()
            mediaContent.content = media!!.mediaAbstract
            mediaContent.title = commonData.lang.get(TextKey.bookAbstract)
            mediaContent.imgLink = null
            descriptionItems.add(DescriptionItem(mediaContent, true))
        }
        if (contents != null) {
            for (mediaContent in contents!!) descriptionItems.add(
                DescriptionItem(
                    mediaContent, true
                )
            )
        }
        // Nothing to show: rvMediaDescription and tvMoreDescription stay hidden, as bindMedia left
        // them.
        if (descriptionItems.isEmpty()) {
            return
        }
        rvMediaDescription.visibility = View.VISIBLE
        // The more link appears only with two or more items, for example abstract plus one content
        // entry.
        if (descriptionItems.size > 1) tvMoreDescription.visibility = View.VISIBLE
        val adapter = MediaDescriptionAdapter(descriptionItems)
        rvMediaDescription.adapter = adapter
        rvMediaDescription.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Fully rebinds the page for msgBundle["media"]. When the player panel is expanded, it only
     * refreshes the buy buttons and returns, leaving the rest of the page as it was.
     */
    fun bindMedia() {
        val ps = commonData.activity.playerState!!
        if (ps.expanded) {
            updateButtons()
            return
        }
        commonData.activity.showBottomBar()
        flFloatingTop.visibility = View.GONE

        // The discount code is removed here, so only a code stored after this bind reaches the
        // newOrder call in onBuyClicked.
        commonData.msgBundle["redirect"] = "mediaDetail"
        commonData.msgBundle.remove("discountCode")

        // Both casts throw if the bundle lacks these entries, so callers must put them in before
        // the page is shown.
        media = commonData.msgBundle["media"] as Media
        val initData = commonData.msgBundle["initData"] as ShopConfig
        val analytics = commonData.analytics
        analytics.logMediaView(media!!)

        Log.v(commonData.TAG, "mediaId: " + media!!.id)
        if (media!!.hasDemo) llDemo.visibility = View.VISIBLE else llDemo.visibility = View.GONE
        rbScore.rating = media!!.score.toFloat()
        tvScore.text = "(" + NumberFormatter.format(media!!.votes.toString()) + ')'
        // A score of exactly 0.0 hides both the stars and the vote count, even if votes is
        // non-zero.
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }


        if (media!!.duration == DEFAULT_VALUE) {
            dvDuration.visibility = View.GONE
        } else {
            dvDuration.visibility = View.VISIBLE
            dvDuration.duration = media!!.duration
        }
        // llTop follows the same hasDemo rule as llDemo.
        if (media!!.hasDemo) llTop.visibility = View.VISIBLE else llTop.visibility = View.GONE
        TitleViewsKt.setTitle(media, tvMediaName)
        TitleViewsKt.setTitle(media, tvFloatingTitle)
        if (media!!.author.text == null) tvAuthorName.visibility = View.GONE else tvAuthorName.visibility = View.VISIBLE
        if (media!!.narrator.text == null) tvNarratorName.visibility = View.GONE else tvNarratorName.visibility = View.VISIBLE

        //sbPaired
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.textVersion, "D.lang.get(Key.textVersion)", sbPaired)
        // Paired and full-media buttons start hidden; only onPurchaseComplete shows them.
        sbPaired.visibility = View.GONE
        //sbFullMedia
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.fullMedia, "D.lang.get(Key.fullMedia)", sbFullMedia)
        sbFullMedia.visibility = View.GONE
        // The about text and description list start hidden; only showDescription shows them.
        tvAbout.visibility = View.GONE
        rvMediaDescription.visibility = View.GONE
        tvMoreDescription.visibility = View.GONE
        //sbHardCopy
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.buyHardCopy, "D.lang.get(Key.buyHardCopy)", sbHardCopy)
        if (media!!.hardCopyLink == null) sbHardCopy.visibility = View.GONE else sbHardCopy.visibility = View.VISIBLE


        // Cleared so the previous item's cover is not shown while the new thumbnail loads.
        cvBanner.ivImage.setImageDrawable(null)
        // Reuses the name set by the screen that opened this one, so the shared-element transition
        // can match the cover.
        val transitionName = commonData.msgBundle["transitionName"] as String?
        if (transitionName != null) cvBanner.ivImage.transitionName = transitionName
        cvBanner.bindCaption(media!!)

        Glide.with(commonData.activity)
            .load(media!!.thumbnailLink)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide also set the drawable into ivImage as usual.
                    CoverImageUtil.setCoverImage(resource, resource, 0, 0, null, 7, cvBanner)
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide.
                    return false
                }
            }).into(cvBanner.ivImage)
        // A new item starts idle: play icon shown, pause icon and loader hidden, no play pending.
        playStarted = false
        pendingPlay = false
        ivPlay.visibility = View.VISIBLE
        ivPause.visibility = View.INVISIBLE
        lvLoader.visibility = View.INVISIBLE
        rbUserRating.rating = media!!.userRate.toFloat()
        tvDemo.text = commonData.lang.get(TextKey.playDemo)
        val authorText = StringBuilder()
        // Builds "label : name"; when author text is null the view is already hidden, so the
        // appended "null" is not seen.
        LangTextAppender.appendLocalized(commonData.lang, TextKey.author, authorText, " : ")
        tvAuthorName.text = authorText.append(media!!.author.text).toString()
        val narratorText = StringBuilder()
        LangTextAppender.appendLocalized(commonData.lang, TextKey.narrator, narratorText, " : ")
        tvNarratorName.text = narratorText.append(media!!.narrator.text).toString()

        TitleBinder.setTitleText(commonData.lang, TextKey.comments, "D.lang.get(Key.comments)", ltComment)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.sendComment, "D.lang.get(Key.sendComment)", sbRate)
        TitleBinder.setTitleText(commonData.lang, TextKey.userRate, "D.lang.get(Key.userRate)", ltRate)
        tvNoComment.text = commonData.lang.get(TextKey.firstComment)
        sbSubscribe.setText(commonData.lang.get(TextKey.freeBySubscribe))
        updateButtons()
        updateFavoriteIcons()

        infoData = ArrayList()
        if (media!!.duration != DEFAULT_VALUE)
            // The duration entry has id 0 and no key, unlike the other entries, which carry the
            // linked id and its key name.
            infoData.add(InfoItem(commonData.lang.get(TextKey.duration), PriceFormatter.formatDuration(media!!.duration), 0, null))
        if (media!!.author.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.author), media!!.author.text, media!!.author.id, "authorId"))
        if (media!!.narrator.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.narrator), media!!.narrator.text, media!!.narrator.id, "narratorId"))
        if (media!!.translator.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.translator), media!!.translator.text, media!!.translator.id, "translatorId"))
        if (media!!.genre.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.genre), media!!.genre.text, media!!.genre.id, "genreId"))
        if (media!!.publisherText.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.publisher), media!!.publisherText.text, media!!.publisherText.id, "publisherTextId"))
        if (media!!.publisherAudio.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.audioPublisher), media!!.publisherAudio.text, media!!.publisherAudio.id, "publisherAudioId"))
        if (media!!.category.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.category), media!!.category.text, media!!.category.id, "categoryId"))
        if (media!!.language.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.language), media!!.language.text, media!!.language.id, "languageId"))
        if (media!!.type.text != null)
            infoData.add(InfoItem(commonData.lang.get(TextKey.type), media!!.type.text, media!!.type.id, "typeId"))

        val infoAdapter = MediaInfoAdapter(infoData)
        rvMediaInfo.adapter = infoAdapter
        rvMediaInfo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Reset before the details request, since updateComments may hide them again for an empty
        // list.
        tvNoComment.visibility = View.INVISIBLE
        ltComment.visibility = View.VISIBLE
        val detailsRequest = ApiCall(getApiInterface().getMediaDetails(commonData.token, media!!.id))
        // The response is handled by ApiResponseTask with tag 0; the free-order call in
        // onBuyClicked uses the same class with tag 2.
        detailsRequest.setListener(ApiResponseTask(detailsRequest, this, 0)).start()

        // The related section is inflated once in onCreateView; its header and list are looked up
        // again on each bind.
        val ltRelated = vRelated.findViewById<ListTitle>(R.id.ltTitle)
        val tvRelatedMore = MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.relatedBooks, ltRelated.tvTitle, ltRelated)
        MoreLinkUtils.setLangTextAndGetMore(commonData.lang, TextKey.more, tvRelatedMore, ltRelated).setOnClickListener(MediaDetailClickListener(
            this, 12))
        rvMedia = vRelated.findViewById(R.id.rvMedia)
        relatedTracks = ArrayList()

        // The related list is filled by RelatedLoadListener, which gets the header as well.
        val similarRequest = ApiCall(getApiInterface().getSimilarMedia(commonData.token, media!!.id, 1))
        similarRequest.setListener(
            RelatedLoadListener(similarRequest, this, ltRelated)
        ).start()
    }

    /**
     * Refreshes the page after a purchase. It stores the media, and the paired media if any, in
     * the local database, shows the paired and full-media buttons when those items exist, and
     * updates score, rating, favorites and buy labels. A non-empty toastDiscount is shown last.
     */
    fun onPurchaseComplete() {
        rbScore.rating = media!!.score.toFloat()
        if (media!!.score == 0.0) {
            rbScore.visibility = View.GONE
            tvScore.visibility = View.GONE
        } else {
            rbScore.visibility = View.VISIBLE
            tvScore.visibility = View.VISIBLE
        }
        val dao = commonData.db.mediaDao()
        dao.insert(media!!)
        if (pairedMedia != null) {
            sbPaired.visibility = View.VISIBLE
            commonData.db.mediaDao().insert(pairedMedia!!)
        }
        if (fullMedia != null) {
            sbFullMedia.visibility = View.VISIBLE
            // Label format is "full-media label | price", with the price formatted from fullMedia.
            sbFullMedia.setText(commonData.lang.get(TextKey.fullMedia) + " | " + PriceFormatter.formatPrice(fullMedia))
        }
        rbUserRating.rating = media!!.userRate.toFloat()
        updateFavoriteIcons()
        updateButtons()
        val toastMsg = media!!.toastDiscount
        if (toastMsg != null && toastMsg.isNotEmpty()) {
            ToastMessage(requireContext(), toastMsg).show()
        }
    }

    fun showBookAddedDialog() {
        msgDialog.messageText.text = commonData.lang.get(TextKey.bookAdded)
        msgDialog.setButton(commonData.lang.get(TextKey.ok), MediaDetailClickListener(this, 15))
        msgDialog.show()
    }

    /**
     * The message is passed through msgBundle under "regInfo" before the registration fragment is
     * pushed.
     */
    fun openRegistration(msg: String?) {
        commonData.msgBundle["regInfo"] = msg
        commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
    }

    /**
     * Three paths. With mobile "missing" it opens registration. Bought media are loaded into the
     * shared player, which is then shown and expanded. Unbought media are either ordered directly
     * when free, or sent to checkout.
     */
    fun onBuyClicked() {
        if (commonData.mobile == "missing") {
            openRegistration(commonData.lang.get(TextKey.loginFirst))
        } else if (media!!.isBought) {
            // Only type ids 1 and 3 switch the player and panel mode; any other id keeps the
            // current mode but still calls setMedia and expands the panel.
            when (media!!.type.id) {
                1 -> {
                    val audioPlayer = PlayerService.player!!
                    audioPlayer.mode = 1
                    commonData.activity.playerState!!.mode = PlayerDragPanel.PanelMode.Audio
                }
                3 -> {
                    val videoPlayer = PlayerService.player!!
                    videoPlayer.mode = 3
                    commonData.activity.playerState!!.mode = PlayerDragPanel.PanelMode.Video
                }
            }
            val containerPlayer = PlayerService.player!!
            containerPlayer.setMedia(media!!)
            commonData.activity.playerState!!.show()
            commonData.activity.playerState!!.expand(false)
        } else {
            val analytics = commonData.analytics
            analytics.logPaymentStart(media!!)
            // Exactly 0f places an order straight away with any stored discount code, and the buy
            // button shows loading until the tag-2 response arrives.
            if (media!!.finalPrice == 0f) {
                buyButton().showLoading()
                val discountCode = commonData.msgBundle["discountCode"] as String?
                val orderRequest = ApiCall(getApiInterface().newOrder(commonData.token, media!!.id, discountCode))
                orderRequest.setListener(ApiResponseTask(orderRequest, this, 2)).start()
            } else {
                // The checkout popup reads the media from msgBundle, so it is stored before the
                // popup is built.
                commonData.msgBundle["media"] = media
                CheckoutPopup(popupManager)
                popupManager.setShown(true)
            }
        }
    }

    /**
     * Runs once now and then every 100 ms while pollingEnabled stays true. Once the player is
     * ready with a play pending, it shows the collapsed panel, resets the audio duration or the
     * video position to 0 by type, and plays. On every ready tick it mirrors the player's playing
     * state in the play and pause icons.
     */
    fun pollPlayback() {
        val p = PlayerService.player!!
        if (p.ready) {
            if (pendingPlay) {
                playStarted = true
                pendingPlay = false
                lvLoader.visibility = View.INVISIBLE
                val ps = commonData.activity.playerState!!
                ps.show()

                if (media!!.type.id == 1) {
                    ps.audioPanel!!.duration = 0
                } else if (media!!.type.id == 3) {
                    ps.videoPanel!!.lastPositionSec = 0
                }

                ps.collapse(false)
                p.play()
            }
            if (p.isPlaying) {
                ivPlay.visibility = View.INVISIBLE
                ivPause.visibility = View.VISIBLE
            } else {
                ivPlay.visibility = View.VISIBLE
                ivPause.visibility = View.INVISIBLE
            }
        }
        // A CountDownTimer of 100 ms total with 100 ms interval acts as a single delay; onFinish
        // checks the flag before each reschedule, so clearing it ends the chain within one tick.
        object : CountDownTimer(100, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (pollingEnabled) {
                    pollPlayback()
                }
            }
        }.start()
    }

    override fun onViewReady() {
        pollingEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are inflated and looked up only once. Later calls reuse view, and only the
        // refresh below runs again.
        if (view == null) {
            // Kept so the related section can be inflated later with the same inflater.
            this.inflater = inflater
            view = inflater.inflate(R.layout.fragment_media_detail, container, false)
            init()
            val v = view!!

            svMain = v.findViewById(R.id.svMain)
            llParent = v.findViewById(R.id.llParent)
            var shapeOfView: RoundRectView = v.findViewById(R.id.vShape)
            cvBanner = v.findViewById(R.id.cvBanner)
            flBanner = v.findViewById(R.id.flBanner)
            llTop = v.findViewById(R.id.llTop)
            llDemo = v.findViewById(R.id.llDemo)
            llDemo.setOnClickListener(MediaDetailClickListener(this, 8))
            ivPlay = v.findViewById(R.id.ivPlay)
            ivPause = v.findViewById(R.id.ivPause)
            lvLoader = v.findViewById(R.id.lvLoader)
            tvDemo = v.findViewById(R.id.tvDemo)
            ivFavorite1 = v.findViewById(R.id.ivFavorite1)
            ivFavorite1.setOnClickListener(MediaDetailClickListener(this, 9))
            ivFavorite2 = v.findViewById(R.id.ivFavorite2)
            ivFavorite2.setOnClickListener(MediaDetailClickListener(this, 10))
            dvDuration = v.findViewById(R.id.dvDuration)
            tvMediaName = v.findViewById(R.id.tvMediaName)
            tvAuthorName = v.findViewById(R.id.tvAuthorName)
            tvNarratorName = v.findViewById(R.id.tvNarratorName)
            sbBuy = v.findViewById(R.id.sbBuy)
            buyButton().setOnClickListener(MediaDetailClickListener(this, 0))
            sbSubscribe = v.findViewById(R.id.sbSubscribe)
            sbSubscribe.setOnClickListener(MediaDetailClickListener(this, 1))
            sbPaired = v.findViewById(R.id.sbPaired)
            sbPaired.setOnClickListener(MediaDetailClickListener(this, 2))
            sbFullMedia = v.findViewById(R.id.sbFullMedia)
            sbFullMedia.setOnClickListener(MediaDetailClickListener(this, 3))
            sbHardCopy = v.findViewById(R.id.sbHardCopy)
            sbHardCopy.setOnClickListener(MediaDetailClickListener(this, 4))
            rbScore = v.findViewById(R.id.rbScore)
            tvScore = v.findViewById(R.id.tvScore)
            val ivMore = v.findViewById<ImageView>(R.id.ivMore)
            ivMore.setOnClickListener(MediaDetailClickListener(this, 5))
            ivGift = v.findViewById(R.id.ivGift)
            ivGift.setOnClickListener(MediaDetailClickListener(this, 6))
            
            // The scroll view gets the gift icon, banner and floating header so it can act on them
            // while scrolling.
            svMain.trigger = ivGift
            svMain.banner = flBanner
            
            ltRate = v.findViewById(R.id.ltRate)
            sbRate = v.findViewById(R.id.sbRate)
            sbRate.setOnClickListener(MediaDetailClickListener(this, 7))
            rbUserRating = v.findViewById(R.id.rbUserRating)


            // The user's own rating can be changed here; each change goes to RatingSubmitListener.
            rbUserRating.setEditable(true)
            rbUserRating.setOnRatingChangeListener(RatingSubmitListener(this))

            tvAbout = v.findViewById(R.id.tvAbout)
            // Inter-word justification exists only from API 26 (O), so older devices keep default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvAbout.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }
            rvMediaDescription = v.findViewById(R.id.rvMediaDescription)
            tvMoreDescription = ViewUtilsKt.findViewWithScroll(rvMediaDescription, false, v, R.id.tvMoreDescription,
                "v.findViewById(R.id.tvMoreDescription)") as TextView
            tvMoreDescription.setOnClickListener(MediaDetailClickListener(this, 13))
            rvMediaInfo = v.findViewById(R.id.rvMediaInfo)

            ltComment = v.findViewById(R.id.ltComment)
            ltComment.tvMore.setOnClickListener(MediaDetailClickListener(this, 14))

            rvComment = v.findViewById(R.id.rvComment)
            tvNoComment = v.findViewById(R.id.tvNoComment)

            //SET-UP VIEW Related-Media
            val shopView2 = this.inflater.inflate(R.layout.view_shop2, null)
            vRelated = shopView2
            llParent.addView(shopView2)

            // سربرگ شناور
            flFloatingTop = v.findViewById(R.id.flFloatingTop)
            svMain.floatingTop = flFloatingTop
            tvFloatingTitle = v.findViewById(R.id.tvFloatingTitle)
            sbFloatingBuy = v.findViewById(R.id.sbFloatingBuy)
            sbFloatingBuy.setOnClickListener(MediaDetailClickListener(this, 11))

            // Called only on first inflation, since the transition set-up lives inside the view ==
            // null branch.
            setupCoverTransition()
        }

        // A comment sent or deleted meanwhile asks for fresh details.
        if (commonData.msgBundle["refreshMediaDetails"] == true) autoLoad = true
        // Removed right away so the refresh request is used once.
        commonData.msgBundle.remove("refreshMediaDetails")
        // When autoLoad is false, this pass skips binding and re-arms it, so the next creation of
        // the view loads again.
        if (autoLoad) refreshContent() else autoLoad = true

        return view
    }

    /**
     * Does nothing before the view exists, since bindMedia touches views found in onCreateView.
     */
    override fun refreshContent() {
        if (view == null) return
        bindMedia()
    }

    /**
     * An open popup is only closed. Otherwise, with mobile "missing", the sign-up popup opens
     * once, tracked by signUpAdShown, and the fragment is popped in the same call either way.
     */
    override fun onBack() {
        if (popupManager.showing) {
            popupManager.setShown(false)
        } else {
            if (commonData.mobile == "missing" && !commonData.GI.signUpAdShown) {
                commonData.GI.signUpAdShown = true
                SignUpAdPopup(popupManager)
                popupManager.setShown(true)
            }
            commonData.activity.popFragment()
        }
    }

    /**
     * The subclass keeps the generic argument at runtime, so Gson builds Announcement objects
     * instead of plain maps.
     */
    class DescriptionTypeToken : TypeToken<ArrayList<Announcement>>()
}
