/*
 * Builds and drives the expanded video player panel: the constructor inflates the layout, sizes
 * the player from the screen height and wires its controls to numbered click listeners. Playback
 * state lives in the shared PlayerService.player object, while chapter and demo lists and some
 * flags pass through the AppState message bundle under keys such as "chapters", "demos" and
 * "exitFullScreen". refreshView is the main entry: it redraws price, favorite and purchase
 * sections, then either reloads chapters through loadChapters or resumes through
 * playCurrentChapter, which picks a local file or a streaming URL. startTimer and the shared
 * progressTimer poll the player to swap loader and controls and to detect a chapter's end, which
 * onPlaybackEnded handles.
 */
package app.player

import android.util.TypedValue
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import app.popup.SeekListener
import app.core.ApiTask
import app.views.anim.MessageDialog
import app.language.TextKey
import app.ui.ControlVisibilityListener
import app.ui.TimerClickListener
import app.ui.adapter.ChapterAdapter2
import app.ui.adapter.DemoAdapter
import app.ui.adapter.PaymentOption
import app.ui.adapter.TypedItem
import app.ui.TitleViewsKt.setTitle
import app.ui.ViewUtilsKt
import app.userdata.AnalyticsData
import app.userdata.LanguageData
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.PlayerScrollView
import ir.selsavio.app.views.VideoExpandMenu
import model.Chapter
import model.ChapterPosition
import model.Media
import network.api.ApiCall
import network.api.ApiClient
import network.api.ApiService
import java.util.Calendar

/**
 * PlayerUi  —  player view: layout, click listeners and the methods that refresh it.
 */
class PlayerUi(layout: LinearLayout) {

    /**
     * Service used for every network request here: chapter lists in loadChapters and
     * playCurrentChapter, and new orders in buyMedia.
     */
    @JvmField
    val api: ApiService = ApiClient.INSTANCE.client.create(ApiService::class.java)
    @JvmField
    val popupManager = PopupController()
    /**
     * Shared application state: it gives the activity, database, language strings, analytics,
     * token and the message bundle that carries data between this class and others.
     */
    @JvmField
    val commonData = AppState.getInstance()

    lateinit var playerLayout       : LinearLayout
    lateinit var scrollView         : PlayerScrollView
    lateinit var mediaNameText      : TextView
    lateinit var chapterNameText    : TextView
    lateinit var controlLayer       : FrameLayout
    lateinit var playerView         : PlayerView
    lateinit var loaderLayer        : FrameLayout
    lateinit var lCover             : ImageView
    lateinit var expandMenu         : VideoExpandMenu
    lateinit var cover              : ImageView
    lateinit var progressBar        : DefaultTimeBar
    lateinit var audioModeIcon      : ImageView
    lateinit var exitAudioModeIcon  : ImageView
    lateinit var nextIcon           : ImageView
    lateinit var prevIcon           : ImageView

    lateinit var bottomLayout1      : LinearLayout
    lateinit var bottomLayout2      : LinearLayout
    lateinit var priceText          : TextView
    lateinit var favoriteLayout     : FrameLayout
    lateinit var favoriteIcon1      : ImageView
    lateinit var favoriteIcon2      : ImageView
    lateinit var speedText          : TextView
    lateinit var bookmarkLayout     : FrameLayout
    lateinit var bookmarkIcon       : ImageView
    lateinit var tickIcon           : ImageView

    lateinit var demosLayout        : LinearLayout
    lateinit var demoTitle          : TextView
    lateinit var demoList           : RecyclerView
    /**
     * Rebuilt in refreshView from the "demos" bundle entry each time the media is not bought, one
     * item per demo numbered from 1.
     */
    lateinit var dataDemo           : ArrayList<TypedItem>
    var demos:List<Chapter>? = null

    lateinit var chaptersLayout     : LinearLayout
    lateinit var chapterTitle       : TextView
    lateinit var showAllText        : TextView
    lateinit var chapterList        : RecyclerView
    /**
     * Rebuilt on each updateChapterList call, one entry per chapter in chapter order, so adapter
     * position i matches chapters[i].
     */
    lateinit var dataChapter        : ArrayList<PaymentOption>
    /**
     * Must be set by loadChapters or updateChapterList before onPlaybackEnded, playCurrentChapter
     * or updateNavButtons read it, otherwise Kotlin throws an uninitialized property exception.
     */
    lateinit var chapters           : List<Chapter>

