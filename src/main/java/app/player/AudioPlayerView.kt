/*
 * Builds and drives the expanded audio player panel, which shows the media and chapter currently
 * held by PlayerService.player. The constructor inflates the layout, wires every control to a
 * listener object, sizes the panel, and adds it to the given layout. updateBottomControls is the
 * main entry point: it picks the purchase or owned controls and then routes to prepareChapter,
 * refreshChapters or the demo view. prepareChapter works out the chapter and start second, then
 * plays a downloaded file or a URL, refetching chapters when the URL is about to expire.
 * updateProgress redraws the timeline from the player, restarts progressTimer, and runs
 * onPlaybackFinished when the remaining time reaches zero. Most state is shared through AppState,
 * whose msgBundle keys ("chapters", "demos", "media", "regInfo", "showPlayerAtStart") carry data
 * between this view and other screens.
 */
package app.player

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import app.util.DimensionUtils
import app.ui.CoverImageUtil
import model.Chapter
import model.ChapterPosition
import model.Media
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.CoverImage
import ir.selsavio.app.views.EffectImage
import ir.selsavio.app.views.EffectLayout
import ir.selsavio.app.views.EffectText
import ir.selsavio.app.views.ExpandMenu
import ir.selsavio.app.views.Loader
import ir.selsavio.app.views.PlayerScrollView
import ir.selsavio.app.views.WaveView
import app.ui.adapter.ChapterAdapter2
import app.ui.adapter.DemoAdapter
import app.ui.adapter.PaymentOption
import app.ui.adapter.TypedItem
import app.core.ApiTask
import network.api.ApiCall
import network.api.ApiClient
import network.api.ApiService
import app.userdata.AnalyticsData
import app.userdata.LanguageData
import app.views.anim.MessageDialog
import app.language.TextKey
import java.util.Calendar

/**
 * One instance wraps one inflated player layout; nearly every method dereferences
 * PlayerService.player with !!, so a player must exist before any of them is called.
 */
class AudioPlayerView(layout: LinearLayout) {

    @JvmField
    val popupManager = PopupController()
    /**
     * Share of the usable screen height given to the panel; init raises it to 0.85 on tablets
     * before the height is computed.
     */
    var heightRatio = 0.75f
    /**
     * Shared app state that supplies the activity, language strings, database, token, analytics
     * and the msgBundle map used to pass data between screens.
     */
    @JvmField
    val commonData: AppState = AppState.getInstance()
    /**
     * Retrofit-style service created once in init; every network call here wraps one of its calls
     * in ApiCall and starts it with a listener.
     */
    lateinit var api: ApiService


    //views
    lateinit var playerLayout: LinearLayout
    lateinit var scrollView: PlayerScrollView
    lateinit var coverImage: CoverImage
    lateinit var chapterNameView: TextView
    lateinit var mediaNameView: TextView
    lateinit var backButton: EffectLayout
    lateinit var nextButton: EffectLayout
    lateinit var prevChapterButton: EffectLayout
    lateinit var prevChapterIcon: ImageView
    lateinit var nextChapterButton: EffectLayout
    lateinit var nextChapterIcon: ImageView
    lateinit var playButton: EffectLayout
    lateinit var progressBar: ProgressBar
    lateinit var playIcon: ImageView
    lateinit var playHoverIcon: ImageView
    lateinit var pauseIcon: ImageView
    lateinit var loader: Loader
    lateinit var elapsedView: TextView
    lateinit var remainingView: TextView
    lateinit var timelineLayout: LinearLayout
    lateinit var waveView: WaveView
    lateinit var audioManager: AudioManager
    lateinit var volumeLayout: FrameLayout
    lateinit var volumeBar: AppCompatSeekBar
    lateinit var expandMenu: ExpandMenu
    lateinit var bottomLayout1: LinearLayout
    lateinit var bottomLayout2: LinearLayout
    lateinit var priceView: EffectText
    lateinit var favoriteButton: EffectImage
    lateinit var unfavoriteButton: EffectImage
    lateinit var speedView: EffectText
    lateinit var bookmarkButton: EffectImage
    lateinit var tickIcon: ImageView
    lateinit var sleepTimerLayout: FrameLayout
    lateinit var sleepTimerView: TextView
    lateinit var demosLayout: LinearLayout
    lateinit var demoTitleView: TextView
    lateinit var demoList: RecyclerView
    lateinit var chaptersLayout: LinearLayout
    lateinit var titleView: TextView
    lateinit var showAllView: TextView
    lateinit var chapterList: RecyclerView
    lateinit var chapterCover: View

    //items
    @JvmField
    var currentMedia: Media? = null
    /**
     * Index of the chapter this view last prepared; prepareChapter compares it with
     * player.chapterIndex to decide whether the player is already on the shown chapter.
     */
    var chapterIndex: Int = 0
    /**
     * Chapters of the current media, loaded from the local database or read back from
     * msgBundle["chapters"] by showChapterList, which overwrites this field.
     */
    @JvmField
    var chapters: @JvmSuppressWildcards List<Chapter>? = null
    /**
     * Rebuilt from scratch on each showChapterList call, one item per chapter in list order.
     */
    lateinit var chapterItems: ArrayList<PaymentOption>
    /**
     * Chapter length in whole seconds; 0 means not yet known, and updateProgress then reads it
     * from the player, so resetProgress zeroes it to force a fresh read.
     */
    @JvmField
    var duration = 0
    /**
     * Set to true just before prepareChapter, playChapter and updateBottomControls call
     * updateProgress, and to false when onPlaybackFinished moves to the next chapter.
     */
    @JvmField
    var started: Boolean = false
    var demos: List<Chapter>? = null
    /**
     * Rebuilt on every showDemoList call and numbered from 1.
     */
    lateinit var demoItems: ArrayList<TypedItem>

