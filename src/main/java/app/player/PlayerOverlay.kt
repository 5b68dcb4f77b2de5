/*
 * Drives a compact playback control bar. It binds the bar's views and button actions, fills in the
 * title, cover and chapter label from the shared player service, and keeps the progress bar and
 * play/pause icons in step with playback. Construction ends in refreshState, which for mode 1 may
 * first restore a saved chapter from the local database. That chapter plays from local storage,
 * from its stored link, or after a network request when the link is about to expire. refreshState
 * then hands off to updateProgress, which restarts the shared companion timer each time it runs.
 */
package app.player

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.core.ApiTask
import app.language.TextKey
import app.ui.ClickDispatcher
import app.ui.TitleViewsKt.setTitle
import com.bumptech.glide.Glide
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.EffectLayout
import ir.selsavio.app.views.Loader
import model.Chapter
import model.ChapterPosition
import network.api.ApiCall
import network.api.ApiClient
import network.api.ApiService
import java.util.Calendar

/**
 * Every view is looked up once from the given layout during init; later methods only reuse the
 * stored references.
 */
class PlayerOverlay(layout: LinearLayout) {
    /**
     * Both panels are copied from the activity's player state in refreshState; the !! uses below
     * expect whichever one matches the current panel mode to be present.
     */
    var mediaState: AudioPlayerView? = null
    var videoState: PlayerUi? = null
    private val deviceInfo = DeviceMetrics()
    private val commonData = AppState.getInstance()
    lateinit var controlsLayout: LinearLayout
    private lateinit var backButton:EffectLayout
    private lateinit var coverImage: ImageView
    lateinit var chapterNameView: TextView
    lateinit var mediaNameView: TextView
    private lateinit var nextButton:EffectLayout
    private lateinit var playButton:EffectLayout
    private lateinit var loader:Loader
    private lateinit var progressBar: ProgressBar
    lateinit var playIcon: ImageView
    lateinit var pauseIcon: ImageView
    private lateinit var closeButton: FrameLayout
    @JvmField
    var progressActive:Boolean = false

    init {
        controlsLayout = layout.findViewById(R.id.llViews)
        controlsLayout.visibility = View.GONE

        coverImage = layout.findViewById(R.id.ivImage)

        chapterNameView = layout.findViewById(R.id.tvChapterName)
        // Selecting the text views lets a marquee ellipsize, if the layout sets one, scroll long
        // names.
        chapterNameView.isSelected = true
        chapterNameView.text=""

        mediaNameView = layout.findViewById(R.id.tvMediaName)
        mediaNameView.isSelected = true
        mediaNameView.text=""

        backButton = layout.findViewById(R.id.flBack)
        backButton.setListener(SeekBackAction.INSTANCE)
        backButton.setHoverImage(layout.findViewById(R.id.ivBackH))

        nextButton = layout.findViewById(R.id.flNext)
        nextButton.setListener(SeekForwardShortcutAction.INSTANCE)
        nextButton.setHoverImage(layout.findViewById(R.id.ivNextH))

        playButton = layout.findViewById(R.id.flPlay)
        playButton.setListener(PlayPauseShortcutAction(this))
        playButton.setHoverImage(layout.findViewById(R.id.ivPlayH))

        loader = layout.findViewById(R.id.lvLoader)
        progressBar = layout.findViewById(R.id.pbTime)
        playIcon = layout.findViewById(R.id.ivPlay)
        pauseIcon = layout.findViewById(R.id.ivPause)
        playIcon.visibility = View.VISIBLE
        pauseIcon.visibility = View.INVISIBLE

        layout.findViewById<ImageView>(R.id.ivClose).setOnClickListener(
            ClickDispatcher(this))

        closeButton = layout.findViewById(R.id.flClose)
        // Tablets get no close button at all.
        if (deviceInfo.isTablet()){
            closeButton.visibility = View.GONE
        }

        // The timer lives in the companion, so all overlays share it; the previous overlay's timer
        // is cancelled before one bound to this instance replaces it.
        if(updateTimer!=null)
            updateTimer!!.cancel()
        updateTimer = AutoHideTimer(this)

        refreshState()
    }