    /**
     * Together with lastMedia, remembers what was last started so playCurrentChapter can tell a
     * plain resume of the same chapter from a new start.
     */
    var lastChapterNum = 0
    var lastMedia: Media? = null
    @JvmField
    var pendingPlay         = false
    /**
     * Holds the current chapter's duration in whole seconds, taken in startTimer while it is 0;
     * playCurrentChapter resets it to 0 whenever it starts a chapter.
     */
    @JvmField
    var lastPositionSec     = 0
    /**
     * Read by applyAudioMode and showPlayer; when true the cover images stay visible and the
     * controller is pinned on screen.
     */
    @JvmField
    var audioMode           = false
    /**
     * Fraction of the usable screen height given to the player layout in the constructor.
     */
    private var heightRatio = 0.8f

    companion object {
        /**
         * Kept in the companion so it is shared by every PlayerUi; the constructor cancels any
         * earlier timer before creating its own, so only the newest instance's timer keeps
         * ticking.
         */
        @JvmField
        var progressTimer: CountDownTimer? = null
    }

    init {
        // Inflated without a parent; the view is attached to the given layout only at the end of
        // the constructor, after all lookups and listeners are set.
        val view = commonData.activity.layoutInflater.inflate(R.layout.view_player_video, null)
        playerLayout = view.findViewById(R.id.llPlayer)

        // Compute player height
        val layoutParams = playerLayout.layoutParams
        // Full display size in pixels, used for both the aspect test and the final height.
        val metrics = DisplayMetrics()
        AppState.getInstance().activity.windowManager.defaultDisplay.getMetrics(metrics)
        val r = Rect()
        // The top of the visible frame is the space taken above the app window, typically the
        // status bar, and starts as the amount subtracted from the screen height.
        AppState.getInstance().activity.window.decorView.getWindowVisibleDisplayFrame(r)
        var height = r.top
        // Integer division, so only whole ratios count: 2220 by 1080 gives 2, while 1920 by 1080
        // gives 1.
        val ratio = metrics.heightPixels.div(metrics.widthPixels)
        // On tall screens the top offset is dropped unless the device model is in the list, so for
        // 2220 by 1080 on an unlisted model the height is 2220 times 0.8, which is 1776 pixels.
        if (ratio >= 2) {
            val modelsWithTopCut = arrayListOf("SM-G965F", "SM-G965U", "SM-G965W", "SM-G9650")
            if (!modelsWithTopCut.contains(Build.MODEL))
                height = 0
        }
        // For 1920 by 1080 with a 63 pixel top offset, the height is (1920 - 63) times 0.8, which
        // is 1485 pixels after truncation.
        layoutParams.height = ((metrics.heightPixels - height) * heightRatio).toInt()

        scrollView       = view.findViewById(R.id.svMain)
        mediaNameText    = view.findViewById(R.id.tvMediaName)
        chapterNameText  = view.findViewById(R.id.tvChapterName)

        // Cancel before replacing, since the timer is static and a previous PlayerUi may still
        // have one running.
        progressTimer?.cancel()
        progressTimer    = UiRefreshTimer(this)
        view.findViewById<ImageView>(R.id.ivMin).setOnClickListener(ControlClickListener2(this, 0))

        controlLayer     = view.findViewById(R.id.flControlLayer)
        playerView       = view.findViewById(R.id.exoVideo)
        playerView.setControllerVisibilityListener(ControlVisibilityListener(this))
        loaderLayer      = view.findViewById(R.id.flLoader)
        lCover           = view.findViewById(R.id.ivLCover)

        expandMenu = view.findViewById(R.id.emMenu)
        expandMenu.setOnClickListener(ControlClickListener2(this, 2))

        view.findViewById<ImageView>(R.id.ivFullscreen).setOnClickListener(ControlClickListener2(this, 3))

        // The cover and the time bar are looked up inside the PlayerView, as they belong to its
        // controller layout rather than the outer view.
        cover    = playerView.findViewById(R.id.ivCover)
        progressBar = playerView.findViewById(R.id.exo_progress)

        audioModeIcon = view.findViewById(R.id.ivAudioMode)
        audioModeIcon.setOnClickListener(ControlClickListener2(this, 4))
        exitAudioModeIcon = view.findViewById(R.id.ivExitAudioMode)
        exitAudioModeIcon.setOnClickListener(ControlClickListener2(this, 5))

        nextIcon = view.findViewById(R.id.ivNext)
        nextIcon.setOnClickListener(ControlClickListener2(this, 6))
        prevIcon = view.findViewById(R.id.ivPrev)
        prevIcon.setOnClickListener(ControlClickListener2(this, 7))

        view.findViewById<FrameLayout>(R.id.flBackward)
            .setOnClickListener(TimerClickListener.rewindListener)
        view.findViewById<FrameLayout>(R.id.flForward)
            .setOnClickListener(SeekListener.skipForwardListener)

        bottomLayout1 = view.findViewById(R.id.llBottom1)
        // The two bottom bars are exclusive; refreshView later shows bar 2 and hides bar 1 and the
        // demos when the media is bought.
        bottomLayout1.visibility = View.VISIBLE
        bottomLayout2 = view.findViewById(R.id.llBottom2)
        bottomLayout2.visibility = View.GONE

        // Each call sets the click action of the given layout and returns the next view found in the root
        val priceLayout = view.findViewById<FrameLayout>(R.id.flPrice)
        priceText = ClickBinder.setClickAndFindView(this, 8, priceLayout, view, R.id.tvPrice) as TextView
        val shareLayout1 = view.findViewById<FrameLayout>(R.id.flShare1)
        favoriteLayout = ClickBinder.setClickAndFindView(this, 9, shareLayout1, view, R.id.flFavorite) as FrameLayout
        favoriteIcon1 = view.findViewById(R.id.ivFavorite1)
        favoriteIcon2 = view.findViewById(R.id.ivFavorite2)
        // Each binder call chains from the view returned by the previous one, so the order of
        // these calls decides which layout gets which click code.
        val giftLayout = ClickBinder.setClickAndFindView(this, 10, favoriteLayout, view, R.id.flGift) as FrameLayout
        val speedLayout = ClickBinder.setClickAndFindView(this, 11, giftLayout, view, R.id.flSpeed) as FrameLayout
        speedText = ClickBinder.setClickAndFindView(this, 12, speedLayout, view, R.id.tvSpeed) as TextView
        speedText.setTypeface(speedText.typeface, Typeface.BOLD)
        val shareLayout2 = view.findViewById<FrameLayout>(R.id.flShare2)
        bookmarkLayout = ClickBinder.setClickAndFindView(this, 13, shareLayout2, view, R.id.flBookmark) as FrameLayout
        bookmarkIcon = view.findViewById(R.id.ivBookmark)
        tickIcon = view.findViewById(R.id.ivTick)
        val bookmarkListLayout = ClickBinder.setClickAndFindView(this, 14, bookmarkLayout, view, R.id.flBookmarkList) as FrameLayout

        // Demo list
        demosLayout = ClickBinder.setClickAndFindView(this, 15, bookmarkListLayout, view, R.id.llDemos) as LinearLayout

        demoTitle = view.findViewById(R.id.tvDemoTitle)

        demoList = view.findViewById(R.id.rvDemo)

        chaptersLayout = ViewUtilsKt.findViewWithScroll(demoList, false, view, R.id.llChapters, "v.findViewById(R.id.llChapters)") as LinearLayout
        chapterTitle = view.findViewById(R.id.tvChapterTitle)

        chapterList = view.findViewById(R.id.rvChapter)
        showAllText = ViewUtilsKt.findViewWithScroll(chapterList, false, view, R.id.tvAll, "v.findViewById(R.id.tvAll)") as TextView
        showAllText.setOnClickListener(ControlClickListener2(this, 1))

        layout.addView(view)
        // The tag marks this panel's content as the video mode of PlayerDragPanel, set once the
        // view is attached.
        layout.tag = PlayerDragPanel.PanelMode.Video
    }