    /**
     * Both timers are static, so they are shared by every instance; a new view cancels the
     * previous progressTimer before replacing it.
     */
    companion object {
        @JvmField
        var progressTimer: CountDownTimer? = null
        @JvmField
        var volumeTimer: CountDownTimer? = null
    }


    /**
     * Views must all be looked up before resetProgress runs near the end, because it writes to
     * waveView, progressBar and the two time labels.
     */
    init {

        //init data
        api = ApiClient.INSTANCE.client.create(ApiService::class.java)

        //init views

        //region init views
        val layoutInflater: LayoutInflater = commonData.activity.layoutInflater
        // Inflated without a parent; it is attached to the constructor's layout only as the last
        // step.
        val v = layoutInflater.inflate(R.layout.view_player_audio, null)

        playerLayout = v.findViewById(R.id.llPlayer)
        val d = DeviceMetrics()
        if (d.isTablet()) {
            heightRatio = 0.85f
        }
        val lp = playerLayout.getLayoutParams()
        // For example, with a usable height of 2000 px the panel is 1500 px on a phone and 1700 px
        // on a tablet.
        lp.height = (d.getUsableHeight() * heightRatio).toInt()

        scrollView = v.findViewById(R.id.svMain)
        coverImage = v.findViewById(R.id.cvImage)
        chapterNameView = v.findViewById(R.id.tvChapterName)
        mediaNameView = v.findViewById(R.id.tvMediaName)
        backButton = v.findViewById(R.id.flBack)
        backButton.setListener(SeekBackAction.INSTANCE)
        backButton.setHoverImage(v.findViewById(R.id.ivBackH))
        nextButton = v.findViewById(R.id.flNext)
        nextButton.setListener(SeekForwardAction.INSTANCE)
        nextButton.setHoverImage(v.findViewById(R.id.ivNextH))
        prevChapterButton = v.findViewById(R.id.flPrevCh)
        prevChapterButton.setListener(PreviousChapterAction(this))
        prevChapterIcon = v.findViewById(R.id.ivPrevCh)
        prevChapterButton.setHoverImage(prevChapterIcon)
        nextChapterButton = v.findViewById(R.id.flNextCh)
        nextChapterButton.setListener(NextChapterAction(this))
        nextChapterIcon = v.findViewById(R.id.ivNextCh)
        nextChapterButton.setHoverImage(nextChapterIcon)
        val flControl = v.findViewById<LinearLayout>(R.id.llControl)
        playButton = v.findViewById(R.id.flPlay)
        playButton.setListener(PlayPauseAction(this))
        progressBar = v.findViewById(R.id.pbTime)
        playIcon = v.findViewById(R.id.ivPlay)
        playHoverIcon = v.findViewById(R.id.ivPlayH)
        pauseIcon = v.findViewById(R.id.ivPause)
        pauseIcon.setVisibility(View.INVISIBLE)
        loader = v.findViewById(R.id.lvLoader)
        loader.setVisibility(View.INVISIBLE)
        // On phones only, the loader's inner image gets 8 dp of padding on every side.
        if (d.isTablet() == false) {
            val padding = d.dpToPixels(8).toInt()
            loader.ivLoader2!!.setPadding(padding, padding, padding, padding)
        }
        playButton.setHoverImage(playHoverIcon)
        elapsedView = v.findViewById(R.id.tvTime1)
        remainingView = v.findViewById(R.id.tvTime2)
        timelineLayout = v.findViewById(R.id.llTimeline)
        waveView = v.findViewById(R.id.wvMedia)
        val seekBar = v.findViewById<AppCompatSeekBar>(R.id.sbMedia)
        seekBar.setOnSeekBarChangeListener(PlayerSeekListener(this))
        // Stops a timer left running by an earlier instance so two views never restart the same
        // shared progressTimer.
        progressTimer?.cancel()
        progressTimer = VolumeHideTimer(this)
        audioManager = commonData.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeLayout = v.findViewById(R.id.flVol)
        val volDownButton = v.findViewById<ImageView>(R.id.ivVolDown)
        volDownButton.setOnClickListener(ControlClickListener(this, 2))
        val volUpButton = v.findViewById<ImageView>(R.id.ivVolUp)
        volUpButton.setOnClickListener(ControlClickListener(this, 3))
        volumeBar = v.findViewById(R.id.sbVol)
        // Seek bar range matches the music stream's maximum volume, so a bar position maps
        // straight onto a stream volume step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        volumeBar.setOnSeekBarChangeListener(VolumeSeekListener(this))
        volumeTimer = ResetPanelTimer(this)
        expandMenu = v.findViewById(R.id.emMenu)
        // The three sub-icons are created in this order, so ivSubs indexes 0, 1 and 2 below match
        // the drive, bookmark-list and volume icons.
        expandMenu.setSubIds(intArrayOf(R.mipmap.media_drive, R.mipmap.media_bookmark_list, R.mipmap.media_volume))
        expandMenu.ivSubs!![0]!!
            .setListener(DemoDriveMenuAction(this))
        expandMenu.ivSubs!![1]!!
            .setListener(BookmarkMenuAction(this))
        expandMenu.ivSubs!![2]!!
            .setListener(VolumeMenuAction(this))
        // Starts with the purchase row visible and the owned-media row gone; updateBottomControls
        // swaps them later.
        bottomLayout1 = v.findViewById(R.id.llBottom1)
        bottomLayout1.setVisibility(View.VISIBLE)
        bottomLayout2 = v.findViewById(R.id.llBottom2)
        bottomLayout2.setVisibility(View.GONE)
        priceView = v.findViewById(R.id.tvPrice)
        priceView.setListener(PurchaseCheckAction(this))
        var shareButton = v.findViewById<EffectImage>(R.id.ivShare1)
        shareButton.setListener(RefreshAction(this))
        favoriteButton = v.findViewById(R.id.ivFavorite1)
        favoriteButton.setListener(LoginGatedRefreshAction(this))
        unfavoriteButton = v.findViewById(R.id.ivFavorite2)
        unfavoriteButton.setListener(LoginGatedReloadAction(this))
        val giftButton = v.findViewById<EffectImage>(R.id.ivGift)
        giftButton.setListener(ShowMediaAction(this))
        speedView = v.findViewById(R.id.tvSpeed)
        speedView.setHasBackground(false)
        speedView.setListener(ShowHistoryAction(this))
        shareButton = v.findViewById<EffectImage>(R.id.ivShare2)
        shareButton.setListener(ReleaseTask(this))
        bookmarkButton = v.findViewById(R.id.ivBookmark)
        tickIcon = v.findViewById(R.id.ivTick)
        bookmarkButton.setListener(BookmarkInsertCoroutine(this))
        val sleepButton = v.findViewById<EffectImage>(R.id.ivSleep)
        sleepButton.setListener(SleepTimerCoroutine(this))
        sleepTimerLayout = v.findViewById(R.id.flSleepTimer)
        sleepTimerLayout.setVisibility(View.INVISIBLE)
        sleepTimerView = v.findViewById(R.id.tvSleepTimer)
        demosLayout = v.findViewById(R.id.llDemos)
        demoTitleView = v.findViewById(R.id.tvDemoTitle)
        demoList = v.findViewById(R.id.rvDemo)
        demoList.isNestedScrollingEnabled = false
        chaptersLayout = v.findViewById(R.id.llChapters)
        titleView = v.findViewById(R.id.tvTitle)
        showAllView = v.findViewById(R.id.tvAll)
        showAllView.setOnClickListener(ControlClickListener(this, 0))
        chapterList = v.findViewById(R.id.rvChapter)
        chapterList.isNestedScrollingEnabled = false
        chapterCover = v.findViewById(R.id.vChapterCover)
        chapterCover.setOnClickListener(ControlClickListener(this, 1))

        //endregion

        //prepare data bindings
        resetProgress()
        // One-shot flag from another screen, removed once read so it only applies to the first
        // panel built after it was set.
        var showingPlayerAtStart = commonData.msgBundle.get("showPlayerAtStart") as Boolean?
        if (showingPlayerAtStart != null && showingPlayerAtStart) {
            commonData.msgBundle.remove("showPlayerAtStart")
            // In mode 1 the view adopts the player's media and chapter index and takes the
            // duration from the player, so a later prepareChapter sees the same media, same index,
            // duration above 0 and position 0, and takes its early path instead of restarting
            // playback.
            if (PlayerService.player!!.mode == 1) {
                PlayerService.player!!.position = 0
                this.currentMedia = PlayerService.player!!.media
                this.chapterIndex = PlayerService.player!!.chapterIndex
            }
            // Player duration is in milliseconds; for example 185400 becomes 185 seconds.
            this.duration = PlayerService.player!!.player!!.duration.toInt() / 1000
            waveView.invalidate()
            progressBar.setProgress(0)
        }

        //add view
        layout.addView(v)
        // Tags the host layout so code that reads the tag knows an audio panel is attached.
        layout.setTag(PlayerDragPanel.PanelMode.Audio)

    }