    /**
     * Can call itself again after restoring a chapter; the second pass finds the chapter set and
     * goes on to the label and progress steps.
     */
    fun refreshState(){
        val panel = commonData.activity.playerState
        if (panel!=null){
            videoState = panel.videoPanel
            mediaState = panel.audioPanel
        }

        controlsLayout.visibility = View.VISIBLE

        progressBar.progress = 0

        // The service must already hold a player instance; with no media loaded, the bar stays
        // visible but blank.
        val state = PlayerService.player!!
        if(state.media == null)
            return
        val media = state.media!!

        chapterNameView.text = ""
        setTitle(media,mediaNameView)
        Glide.with(commonData.activity)
            .load(media.thumbnailLink)
            .into(coverImage)

        // Mode 1 with no chapter means a saved position may need restoring; the loader stays up
        // until a later pass hides it.
        if(state.chapter == null && state.mode== 1) {
            showLoader()

            val chapterDao = commonData.db.chapterDao()
            val chapters = chapterDao.getByMediaId(media.id)
            if(chapters.isNotEmpty()) {
                // Stored in the shared bundle because applyChapter reads the list back from there,
                // possibly after an asynchronous request.
                commonData.msgBundle["chapters"] = chapters

                val info = state.getLastInfo()
                // A mediaId of 0 means nothing was saved, so nothing starts and the loader remains
                // shown.
                if (info.mediaId != 0) {
                    val index = info.chapterNum
                    state.chapterIndex = index
                    // chapterNum indexes the list straight, so it must be a valid position in the
                    // chapters loaded for this media.
                    val chapter = chapters[index]
                    state.chapter = chapter
                    state.introActive = chapter.isIntro

                    if(state.urlResolver.isDownloaded(media.id, index)){
                        state.urlResolver.prepareLocal(media.id, index)

                        state.startChapter(media,chapter, state.chapterIndex)

                        // Saved seconds become milliseconds for the player, e.g. 95 becomes 95000.
                        state.player!!.seekTo((info.sec*1000).toLong())

                        mediaState!!.currentMedia = media
                        mediaState!!.chapterIndex = index
                        setTitle(media,mediaState!!.mediaNameView)
                        mediaState!!.chapterNameView.text = chapter.title
                        mediaState!!.loadCover()
                        refreshState()
                    }else{
                        // Current time in epoch seconds, to compare with the chapter's expiry
                        // timestamp.
                        val now = Calendar.getInstance().getTimeInMillis() / 1000
                        // A link counts as stale if it expires within 20 seconds. For example, now
                        // 1000 and expTs 1015 gives 1020 >= 1015, so a fresh list is fetched.
                        // expTs must not be null here.
                        if (now + 20 >= chapter.expTs!!) {// get url from back_end
                            val call = ApiClient.INSTANCE.client.create(ApiService::class.java)
                                .getChapters(commonData.token, media.id)
                            val apiCall = ApiCall(call)
                            // The task gets this overlay together with the chapter and saved
                            // position, so the restore can continue once the response arrives.
                            apiCall.setListener(ApiTask(apiCall, this, chapter, info)).start()
                        }else{
                            applyChapter(chapter, info)
                        }
                    }
                }
            }
            return
        }else if(state.chapter == null && state.mode== 3){
            showLoader()
            return
        }

        // modes 2 and 4 show the demo label
        when (state.mode) {
            2 -> {
                chapterNameView.text = commonData.lang[TextKey.demo]
            }
            1, 3 -> {
                chapterNameView.text = state.chapter!!.title
            }
            4 -> {
                chapterNameView.text = commonData.lang[TextKey.demo]
            }
        }

        // Marks progress tracking active before the first update, which also restarts the timer.
        progressActive = true
        updateProgress()
    }