    /**
     * Called when a chapter reaches its end, both from startTimer and possibly elsewhere; marks
     * progress, logs completion, then advances, rewinds or pauses depending on the player mode.
     */
    fun onPlaybackEnded() {
        // mode 4 plays the demos
        if(PlayerService.player.mode == 4){
            // Demos rewind to the start and pause instead of advancing; the mini panel is
            // refreshed only when the full panel is collapsed, and chapter bookkeeping below is
            // skipped.
            PlayerService.player.player.seekTo(0)
            PlayerService.player.pause()
            val playerState = commonData.activity.playerState!!
            if (!playerState.expanded)
                commonData.activity.playerState!!.minPanel!!.refreshState()
            return
        }
        // The finished chapter is stored as 100 percent done before the completion check, so it
        // counts as complete in the loop below.
        commonData.GI.chapterData.setProgress(PlayerService.player.chapter!!.id, 100)

        val media = PlayerService.player.media!!
        val mediaData = commonData.GI.analyticsData.mGetMediaData(media.id)
        if(mediaData != null) {
            var allChaptersComplete = true
            // Stops at the first chapter below 100; an empty chapter list leaves
            // allChaptersComplete true.
            for (chapter in chapters) {
                val isChapterComplete = commonData.GI.chapterData.getProgress(chapter.id) == 100
                if(!isChapterComplete){
                    allChaptersComplete = false
                    break
                }
            }

            if(allChaptersComplete) {
                // Times are in epoch seconds, so a session started at 1000 and finished at 4600
                // logs a duration of 3600 seconds.
                mediaData.finishTime = Calendar.getInstance().timeInMillis / 1000L
                commonData.GI.analyticsData.mSetMediaData(mediaData)
                val duration = mediaData.finishTime - mediaData.startTime
                commonData.analytics.logMediaFinished(media, duration)
            }
        }

        // A lastState of -2 skips all advancing; it is reset to -1 and playback simply pauses.
        if (PlayerService.player.lastState != -2) {
            // mode 3 plays the chapters one after another
            if (PlayerService.player.mode == 3 && PlayerService.player.chapterIndex < chapters.size - 1) {
                // Position is cleared so playCurrentChapter starts the next chapter at 0 seconds
                // instead of reusing the old offset.
                pendingPlay = false
                PlayerService.player.position = 0
                val nextIndex = PlayerService.player.chapterIndex + 1
                PlayerService.player.setChapter(chapters[nextIndex], nextIndex)
                playCurrentChapter()

                // The media page opens only the first time a chapter auto-advances for a given
                // media; once the id is in the set, the method returns right after starting the
                // next chapter.
                if (!commonData.GI.chapterData.firstChapterRatingIds.contains(PlayerService.player.media!!.id))
                    commonData.GI.chapterData.firstChapterRatingIds.add(PlayerService.player.media!!.id)
                else
                    return
                openMediaPage()
            }
            else if (PlayerService.player.mode == 3 && PlayerService.player.chapterIndex == chapters.size - 1) {
                // Last chapter of a sequential run: rewind and pause, and open the media page once
                // per media, tracked in a separate set from the first-advance case.
                PlayerService.player.player.seekTo(0)
                PlayerService.player.pause()

                if (!commonData.GI.chapterData.lastChapterRatingIds.contains(PlayerService.player.media!!.id))
                    commonData.GI.chapterData.lastChapterRatingIds.add(PlayerService.player.media!!.id)
                else
                    return
                openMediaPage()
            }
            else
                PlayerService.player.pause()
        }
        else {
            PlayerService.player.lastState = -1
            PlayerService.player.pause()
        }
    }