    //region members
    fun share() {
        // Builds a plain-text share: the localized share text, a blank line, the media title, a
        // blank line, then the share link, offered through the system chooser and logged as a
        // share afterwards.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")
        var media = PlayerService.player!!.media
        val message =
            commonData.lang.get(TextKey.shareText) + "\n\n" + media!!.title + "\n\n" + media.shareLink
        shareIntent.putExtra(Intent.EXTRA_TEXT, message)
        commonData.activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
        commonData.analytics.logMediaShare(media)
    }

    /**
     * Shows the given text in a MessageDialog on the current activity.
     */
    fun showInfoDialog(message: String) {
        val dialog = MessageDialog(commonData.activity, message)
        dialog.show()
    }

    /**
     * Flips the favorite flag locally first, then sends addFavorite or deleteFavorite to match the
     * new value; PurchaseResponseCallback receives 1 for an add and 0 for a delete.
     */
    fun toggleFavorite() {
        val media = PlayerService.player!!.media!!
        media.isFavorite = !media.isFavorite
        var call: ApiCall? = null
        if (media.isFavorite) {
            val c = api.addFavorite(commonData.token, media.id)
            call = ApiCall(c)
            call.setListener(PurchaseResponseCallback(call, this, media, 1)).start()
        } else {
            val c = api.deleteFavorite(commonData.token, media.id)
            call = ApiCall(c)
            call.setListener(PurchaseResponseCallback(call, this, media, 0)).start()
        }

    }