    /**
     * Plays the given chapter's link, then takes the chapter object from the stored list at the
     * saved index. It seeks to the saved second, syncs the audio panel and refreshes the bar.
     */
    fun applyChapter(chapter: Chapter, info: ChapterPosition){
        val chapters = commonData.msgBundle["chapters"] as List<Chapter>
        val state = PlayerService.player!!
        state.playUrl(state.media,chapter.url)
        // The passed chapter only supplies the URL; the state keeps the list entry at
        // info.chapterNum.
        state.chapter = chapters[info.chapterNum]
        state.chapterIndex = info.chapterNum

        state.player!!.seekTo((info.sec*1000).toLong())

        mediaState!!.currentMedia = state.media!!
        mediaState!!.chapterIndex = info.chapterNum
        setTitle(state.media,mediaState!!.mediaNameView)
        mediaState!!.chapterNameView.text = state.chapter!!.title
        mediaState!!.loadCover()
        refreshState()
    }

    /**
     * Progress is written in thousandths of the duration. Audio mode caches the duration on the
     * audio panel, and video mode keeps it in the video panel's lastPositionSec.
     */
    fun updateProgress(){
        val panel = commonData.activity.playerState!!
        if (panel.mode == PlayerDragPanel.PanelMode.Audio) {
            val playerService = PlayerService.player!!
            if(playerService.ready){
                // A duration of 0 means it is not known yet; it is read once from the player in
                // whole seconds.
                if (mediaState!!.duration == 0){
                    mediaState!!.duration = playerService.player!!.duration.toInt() / 1000
                }
                val position = playerService.player!!.currentPosition / 1000
                if (mediaState!!.duration != 0){
                    // For example, position 30 s and duration 120 s give 30 * 1000 / 120 = 250.
                    progressBar.setProgress(((position * 1000)/mediaState!!.duration).toInt())
                }

                // The end is detected at whole-second granularity. The finish callback runs only
                // while the panel is shown, but tracking stops either way.
                if (mediaState!!.duration.toLong() == position && position > 0){
                    progressActive = false
                    if (panel.shown)
                        mediaState!!.onPlaybackFinished()
                }
                hideLoader()
            }else{
                progressBar.progress = 0
                showLoader()
            }
            if (playerService.isPlaying()) {
                playIcon.visibility = View.INVISIBLE
                pauseIcon.visibility = View.VISIBLE
            } else {
                playIcon.visibility = View.VISIBLE
                pauseIcon.visibility = View.INVISIBLE
            }

            // During an intro the seek buttons are dimmed to half opacity; only their look changes
            // here.
            if(playerService.introActive) {
                backButton.alpha = 0.5f
                nextButton.alpha = 0.5f
            }else{
                backButton.alpha = 1f
                nextButton.alpha = 1f
            }
        }else if (panel.mode == PlayerDragPanel.PanelMode.Video) {
            val playerService = PlayerService.player!!
            if(playerService.ready){
                // An unset value of 0 is filled from the player's duration, just as the audio
                // branch does.
                if (videoState!!.lastPositionSec == 0)
                    videoState!!.lastPositionSec = playerService.player!!.duration.toInt() / 1000
                val position = playerService.player!!.currentPosition / 1000
                if (videoState!!.lastPositionSec != 0){
                    progressBar.setProgress(((position * 1000)/videoState!!.lastPositionSec).toInt())
                }

                if (videoState!!.lastPositionSec.toLong() == position && position > 0){
                    progressActive = false
                    if (panel.shown)
                        videoState!!.onPlaybackEnded()
                }
                hideLoader()
            }else{
                progressBar.progress = 0
                showLoader()
            }
            if (playerService.isPlaying()) {
                playIcon.visibility = View.INVISIBLE
                pauseIcon.visibility = View.VISIBLE
            } else {
                playIcon.visibility = View.VISIBLE
                pauseIcon.visibility = View.INVISIBLE
            }
        }
        // Runs after either branch, and even when the panel is in neither mode, so each update
        // restarts the shared countdown.
        updateTimer!!.start()
    }

    /**
     * The loader and the play button take turns in the same spot, so exactly one of them is
     * visible.
     */
    fun showLoader(){
        loader.visibility = View.VISIBLE
        playButton.visibility = View.GONE
    }

    fun hideLoader(){
        loader.visibility = View.GONE
        playButton.visibility = View.VISIBLE
    }

    companion object{
        /**
         * Static and Java-visible so one countdown outlives individual overlays; init cancels and
         * replaces it.
         */
        @JvmField
        var updateTimer : CountDownTimer? = null
    }
}