    /**
     * Loads the media's chapters from the local database first; with cached rows it plays at once
     * and refreshes from the network only when online, otherwise it shows the loader and waits for
     * the network result.
     */
    fun loadChapters() {
        setTitle(PlayerService.player.media, this.mediaNameText)
        chapterNameText.text = ""
        chapters = commonData.db.chapterDao().getByMediaId(PlayerService.player.media!!.id)
        if (chapters.isNotEmpty()) {
            // The list is put in the bundle because updateChapterList reads chapters back from the
            // "chapters" entry, not from this field.
            commonData.msgBundle.put("chapters", chapters)
            updateChapterList()
            playCurrentChapter()

            if(AppUtils.isNetworkConnected(commonData.activity)) {
                val call = api.getChapters(commonData.token, PlayerService.player.media!!.id)
                val apiCall = ApiCall(call)
                // The listener variant with the extra code 1 is used for the background refresh,
                // while the empty-cache path below uses the two-argument variant.
                apiCall.setListener(ApiResponseRunnable(apiCall, this, 1)).start()
            }
        } else {
            showLoader()
            // The chapter section stays hidden until chapters exist to show.
            chaptersLayout.visibility = View.GONE
            val call = api.getChapters(commonData.token, PlayerService.player.media!!.id)
            val apiCall = ApiCall(call)
            apiCall.setListener(ApiResponseRunnable(this, apiCall)).start()
        }
    }