    /**
     * Runs from updateProgress when the remaining time is zero or below; it decides whether to
     * rewind, advance to the next chapter, stop, or ask for a rating.
     */
    fun onPlaybackFinished() {
        val player = PlayerService.player!!

        //set the data
        if (this.chapters == null) {
            // Loads chapters from the local database if none are held, since the completion check
            // and chapter advance below need the full list.
            this.chapters = commonData.db.chapterDao().getByMediaId(player.media!!.id)
        }
        // In mode 2 the clip is rewound and paused; the mini panel is refreshed only while the
        // full panel is collapsed, because otherwise this view shows the state.
        if (player.mode == 2) {
            player.player!!.seekTo(0L)
            player.pause()
            if (commonData.activity.playerState!!.expanded == false) {
                commonData.activity.playerState!!.minPanel.refreshState()
            }
        } else {
            // Marks the finished chapter as 100 before the loop below, so it counts as complete in
            // the all-chapters check.
            commonData.GI.chapterData.setProgress(player.chapter!!.id, 100)
            val media = PlayerService.player!!.media!!
            // A finish event is logged only if a session was opened by prepareChapter and every
            // chapter now reports 100; the logged duration is finish minus start in seconds, for
            // example 1700003600 - 1700000000 = 3600.
            val data = commonData.GI.analyticsData.mGetMediaData(media.id)
            if (data != null) {
                var flag = false
                for (c in this.chapters!!) {
                    if (commonData.GI.chapterData.getProgress(c.id) != 100) {
                        flag = true
                        break
                    }
                }
                if (flag == false) {
                    data.setFinishTime(Calendar.getInstance().getTimeInMillis() / 1000)
                    commonData.GI.analyticsData.mSetMediaData(data)
                    val duration = data.finishTime - data.startTime
                    commonData.analytics.logMediaFinished(media, duration)
                }
            }
            // When lastState is -2, the value for which updateProgress shows this chapter's
            // remaining time as the sleep timer, playback stops at the chapter end and lastState
            // becomes -1, which hides that label.
            if (player.lastState != -2) {
                val ratingIds: ArrayList<Int>
                // Moves to the next chapter only in mode 1 and when chapters remain, for example
                // index 2 of 5 chapters advances to index 3.
                if (player.mode == 1 && player.chapterIndex < this.chapters!!.size - 1) {
                    started = false
                    player.position = 0
                    val nextIndex = player.chapterIndex + 1
                    // the finished chapter keeps its 100: release() in setChapter saves only a ready player
                    player.ready = false
                    player.setChapter(
                        this.chapters!!.get(nextIndex),
                        nextIndex
                    )
                    this.prepareChapter()
                    // The rating page is opened at most once per media after a chapter advance;
                    // once the media id is in firstChapterRatingIds, this path calls the reminder
                    // lookup and returns.
                    if (commonData.GI.chapterData.firstChapterRatingIds.contains(player.media!!.id)) {
                        commonData.GI.reminderData.getReminder()
                        return
                    }
                    ratingIds = commonData.GI.chapterData.firstChapterRatingIds
                } else if (player.mode == 1 && player.chapterIndex == this.chapters!!.size - 1) {
                    // On the last chapter in mode 1 the player rewinds and pauses, and the rating
                    // page is opened only if this media was not yet recorded in
                    // lastChapterRatingIds.
                    player.player!!.seekTo(0L)
                    player.pause()
                    if (commonData.GI.chapterData.lastChapterRatingIds.contains(player.media!!.id)) {
                        return
                    }
                    ratingIds = commonData.GI.chapterData.lastChapterRatingIds
                } else {
                    player.pause()
                    return
                }

                //remember the rating request and open the media page
                ratingIds.add(player.media!!.id)
                // Records the media id in whichever list was chosen, then opens the rating page,
                // so the same list blocks a second request for this media.
                this.openMediaPage()
            } else {
                player.lastState = -1
                player.pause()
            }
        }
    }

    /**
     * Shows the title and cover at once, then loads chapters from the local database; if any exist
     * they are shown and played immediately and refreshed from the server when online, otherwise
     * the panel shows the loader and waits for the server.
     */
    fun refreshChapters() {
        this.mediaNameView.setText(PlayerService.player!!.media!!.title)
        this.chapterNameView.setText("")
        this.loadCover()
        // The local database result replaces whatever chapters were held before.
        this.chapters =
            commonData.db.chapterDao().getByMediaId(PlayerService.player!!.media!!.id)
        if (this.chapters!!.isEmpty() == false) {

            //show chapter list
            commonData.msgBundle.put("chapters", this.chapters)
            // The chapters are put into msgBundle first because showChapterList reads them back
            // from there.
            showChapterList()
            this.prepareChapter()

            //get chapters
            if (AppUtils.isNetworkConnected(commonData.activity)) {
                // ApiResponseCallback gets 2 for this background refresh and 0 for the first fetch
                // when there is no local data.
                val c = api.getChapters(commonData.token, PlayerService.player!!.media!!.id)
                val call = ApiCall(c)
                call.setListener(ApiResponseCallback(call, this, 2)).start()
            }

        } else {

            //reset wave ui
            loader.setVisibility(View.VISIBLE)
            // With no chapters yet, the play controls and timeline are hidden behind the loader
            // until the fetch returns.
            pauseIcon.setVisibility(View.INVISIBLE)
            playIcon.setVisibility(View.INVISIBLE)
            progressBar.setVisibility(View.INVISIBLE)
            chaptersLayout.setVisibility(View.GONE)
            resetProgress()

            //get chapters
            val c = api.getChapters(commonData.token, PlayerService.player!!.media!!.id)
            val chapterCall = ApiCall(c)
            chapterCall.setListener(ApiResponseCallback(chapterCall, this, 0)).start()
        }
    }

    /**
     * Decides which chapter and second to play, updates the labels and cover, opens an analytics
     * session once per media, and starts playback from a local file or a URL.
     */
    fun prepareChapter() {

        //reset the controls
        bookmarkButton.setAlpha(1f)
        loader.setVisibility(View.INVISIBLE)
        val player = PlayerService.player!!

        //check the current media
        val lastMedia = this.currentMedia
        // Same media as last time: if the player is on the same chapter with a known duration and
        // no pending seek, only the progress and list are refreshed and playback is left alone.
        if (lastMedia != null && lastMedia.id == player.media!!.id) {
            if (this.chapterIndex == player.chapterIndex && this.duration > 0 && player.position == 0) {
                started = true
                this.updateProgress()
                this.showChapterList()
                return
            }
            this.showChapterList()
        } else {
            // A different media becomes current and the scroll view is reset with
            // postScroll(false).
            this.currentMedia = player.media
            this.postScroll(false)
        }
        resetProgress()

        //get the position to play
        val position: ChapterPosition
        // Index -1 means no chapter was picked: the saved position is resumed, or chapter 0 at
        // second 0 when nothing is saved.
        if (player.chapterIndex == -1) {
            var saved = player.lastInfo
            if (saved == null) {
                saved = ChapterPosition()
                saved.mediaId = player.media!!.id
                saved.chapterNum = 0
                saved.sec = 0
            }
            player.chapterIndex = saved.chapterNum
            position = saved
        } else {
            // A picked chapter starts at player.position, which is then cleared so the next call
            // does not seek there again.
            position = ChapterPosition()
            position.mediaId = player.media!!.id
            position.chapterNum = player.chapterIndex
            position.sec = player.position
            player.position = 0
        }
        // chapterNum must be a valid index into chapters; a saved or requested index past the end
        // throws here.
        val chapter = this.chapters!!.get(position.chapterNum)
        player.chapter = chapter
        // introActive makes updateProgress dim the timeline and skip buttons to half opacity.
        player.introActive = chapter.isIntro
        this.chapterIndex = position.chapterNum
        this.mediaNameView.setText(player.media!!.title)
        this.chapterNameView.setText(player.chapter!!.title)
        this.loadCover()

        //start the analytics session
        val media = PlayerService.player!!.media!!
        // A media session is started only when none exists for this media id, so returning to a
        // media does not reset its start time or log a second start event.
        if (commonData.GI.analyticsData.mGetMediaData(media.id) == null) {
            val startTime = Calendar.getInstance().getTimeInMillis() / 1000
            val mediaData = AnalyticsData().MediaSession(media.id, media.type.text, startTime, 0L)
            commonData.GI.analyticsData.mSetMediaData(mediaData)
            commonData.analytics.logMediaStart(media)
        }

        //play the downloaded file or the url
        if (player.urlResolver.isDownloaded(player.media!!.id, position.chapterNum)) {
            // A downloaded chapter is prepared locally and seeked to the start second converted to
            // milliseconds, for example 95 becomes 95000.
            player.urlResolver.prepareLocal(player.media!!.id, position.chapterNum)
            player.startChapter(player.media!!, player.chapter, player.chapterIndex)
            player.player!!.seekTo((position.sec * 1000).toLong())
            // Play is triggered through CallbackTimer with PlayerPlayAction after a delay of 10
            // rather than directly after the seek.
            val delayed = CallbackTimer(PlayerPlayAction.INSTANCE, (10).toLong())
            delayed.start()
            // The expanded panel refreshes itself right away; a collapsed one hands the refresh to
            // the mini panel.
            if (commonData.activity.playerState!!.expanded) {
                started = true
                this.updateProgress()
            } else {
                commonData.activity.playerState!!.minPanel.refreshState()
            }
        } else {
            resetProgress()
            val current = player.chapter!!
            // A streamed chapter is played only if its URL stays valid at least 20 seconds past
            // now, with both sides in epoch seconds; for example with now at 1000, expTs 1021
            // plays, expTs 1020 triggers a refetch.
            val now = Calendar.getInstance().getTimeInMillis() / 1000 + 20
            if (now < current.expTs.toLong()) {
                this.playChapter(current, position)
            } else {

                //the url is expired, get the chapters again
                val c = api.getChapters(commonData.token, PlayerService.player!!.media!!.id)
                val call = ApiCall(c)
                // ApiTask gets the chapter and position, so the same start point can be used once
                // fresh chapter data arrives.
                call.setListener(ApiTask(call, this, current, position)).start()
            }
        }
    }

    /**
     * Binds the media to the cover view and loads its thumbnail with Glide, showing a placeholder
     * until the image arrives.
     */
    fun loadCover() {
        val media = PlayerService.player!!.media!!
        coverImage.bind(media)
        val request = Glide.with(commonData.activity)
            .load(media.thumbnailLink)
            .placeholder(R.mipmap.sample)
        request.listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: com.bumptech.glide.request.target.Target<Drawable>?,
                dataSource: com.bumptech.glide.load.DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The loaded drawable is handed to CoverImageUtil with the cover view, and
                // ColorSchemeTask is posted to the image view so it runs after the image view has
                // processed the update.
                CoverImageUtil.setCoverImage(
                    resource,
                    resource, 0, 0, null, 7, coverImage
                )
                coverImage.ivImage.post(ColorSchemeTask(this@AudioPlayerView, media))
                // Returning false lets Glide continue and set the drawable on the target as usual;
                // the failure handler also returns false so Glide's own failure handling runs.
                return false
            }