    /**
     * Starts or resumes the chapter given by PlayerService.player.chapterIndex, picking a
     * downloaded file or a streaming URL, and records a media analytics session the first time.
     */
    fun playCurrentChapter() {
        bookmarkLayout.alpha = 1f
        if (lastMedia != null) {
            if (lastMedia!!.id == PlayerService.player.media!!.id)   {
                // Same media and chapter, a known duration and no requested position means
                // playback is already under way, so only the buttons, list and timer are refreshed
                // without reloading.
                if (lastChapterNum == PlayerService.player.chapterIndex
                    && lastPositionSec > 0 && PlayerService.player.position == 0) {
                    updateNavButtons()
                    pendingPlay = true
                    startTimer()
                    updateChapterList()
                    return
                }
                updateChapterList()
            }
            else {
                // A different media resets the scroll position by posting a scroll with isOpen
                // false.
                lastMedia = PlayerService.player.media
                postScroll(false)
            }
        } else {
            lastMedia = PlayerService.player.media
            postScroll(false)
        }
        lastPositionSec = 0

        // A chapterIndex of -1 means no chapter is chosen yet: the saved lastInfo is used, or
        // chapter 0 at 0 seconds if there is none.
        val chapterInfo = if(PlayerService.player.chapterIndex == -1) {
            PlayerService.player.lastInfo ?: ChapterPosition().apply {
                mediaId = PlayerService.player.media!!.id
                chapterNum = 0
                sec = 0
            }
        }
        else ChapterPosition().apply {
            mediaId = PlayerService.player.media!!.id
            chapterNum = PlayerService.player.chapterIndex
            sec  = PlayerService.player.position
        }

        // When a saved position was used, its chapter becomes the current index; otherwise the
        // stored position is consumed by chapterInfo and cleared so a later call starts at 0.
        if(PlayerService.player.chapterIndex == -1)
            PlayerService.player.chapterIndex = chapterInfo.chapterNum
        else
            PlayerService.player.position = 0

        // Throws if chapterNum is outside the loaded chapter list.
        val chapter = chapters[chapterInfo.chapterNum]
        PlayerService.player.chapter = chapter
        lastChapterNum = chapterInfo.chapterNum
        updateNavButtons()
        setTitle(PlayerService.player.media, this.mediaNameText)
        chapterNameText.text = PlayerService.player.chapter!!.title

        val media = PlayerService.player.media!!

        val mediaData = commonData.GI.analyticsData.mGetMediaData(media.id)
        // A session is created only when none exists for this media, so repeated plays keep the
        // first start time used later by onPlaybackEnded.
        if(mediaData == null) {
            val mediaSession = AnalyticsData().MediaSession(
                media.id,
                media.type.text,
                Calendar.getInstance().timeInMillis / 1000L,
                0)
            commonData.GI.analyticsData.mSetMediaData(mediaSession)
            commonData.analytics.logMediaStart(media)
        }

        val resolver = PlayerService.player.urlResolver
        if (resolver.isDownloaded(media.id, chapterInfo.chapterNum)) {
            resolver.prepareLocal(media.id, chapterInfo.chapterNum)

            PlayerService.player.startChapter(media, PlayerService.player.chapter, PlayerService.player.chapterIndex)
            // Clearing and then setting the player makes the view rebind to the player instance
            // prepared for the new source.
            playerView.setPlayer(null)
            playerView.setPlayer(PlayerService.player.player)
            setProgressColors(false)

            // Positions are kept in seconds, while the player seeks in milliseconds: 90 seconds
            // becomes 90000.
            PlayerService.player.player.seekTo((chapterInfo.sec * 1000).toLong())
            PlayerService.player.play()
            val pState = commonData.activity.playerState!!
            // With the panel expanded the polling timer drives the UI; when collapsed only the
            // mini panel's state is refreshed.
            if (pState.expanded){
                pendingPlay = true
                startTimer()
            } else {
                pState.minPanel!!.refreshState()
            }
        } else {
            setProgressColors(true)
            // The streaming URL is used directly only if it stays valid for more than 20 more
            // seconds: with now at 1000 and expTs at 1015, 1020 is not below 1015, so the chapters
            // are fetched again first.
            val expTime = Calendar.getInstance().timeInMillis / 1000L + 20
            if (expTime < chapter.expTs.toLong()) {
                playChapter(chapter, chapterInfo)
            } else {
                val call = api.getChapters(commonData.token, media.id)
                val apiCall = ApiCall(call)
                apiCall.setListener(ApiTask(apiCall, this, chapter, chapterInfo)).start()
            }
        }
    }

    //======================== payment ========================
    fun buyMedia() {
        // Requests a new order for the current media with no third argument; the callback receives
        // the media and the code 0.
        val media = PlayerService.player.media!!
        val call = api.newOrder(commonData.token , media.id, null)
        val apiCall = ApiCall(call)
        apiCall.setListener(PurchaseResponseCallback2(apiCall, this, media, 0)).start()
    }