            override fun onLoadFailed(
                e: com.bumptech.glide.load.engine.GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        })
        request.into(coverImage.ivImage)
    }

    /**
     * Requests a new order for the current media with no third argument; the result goes to
     * PurchaseResponseCallback with code 2.
     */
    fun orderMedia() {
        val media = PlayerService.player!!.media
        val c = api.newOrder(commonData.token, media!!.id, null)
        val call = ApiCall(c)
        call.setListener(PurchaseResponseCallback(call, this, media, 2)).start()
    }

    /**
     * Shows the chapter grid, or only the demo grid when msgBundle holds no "chapters" entry,
     * which updateBottomControls removes on purpose in mode 2.
     */
    fun showChapterList() {
        // The chapters block is made visible even when the list inside it is hidden, so the title
        // and download label still show.
        chaptersLayout.setVisibility(View.VISIBLE)
        titleView.setText(commonData.lang.get(TextKey.chaptersOf) + PlayerService.player!!.media!!.title)

        ////////// update load all button
        this.updateDownloadLabel()

        //READ THE CHAPTER LIST
        a@ while (true) {

            //get data
            this.chapters = commonData.msgBundle.get("chapters") as ArrayList<Chapter>?
            if (this.chapters == null) {

                //show only demos
                chapterList.setVisibility(View.GONE)
                // Without chapters the demo list is built instead and the rest of the loop body is
                // skipped.
                this.showDemoList()
                break@a
            }
            // The loop body always runs exactly once, since both of its paths end in a break.
            chapterList.setVisibility(View.VISIBLE)
            chapterList.setAlpha(1f)
            // chapterCover is hidden so the list under it can be touched.
            chapterCover.setVisibility(View.GONE)

            //show download all
            if (this.chapters!!.size > 1) {
                // The download-all label only appears when there is more than one chapter.
                this.showAllView.setVisibility(View.VISIBLE)
            } else {
                this.showAllView.setVisibility(View.GONE)
            }

            //add to list
            this.chapterItems = ArrayList()
            // Each chapter index is checked against the local download store; downloaded chapters
            // show their length and others show their file size.
            for (i in 0..this.chapters!!.size - 1) {
                val isDownloaded = PlayerService.player!!.urlResolver.isDownloaded(
                    PlayerService.player!!.media!!.id,
                    i
                )
                var subtitle: String
                if (isDownloaded) {
                    // Length is shown in whole minutes: 125 seconds gives 2 with the localized
                    // minute word, and anything under 60 seconds gives an empty subtitle.
                    val minutes = this.chapters!!.get(i).duration / 60
                    subtitle = minutes.toString() + " " + commonData.lang.get(TextKey.minute)
                    if (minutes == 0) {
                        subtitle = ""
                    }
                } else {

                    //get the file size in MB
                    val size = this.chapters!!.get(i).size.toFloat() / (1024 * 1024)
                    // Sizes above 10 MB are floored to whole megabytes and smaller ones to one
                    // decimal: 12345678 bytes is about 11.77 and shows 11 MB, while 3500000 bytes
                    // is about 3.34 and shows 3.3 MB.
                    subtitle =
                        (if (size > 10) Math.floor(size.toDouble())
                            .toInt().toString() else (Math.floor((size * 10).toDouble()).toFloat() / 10f)
                            .toString()) + " MB"
                }
                val item = PaymentOption(
                    isDownloaded,
                    this.chapters!!.get(i).title,
                    subtitle,
                    this.chapters!!.get(i)
                )
                this.chapterItems.add(item)
            }
            val adapter = ChapterAdapter2(this.chapterItems, PlayerService.player!!.media!!)
            chapterList.setAdapter(adapter)
            val layoutManager =
                GridLayoutManager(commonData.activity, 2)
            chapterList.setLayoutManager(layoutManager)
            // Each grid cell is 163 converted by DimensionUtils.applyDimension, and the list gets
            // a fixed height because nested scrolling is off and the outer scroll view does the
            // scrolling.
            val itemHeight = DimensionUtils.applyDimension(
                AppState.getInstance().activity,
                1,
                163
            ).toInt()
            // An odd count is rounded up to fill the last two-column row: 5 items become 6, giving
            // 3 rows of itemHeight.
            val numItems =
                if (this.chapterItems.size % 2 == 0) this.chapterItems.size else this.chapterItems.size + 1
            val listHeight = numItems * itemHeight / 2
            chapterList.getLayoutParams().height = listHeight
            break
        }
    }

    /**
     * Builds the two-column demo grid from msgBundle["demos"]; a missing entry gives an empty grid
     * with zero height.
     */
    fun showDemoList() {

        //add to list
        this.demos = commonData.msgBundle.get("demos") as List<Chapter>?
        this.demoItems = ArrayList()
        if (this.demos != null) {
            // Demo items are labelled 1, 2, 3 and so on in list order.
            var index = 1
            for (c in this.demos!!) {
                val demoItem = TypedItem((index++).toString(), "", c)
                this.demoItems.add(demoItem)
            }
        }
        val adapter = DemoAdapter(this.demoItems, PlayerService.player!!.media!!)
        demoList.setAdapter(adapter)
        val layoutManager = GridLayoutManager(commonData.activity, 2)
        demoList.setLayoutManager(layoutManager)

        //get the height
        val itemHeight = DimensionUtils.applyDimension(
            AppState.getInstance().activity,
            1,
            163
        ).toInt()
        // Same row rounding as the chapter grid: 3 demos count as 4, giving 2 rows.
        val numItems =
            if (this.demoItems.size % 2 == 0) this.demoItems.size else this.demoItems.size + 1
        val listHeight = numItems * itemHeight / 2
        demoList.getLayoutParams().height = listHeight
    }

    /**
     * Exactly one of the two favorite buttons is visible, matching the media's isFavorite flag.
     */
    fun updateFavoriteButtons() {
        val media = PlayerService.player!!.media!!
        if (media.isFavorite) {
            favoriteButton.setVisibility(View.GONE)
            unfavoriteButton.setVisibility(View.VISIBLE)
        } else {
            favoriteButton.setVisibility(View.VISIBLE)
            unfavoriteButton.setVisibility(View.GONE)
        }
    }

    /**
     * If any chapter of this media is in the download store, the label offers to stop downloading;
     * otherwise it offers to download all.
     */
    fun updateDownloadLabel() {
        if (PlayerService.player!!.urlResolver.countDownloaded(PlayerService.player!!.media!!.id) > 0) {
            this.showAllView.setText(commonData.lang.get(TextKey.stopDownload))
        } else {
            this.showAllView.setText(commonData.lang.get(TextKey.downloadAll))
        }
    }

    /**
     * Refreshes the speed, sleep-timer, favorite and price controls, chooses the control layout
     * from the purchase state and player mode, then routes to the demo view, prepareChapter or
     * refreshChapters.
     */
    fun updateBottomControls() {

        val player = PlayerService.player!!
        // Returns before touching any control when the player has no media yet.
        if (player.media == null) {
            return
        }
        // Speed is shown as the raw value followed by " x", for example 1.5 x.
        this.speedView.setText(PlayerService.player!!.speed.toString() + " x")
        sleepTimerLayout.setVisibility(View.INVISIBLE)
        this.updateFavoriteButtons()
        val media = PlayerService.player!!.media
        // Toman prices are truncated to an integer with a suffix chosen by lang.isRTL(); zero or
        // negative shows the localized free text.
        if (commonData.GI.languageData.currency.equals(LanguageData.Currency.Toman)) {

            //get the price
            val priceValue = media!!.getFinalPrice().toInt()
            var price: String = ""
            if (priceValue <= 0) {
                price = commonData.lang.get(TextKey.free)
                priceView.setText(price)
            } else {
                price =
                    priceValue.toString() + (if (commonData.lang.isRTL()) " \u062a" else " T")
                priceView.setText(price)
            }
        } else if (commonData.GI.languageData.currency.equals(LanguageData.Currency.Dollar)) {

            //get the price
            val priceValue = media!!.finalPrice
            // Dollar prices print the raw finalPrice after "$ "; only values above 0 count as
            // paid.
            var price: String = ""
            if (priceValue > 0) {
                price = "$ " + priceValue
                priceView.setText(price)
            } else {
                price = commonData.lang.get(TextKey.free)
                priceView.setText(price)
            }
        }
        val isBought = PlayerService.player!!.media!!.isBought
        val playerMode = PlayerService.player!!.mode
        // Owned media in mode 1 gets the owned-controls row and chapter skip buttons with the
        // demos hidden; owned media in mode 2 gets the same row with demos shown; anything else
        // gets the purchase row with demos shown.
        if (isBought && playerMode == 1) {
            this.bottomLayout1.setVisibility(View.GONE)
            this.bottomLayout2.setVisibility(View.VISIBLE)
            this.demosLayout.setVisibility(View.GONE)
            this.prevChapterButton.setVisibility(View.VISIBLE)
            this.prevChapterIcon.setVisibility(View.VISIBLE)
            this.nextChapterButton.setVisibility(View.VISIBLE)
            this.nextChapterIcon.setVisibility(View.VISIBLE)
        } else {
            if (isBought && playerMode == 2) {
                this.bottomLayout1.setVisibility(View.GONE)
                this.bottomLayout2.setVisibility(View.VISIBLE)
                this.demosLayout.setVisibility(View.VISIBLE)
                this.prevChapterButton.setVisibility(View.GONE)
                this.prevChapterIcon.setVisibility(View.GONE)
                this.nextChapterButton.setVisibility(View.GONE)
            } else {
                this.bottomLayout1.setVisibility(View.VISIBLE)
                this.bottomLayout2.setVisibility(View.GONE)
                this.demosLayout.setVisibility(View.VISIBLE)
                this.prevChapterButton.setVisibility(View.GONE)
                this.prevChapterIcon.setVisibility(View.GONE)
                this.nextChapterButton.setVisibility(View.GONE)
            }
            // Every path except owned media in mode 1 hides the next-chapter icon and rebuilds the
            // demo grid.
            this.nextChapterIcon.setVisibility(View.GONE)
            this.showDemoList()
        }
        // Mode 2 always shows the demo view; otherwise prepareChapter is used when this media is
        // already current and either the mode is not 1 or chapters are already in msgBundle;
        // otherwise chapters are reloaded.
        if (PlayerService.player!!.mode == 2) {
            this.mediaNameView.setText(PlayerService.player!!.media!!.title)
            this.chapterNameView.setText(commonData.lang.get(TextKey.demo))
            demoTitleView.setText(commonData.lang.get(TextKey.demosOf) + PlayerService.player!!.media!!.title)
            this.loadCover()
            // Removing "chapters" makes showChapterList fall back to the demo grid.
            commonData.msgBundle.remove("chapters")
            this.showChapterList()

            //update progress again
            started = true
            this.updateProgress()
        } else if (this.currentMedia != null && this.currentMedia!!.id == PlayerService.player!!.media!!.id && (PlayerService.player!!.mode != 1 || commonData.msgBundle.get("chapters") != null)) {

            //prepare ui
            this.prepareChapter()
        } else {

            //refresh the chapters
            this.refreshChapters()
        }
    }

    /**
     * Shows a dialog with the localized book-added text and an OK button handled by
     * PurchaseDialogClickListener with the current media.
     */
    fun resetProgressPanel() {
        val media = PlayerService.player!!.media
        val message = commonData.lang.get(TextKey.bookAdded)
        val message2 = MessageDialog(commonData.activity)
        message2.messageText.setText(message)
        message2.setButton(commonData.lang.get(TextKey.ok), PurchaseDialogClickListener(message2, media, this))
        message2.show()
    }

    fun openRegisterPage(info: String) {
        // The info string is passed to the register screen through msgBundle under "regInfo".
        commonData.msgBundle.put("regInfo", info)
        val main = commonData.activity
        main.pushFragment(main.fragmentStack.registerFragment)
    }

    /**
     * Puts the current media in msgBundle, collapses and hides the player, then pushes the rating
     * screen; it does nothing while the activity window lacks focus.
     */
    fun openMediaPage() {
        if (commonData.activity.hasWindowFocus() == false) {
            return
        }
        commonData.msgBundle.put("media", PlayerService.player!!.media)
        commonData.activity.playerState!!.collapse(true)
        commonData.activity.playerState!!.hide()
        var main = commonData.activity
        main.pushFragment(main.fragmentStack.ratingFragment)
    }

    /**
     * Redraws the timeline, time labels, sleep-timer label and play/pause icons from the player,
     * then restarts progressTimer.
     */
    fun updateProgress() {
        val player = PlayerService.player!!
        // Until the player is ready, only the loader is shown and the timeline is left as it is.
        if (player.ready) {

            //get current position and duration
            if (this.duration == 0) {
                // Duration is read lazily here after resetProgress zeroed it, for example 185400
                // ms becomes 185 seconds.
                this.duration = player.player!!.duration.toInt() / 1000
                waveView.invalidate()
                progressBar.setProgress(0)
            }
            // Position is whole seconds; with 90 of 360 the wave gets 25 and the progress bar 250.
            var position = player.player!!.currentPosition.toInt() / 1000
            if (this.duration != 0) {
                waveView.setProgressA(position * 100 / duration)
                progressBar.setProgress(position * 1000 / duration)
            }
            // Buffer level defaults to 100 and is computed only for single-URL playback.
            var bufferPercges = 100
            if (player.isSingleUrl) {

                //get buffered position
                val engine = player.player!!
                val bufferedPosition = engine.bufferedPosition
                val totalDuration = engine.duration

                // -9223372036854775807 marks an unknown time
                if (bufferedPosition == -9223372036854775807L || totalDuration == -9223372036854775807L) {
                    bufferPercges = 0
                } else if (totalDuration != 0L) {
                    // Buffered share of the whole length, clamped to 0..100: 45000 of 180000 ms
                    // gives 25.
                    bufferPercges = (bufferedPosition * 100 / totalDuration).toInt()
                        .coerceIn(0, 100)
                } else {
                    bufferPercges = 100
                }
            }
            waveView.setProgressB(bufferPercges)

            //set the texts
            elapsedView.setText(PriceFormatter.formatDuration(position))
            // When the remaining time reaches zero or below, the finish handling runs from inside
            // this refresh. End of playback is therefore detected only while updateProgress keeps
            // being called. An unknown (zero) duration never counts as finished.
            if (this.duration - position > 0 || this.duration == 0) {
                // Remaining time is shown with a leading minus; at zero or below it is shown
                // without one and the finish handling runs.
                remainingView.setText("-" + PriceFormatter.formatDuration(this.duration - position))
            } else {
                remainingView.setText(PriceFormatter.formatDuration(this.duration - position))
                this.onPlaybackFinished()
            }

            //sleep timer
            if (player.lastState >= 0) {
                // A non-negative lastState is shown as a countdown of that many seconds.
                sleepTimerLayout.setVisibility(View.VISIBLE)
                sleepTimerView.setText(PriceFormatter.formatDuration(player.lastState))
            } else if (player.lastState == -2) {
                sleepTimerLayout.setVisibility(View.VISIBLE)
                // For lastState -2 the label shows the time left in this chapter, which is where
                // onPlaybackFinished stops.
                sleepTimerView.setText(PriceFormatter.formatDuration(this.duration - position))
            } else {
                sleepTimerLayout.setVisibility(View.INVISIBLE)
            }

            //load controls
            loader.setVisibility(View.INVISIBLE)
            progressBar.setVisibility(View.VISIBLE)
            // Exactly one of the play and pause icons is visible, matching the player's playing
            // state.
            if (player.isPlaying()) {
                playIcon.setVisibility(View.INVISIBLE)
                pauseIcon.setVisibility(View.VISIBLE)
            } else {
                playIcon.setVisibility(View.VISIBLE)
                pauseIcon.setVisibility(View.INVISIBLE)
            }

        } else {

            //show loading button
            loader.setVisibility(View.VISIBLE)
            pauseIcon.setVisibility(View.INVISIBLE)
            playIcon.setVisibility(View.INVISIBLE)
            progressBar.setVisibility(View.INVISIBLE)
        }
        // Intro chapters dim the timeline and all four skip buttons to half opacity; other
        // chapters restore full opacity.
        if (player.introActive) {
            waveView.setAlpha(0.5f)
            prevChapterButton.setAlpha(0.5f)
            nextChapterButton.setAlpha(0.5f)
            backButton.setAlpha(0.5f)
            nextButton.setAlpha(0.5f)
        } else {
            waveView.setAlpha(1f)
            prevChapterButton.setAlpha(1f)
            nextChapterButton.setAlpha(1f)
            backButton.setAlpha(1f)
            nextButton.setAlpha(1f)
        }
        // progressTimer is created in init, so this must not run on an instance whose construction
        // did not finish.
        progressTimer!!.start()
    }

    /**
     * Streams the chapter URL, records the chapter and index from the given position, seeks to its
     * second and starts play after the same short delay as local playback.
     */
    fun playChapter(ch: Chapter, position: ChapterPosition) {
        val player = PlayerService.player!!
        player.playUrl(player.media, ch.url)
        // The chapter stored on the player comes from chapters at position.chapterNum, not from
        // the passed chapter object.
        player.chapter = this.chapters!!.get(position.chapterNum)
        player.chapterIndex = position.chapterNum
        player.player!!.seekTo((position.sec * 1000).toLong())
        val delayed = CallbackTimer(PlayerPlayAction.INSTANCE, (10).toLong())
        delayed.start()

        //update the ui
        val p = commonData.activity.playerState!!
        // The expanded panel updates itself right away; otherwise the mini panel refreshes its
        // state.
        if (p.expanded) {

            //update progress again
            started = true
            this.updateProgress()
        } else {
            p.minPanel.refreshState()
        }
    }

    /**
     * Clears the timeline and both time labels to zero and sets duration to 0 so the next
     * updateProgress reads a fresh value from the player.
     */
    fun resetProgress() {
        this.duration = 0
        waveView.setResetData(true)
        waveView.invalidate()
        progressBar.setProgress(0)
        elapsedView.setText(PriceFormatter.formatDuration(0))
        remainingView.setText(PriceFormatter.formatDuration(0))
    }

    fun postScroll(isUp: Boolean) {
        // ScrollTask is posted so it runs after the scroll view has laid out its current content;
        // the flag is passed through unchanged.
        scrollView.post(ScrollTask(this, isUp))
    }

    //endregion

}