    /**
     * Redraws the chapter grid from the "chapters" bundle entry, labeling downloaded chapters with
     * their length and others with their file size.
     */
    fun updateChapterList() {
        // Mode 4 plays demos, so the chapter section is hidden.
        if(PlayerService.player.mode == 4)
            chaptersLayout.visibility = View.GONE
        else
            chaptersLayout.visibility = View.VISIBLE

        val chaptersOf = commonData.lang.get(TextKey.chaptersOf)
        chapterTitle.text = "$chaptersOf" + PlayerService.player.media!!.title
        updateDownloadAllText()

        @Suppress("UNCHECKED_CAST")
        chapters = commonData.msgBundle.get("chapters") as ArrayList<Chapter>
        chapterList.visibility = View.VISIBLE
        if (chapters.size > 1)
            showAllText.visibility = View.VISIBLE
        else
            showAllText.visibility = View.GONE

        dataChapter = arrayListOf()
        val length = chapters.size
        // An empty list gives the range 0..-1, so no items are added.
        for (i in 0..length.minus(1)) {
            val downloadIcon = PlayerService.player.urlResolver.isDownloaded(PlayerService.player.media!!.id, i)
            val chapter = chapters[i]
            var info: String = if (downloadIcon) {
                // A zero result from dividing the duration by 60 leaves the label empty rather
                // than showing 0 minutes.
                val duration = chapter.duration / 60
                var info = duration.toString() + " " + commonData.lang.get(TextKey.minute)
                if (duration == 0) info = ""
                info
            } else {
                var fileSize = chapter.size.toFloat() / (1024 * 1024)
                // Sizes above 10 MB are floored to whole megabytes, so 15,000,000 bytes (about
                // 14.3 MB) shows as 14 MB; smaller sizes keep one floored decimal, so 5,767,168
                // bytes shows as 5.5 MB.
                if (fileSize > 10.0f) {
                    val one = Math.floor(fileSize.toDouble()).toInt().toString()
                    "$one MB"
                } else {
                    fileSize *= 10
                    fileSize = Math.floor(fileSize.toDouble()).toFloat() / 10
                    fileSize.toString() + " MB"
                }
            }

            dataChapter.add(PaymentOption(downloadIcon, chapter.title, info, chapter))
        }

        val adapter = ChapterAdapter2(dataChapter, PlayerService.player.media!!)
        chapterList.adapter = adapter
        val layoutManager = GridLayoutManager(commonData.activity, 2)
        chapterList.layoutManager = layoutManager

        // The grid is sized by hand so it is not scrolled separately: item height is 163 dp in
        // pixels, and the item count is rounded up to even for two columns.
        val itemHeight = DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 163).toInt()
        val evenCount = if (dataChapter.size % 2 == 0) dataChapter.size else dataChapter.size.plus(1)
        // With 5 chapters the count rounds to 6, giving 3 rows of 163 dp each.
        val gridHeight = evenCount * itemHeight / 2
        chapterList.layoutParams.height = gridHeight
    }

    fun updateFavoriteIcons() {
        val isFavorite = PlayerService.player.media!!.isFavorite
        if (isFavorite) {
            favoriteIcon1.visibility = View.GONE
            favoriteIcon2.visibility = View.VISIBLE
        } else {
            favoriteIcon1.visibility = View.VISIBLE
            favoriteIcon2.visibility = View.GONE
        }
    }

    /**
     * Arrows are dimmed to 0.4 and lit only when a neighbor exists: at index 0 of 3 chapters,
     * previous stays dim and next is lit.
     */
    fun updateNavButtons() {
        nextIcon.alpha = 0.4f
        prevIcon.alpha = 0.4f
        if (PlayerService.player.chapterIndex > 0)
            prevIcon.alpha  = 1f
        if (PlayerService.player.chapterIndex < chapters.size.minus(1))
            nextIcon.alpha  = 1f
    }

    fun updateDownloadAllText() {
        val mediaId = PlayerService.player.media!!.id
        // Any downloaded chapter of this media switches the label from download all to stop
        // download.
        showAllText.text = if (PlayerService.player.urlResolver.countDownloaded(mediaId) > 0)
            commonData.lang.get(TextKey.stopDownload)
        else
            commonData.lang.get(TextKey.downloadAll)
    }

    // ========================  refresh view ========================
    fun refreshView() {
        if (PlayerService.player.media == null)
            return

        speedText.text = PlayerService.player.speed.toString() + "x"
        playerView.visibility = View.VISIBLE
        // The player is detached and reattached so the view picks up the current player instance.
        playerView.setPlayer(null)
        playerView.setPlayer(PlayerService.player.player)

        applyAudioMode()
        updateFavoriteIcons()

        val media = PlayerService.player.media
        // Toman prices are truncated to whole numbers, with a right-to-left or Latin suffix;
        // dollar prices keep their decimals; any other currency leaves the price text unchanged.
        if (commonData.GI.languageData.currency == LanguageData.Currency.Toman) {
            val priceInt = media!!.finalPrice.toInt()
            when {
                priceInt <= 0 -> priceText.text = commonData.lang.get(TextKey.free)
                commonData.lang.isRTL -> priceText.text = "$priceInt ت"
                else          -> priceText.text = "$priceInt T"
            }
        }
        else if (commonData.GI.languageData.currency == LanguageData.Currency.Dollar) {
            val price = media!!.finalPrice
            if (price > 0.0f)
                priceText.text = "$ $price"
            else
                priceText.text = commonData.lang.get(TextKey.free)
        }

        if (PlayerService.player.media!!.isBought) {
            bottomLayout1.visibility = View.GONE
            bottomLayout2.visibility = View.VISIBLE
            demosLayout.visibility = View.GONE
        } else {
            bottomLayout1.visibility = View.VISIBLE
            bottomLayout2.visibility = View.GONE
            demosLayout.visibility = View.VISIBLE

            @Suppress("UNCHECKED_CAST")
            demos = commonData.msgBundle.get("demos") as List<Chapter>?
            dataDemo = arrayListOf()

            // A null "demos" entry leaves the list empty and the demo grid at zero height.
            demos?.forEachIndexed { index, chapter ->
                dataDemo.add(TypedItem((index.plus(1)).toString(), "", chapter))
            }

            demoList.adapter  = DemoAdapter(dataDemo, PlayerService.player.media!!)
            demoList.layoutManager = GridLayoutManager(commonData.activity, 2)
            val itemHeight = DimensionUtils.applyDimension(AppState.getInstance().activity, TypedValue.COMPLEX_UNIT_DIP, 163).toInt()
            val evenCount = if (dataDemo.size % 2 == 0) dataDemo.size else dataDemo.size.plus(1)
            demoList.layoutParams.height = evenCount * itemHeight / 2
        }

        val exitFullScreen = commonData.msgBundle.get("exitFullScreen") as Boolean?
        if (exitFullScreen == true) {
            // The flag is consumed once, and the progress colors are reset from whether the
            // current chapter is downloaded.
            commonData.msgBundle.remove("exitFullScreen")
            val listener = PlayerService.player
            val hasChapter = !listener.urlResolver.isDownloaded(listener.media!!.id, listener.chapterIndex)
            setProgressColors(hasChapter)
        }

        if(PlayerService.player.mode == 4) {
            setTitle(PlayerService.player.media, this.mediaNameText)
            val demo = commonData.lang.get(TextKey.demo)
            this.chapterNameText.text = demo
            val demosOf = commonData.lang.get(TextKey.demosOf)
            demoTitle.text = "$demosOf" + PlayerService.player.media!!.title
        }
        else if (lastMedia == null || lastMedia!!.id != PlayerService.player.media!!.id
            || PlayerService.player.mode == 3 && commonData.msgBundle.get("chapters") == null
        ) {
            loadChapters()
        } else {
            playCurrentChapter()
        }
    }

    fun shareMedia() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val media = PlayerService.player.media
        val shareText = commonData.lang.get(TextKey.shareText) + "\n\n"
        // The shared text is the localized intro, a blank line, the title, a blank line and the
        // share link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "${media!!.title}" + "\n\n" + media.shareLink)
        commonData.activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
        commonData.analytics.logMediaShare(media)
    }

    fun showBookAddedDialog() {
        val media = PlayerService.player.media
        MessageDialog(commonData.activity).apply {
            messageText.text = commonData.lang.get(TextKey.bookAdded)
            // The dialog's single button gets a listener that receives the dialog, the current
            // media and this PlayerUi.
            setButton(commonData.lang.get(TextKey.ok), PurchaseDialogClickListener(this, media, this@PlayerUi))
            show()
        }
    }

    fun openRegistration(registrationReason: String) {
        // The reason is stored under "regInfo" before the registration fragment is pushed.
        commonData.msgBundle.put("regInfo", registrationReason)
        commonData.activity.pushFragment(commonData.activity.fragmentStack.registerFragment)
    }

    fun openMediaPage() {
        // Skips the rating page when the activity has no window focus; otherwise the media goes
        // into the bundle and the player is hidden and collapsed before the fragment is pushed.
        if (!commonData.activity.hasWindowFocus()) return
        commonData.msgBundle.put("media", PlayerService.player.media)
        commonData.activity.playerState!!.hide()
        commonData.activity.playerState!!.collapse(false)
        commonData.activity.pushFragment(commonData.activity.fragmentStack.ratingFragment)
    }

    /**
     * One polling step: shows the player once ready or the loader before that, checks for the
     * chapter's end, then restarts progressTimer, which must already exist.
     */
    fun startTimer() {
        if (PlayerService.player.ready) {
            // lastPositionSec is taken from the duration only while it is 0. Whenever it equals the position in
            // whole seconds past 0, onPlaybackEnded runs.
            if (lastPositionSec == 0)
                lastPositionSec = PlayerService.player.player.duration.toInt() / 1000

            // The current position is also in whole seconds, so the end is detected when both
            // round down to the same second, for example 185 seconds of a 185.4 second chapter.
            val secs = PlayerService.player.player.currentPosition.toInt() / 1000

            if (lastPositionSec == secs && secs > 0) onPlaybackEnded()
            showPlayer()
        }
        else showLoader()
        progressTimer!!.start()
    }

    /**
     * Streams a chapter from its URL: sets the current chapter and index from chapterInfo, rebinds
     * the view, seeks to the saved second and hands the UI to the timer or the mini panel.
     */
    fun playChapter(chapter: Chapter, chapterInfo: ChapterPosition) {
        PlayerService.player.playUrl(PlayerService.player.media, chapter.url)
        PlayerService.player.chapter = chapters[chapterInfo.chapterNum]
        PlayerService.player.chapterIndex = chapterInfo.chapterNum
        playerView.setPlayer(null)
        playerView.setPlayer(PlayerService.player.player)
        PlayerService.player.player.seekTo((chapterInfo.sec * 1000).toLong())
        PlayerService.player.play()
        val pState = commonData.activity.playerState!!
        if (pState.expanded) {
            pendingPlay = true
            startTimer()
        } else {
            pState.minPanel!!.refreshState()
        }
    }

    /**
     * Hides the loader and enables the controller; in audio mode the controller is shown right
     * away so it stays visible.
     */
    fun showPlayer() {
        loaderLayer.visibility = View.INVISIBLE
        playerView.useController = true
        if (audioMode)  playerView.showController()
    }

    fun applyAudioMode() {
        if (audioMode) {
            audioModeIcon.visibility = View.GONE
            exitAudioModeIcon.visibility = View.VISIBLE
            cover.visibility = View.VISIBLE
            lCover.visibility = View.VISIBLE
            // A timeout of 0 keeps the controller from hiding on its own, and with hide-on-touch
            // off it stays up over the cover; leaving audio mode restores a 5 second timeout.
            playerView.controllerShowTimeoutMs = 0
            playerView.controllerHideOnTouch = false
            playerView.showController()
        } else {
            audioModeIcon.visibility = View.VISIBLE
            exitAudioModeIcon.visibility = View.GONE
            cover.visibility = View.GONE
            lCover.visibility = View.GONE
            playerView.controllerShowTimeoutMs = 5000
            playerView.controllerHideOnTouch = true
        }
    }

    fun postScroll(isOpen: Boolean) {
        // Posting defers the scroll until the scroll view's pending layout has run.
        scrollView.post(PostScrollTask(this, isOpen))
    }

    fun setProgressColors(canDownload: Boolean) {
        // Colors are ARGB: alpha 0x77 gives a half-transparent white, 0x33 a fainter one, so the
        // unplayed track is fainter when canDownload is true, which callers pass for chapters that
        // are not downloaded.
        progressBar.setBufferedColor(0x77FFFFFF.toInt())
        val unplayedColor = if (canDownload) 0x33FFFFFF else 0x77FFFFFF
        progressBar.setUnplayedColor(unplayedColor.toInt())
    }

    /**
     * Shows the loader and disables the controller so controls cannot be used while the player is
     * not ready.
     */
    fun showLoader() {
        loaderLayer.visibility = View.VISIBLE
        playerView.useController = false
    }
}
