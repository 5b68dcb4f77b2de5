/*
 * Shows a list of chapter cards in a RecyclerView and keeps each card in one of three states:
 * needs download, downloading, or downloaded and playable. onBindViewHolder fills the text, sets
 * an alternating side margin and picks a first state from the item's `checked` flag, then calls
 * bindProgress. bindProgress reads the download tasks of PlayerService.player.urlResolver, sets
 * the card's state and reschedules itself every 500 ms through a CountDownTimer while the holder
 * stays attached. When a download completes it marks the item checked, rewrites its subtitle and
 * may start playback through the player panel. onViewRecycled clears `attached` and cancels the
 * timer, which stops the polling for that holder.
 */
package app.ui.adapter

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.player.DeviceMetrics
import app.player.PlayerDragPanel
import app.ui.ClickDispatcher
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import model.Media

/**
 * The holders change `chapters` in place: they set `checked` and `subtitle` on its items, so these
 * changes stay in effect for later binds of the same position.
 */
class ChapterAdapter2(@JvmField val chapters: ArrayList<PaymentOption>, media: Media): RecyclerView.Adapter<ChapterAdapter2.ChapterHolder>() {

    /**
     * Set once in init from the AppState singleton; it supplies the activity and its player panel,
     * the language strings and the stored per-chapter progress.
     */
    @JvmField val commonData: AppState
    /**
     * Holds the Media passed to the constructor.
     */
    @JvmField val listener: Media

    /**
     * The holder is an inner class so it can read `chapters` and `commonData` without passing them
     * in.
     */
    inner class ChapterHolder(view: View): RecyclerView.ViewHolder(view) {
        @JvmField val adapter: ChapterAdapter2 = this@ChapterAdapter2
        val container: FrameLayout
        val chapterText: TextView
        val titleText: TextView
        val detailText: TextView
        /**
         * The pending re-poll timer; it is cancelled at the start of each bindProgress and in
         * onViewRecycled, so a holder runs at most one timer.
         */
        var countdown: CountDownTimer? = null
        @JvmField val loadingBar: ProgressBar
        val boxOne: ImageView
        val boxTwo: ImageView
        val boxThree: ImageView

        val downloadButton: ImageView
        val cancelButton: ImageView
        val timeBar: ProgressBar
        val playButton: ImageView
        val pauseButton: ImageView

        /**
         * Set to true in onBindViewHolder and to false in onViewRecycled; the timer checks it
         * before it polls again.
         */
        var attached = false

        init {

            container = view.findViewById(R.id.flContainer)
            chapterText = view.findViewById(R.id.tvChapter)

            titleText = view.findViewById(R.id.tvTitle)
            detailText = view.findViewById(R.id.tvDetail)

            loadingBar = view.findViewById(R.id.pbLoad)
            boxOne = view.findViewById(R.id.ivBox1)
            boxTwo = view.findViewById(R.id.ivBox2)
            boxThree = view.findViewById(R.id.ivBox3)

            downloadButton = view.findViewById(R.id.ivDownload)
            cancelButton = view.findViewById(R.id.ivCancel)
            timeBar = view.findViewById(R.id.pbTime)
            playButton = view.findViewById(R.id.ivPlay)
            pauseButton = view.findViewById(R.id.ivPause)
            view.setOnClickListener(PlayerItemClickListener(this, this@ChapterAdapter2))
            cancelButton.setOnClickListener(PlayerItemClickListener(this@ChapterAdapter2, this))
            downloadButton.setOnClickListener(ClickDispatcher(this))
        }

        // region display progress bar or play, pause button
        fun showLoading() {
            // Downloading state: the loader, the cancel button and the middle box show, and the
            // download button is hidden.
            detailText.visibility = View.VISIBLE
            loadingBar.visibility = View.VISIBLE
            boxOne.visibility = View.INVISIBLE
            boxTwo.visibility = View.VISIBLE
            boxThree.visibility = View.INVISIBLE
            downloadButton.visibility = View.GONE
            cancelButton.visibility = View.VISIBLE
            timeBar.visibility = View.VISIBLE
            val player = PlayerService.player
            // Looks up the chapter at the holder's current adapter position, not at the position
            // it was bound with.
            val currentChapter = chapters[adapterPosition].type
            // Shows pause only when the player is playing this same chapter, matched by id;
            // otherwise it shows play.
            if (player.isPlaying && player.chapter.id == currentChapter.id) {
                playButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.VISIBLE
                pauseButton.visibility = View.GONE
            }
        }

        fun showPlaying() {
            // Downloaded state: the loader and both download controls are hidden, and the two
            // outer boxes show.
            detailText.visibility = View.VISIBLE
            loadingBar.visibility = View.INVISIBLE
            boxOne.visibility = View.VISIBLE
            boxTwo.visibility = View.INVISIBLE
            boxThree.visibility = View.VISIBLE
            downloadButton.visibility = View.GONE
            cancelButton.visibility = View.GONE
            timeBar.visibility = View.VISIBLE
            val player = PlayerService.player
            val currentChapter = chapters[adapterPosition].type
            if (player.isPlaying && player.chapter.id == currentChapter.id) {
                playButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.VISIBLE
                pauseButton.visibility = View.GONE
            }
        }

        fun showDownload() {
            // Not-downloaded state: the download button and the middle box show.
            detailText.visibility = View.VISIBLE
            loadingBar.visibility = View.INVISIBLE
            boxOne.visibility = View.INVISIBLE
            boxTwo.visibility = View.VISIBLE
            boxThree.visibility = View.INVISIBLE
            downloadButton.visibility = View.VISIBLE
            cancelButton.visibility = View.GONE
            timeBar.visibility = View.VISIBLE
            val player = PlayerService.player
            val currentChapter = chapters[adapterPosition].type
            if (player.isPlaying && player.chapter.id == currentChapter.id) {
                playButton.visibility = View.GONE
                pauseButton.visibility = View.VISIBLE
            } else {
                playButton.visibility = View.VISIBLE
                pauseButton.visibility = View.GONE
            }
        }
        // endregion display progress bar or play, pause button

        fun setMediaType() {
            // Sets the player mode to 1 for the Audio panel and to 3 for the Video panel; any
            // other panel mode leaves it unchanged.
            if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Audio) PlayerService.player.mode = 1
            else if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Video) PlayerService.player.mode = 3
        }

        fun bindProgress(position: Int) {
            // Cancels the previous timer first so repeated binds don't stack polls.
            countdown?.cancel()
            // While the panel is collapsed it returns before the timer is scheduled, so polling
            // stops until the next bind.
            if (!commonData.activity.playerState!!.expanded) return
            val chapter = chapters[position].type
            val chapterId = chapter.id
            val player = PlayerService.player
            // -1 means no download task exists for this chapter
            var downloadProgress = -1
            // Only the first task whose chapter id matches counts, because of the break below.
            for (i in 0 until player.urlResolver.tasks.size) {
                val task = player.urlResolver.tasks[i]
                if (task.chapter.id == chapterId) {
                    // A matching task with no parts yet counts as 0 and so shows the downloading
                    // state.
                    if (task.parts == null) downloadProgress = 0
                    else {
                        var totalProgress = 0
                        // Integer average of the parts' progress; for example parts at 100, 100
                        // and 50 give 250 / 3 = 83.
                        for (j in task.parts.indices) totalProgress += task.parts[j].progress
                        totalProgress /= task.parts.size
                        // only a finished task reports 100
                        downloadProgress = if (totalProgress == 100) totalProgress - 1 else totalProgress
                        if (task.status == -1) downloadProgress = 100
                    }
                    break
                }
            }
            // -1 means no task, 0 to 99 means still downloading, and 100 means finished.
            when (downloadProgress) {
                -1 -> {
                    // With no task, both branches show the stored progress, but while this chapter
                    // plays they replace it with the playback percentage and store it; for example
                    // 30000 of 120000 gives 25.
                    if (!chapters[position].checked) {
                        showDownload()
                        downloadProgress = commonData.GI.chapterData.getProgress(chapter.id)
                        if (PlayerService.player.isPlaying && PlayerService.player.chapter.id == chapters[position].type.id) {
                            downloadProgress = (PlayerService.player.player.currentPosition * 100 / PlayerService.player.player.duration).toInt()
                            commonData.GI.chapterData.setProgress(chapters[position].type.id, downloadProgress)
                        }
                    } else {
                        showPlaying()
                        downloadProgress = commonData.GI.chapterData.getProgress(chapter.id)
                        if (PlayerService.player.isPlaying && PlayerService.player.chapter.id == chapters[position].type.id) {
                            downloadProgress = (PlayerService.player.player.currentPosition * 100 / PlayerService.player.player.duration).toInt()
                            commonData.GI.chapterData.setProgress(chapters[position].type.id, downloadProgress)
                        }
                    }
                    // A stored value of -1 hides the time bar.
                    setProgressDisplay(downloadProgress)
                }
                else -> when {
                    downloadProgress < 100 -> {
                        showLoading()
                        // State 1 makes the loader indeterminate and state 2 shows the exact
                        // percent; any other state leaves the loader unchanged.
                        when (PlayerService.player.urlResolver.stateOf(chapter.id)) {
                            1 -> loadingBar.isIndeterminate = true
                            2 -> {
                                loadingBar.isIndeterminate = false
                                loadingBar.setProgress(downloadProgress)
                            }
                        }
                    }
                    else -> {
                        // Marking the item checked makes later binds show the downloaded state
                        // even after the task is gone.
                        chapters[position].checked = true
                        showPlaying()
                        // Integer division by 60, so 150 gives 2 and any value under 60 gives 0,
                        // which clears the subtitle below.
                        var paymentPlayTime = chapters[position].type.duration / 60 // Minutes
                        chapters[position].subtitle = "$paymentPlayTime دقیقه"
                        if (paymentPlayTime == 0) chapters[position].subtitle = ""
                        detailText.text = chapters[position].subtitle
                        PlayerService.player.urlResolver.start(chapter.id)
                        PlayerService.player.urlResolver.resumeAll()
                        // Refreshes the panel's download label in audio mode or its download-all
                        // text in video mode.
                        pausePlayback()
                        // Playback starts only when the activity has focus, the panel is shown and
                        // expanded, and the player is not already ready and playing.
                        if (commonData.activity.hasWindowFocus() && commonData.activity.playerState!!.shown && commonData.activity.playerState!!.expanded) {
                            if (!(PlayerService.player.ready && PlayerService.player.isPlaying)) {
                                val positionID: Int = adapterPosition
                                val currentChapter = chapters[adapterPosition].type
                                // 1 or 3 from the panel mode, as a tapped chapter gets.
                                setMediaType()
                                // The start position is reset to 0 before the chapter is handed to
                                // the player.
                                PlayerService.player.position = 0
                                PlayerService.player.setChapter(currentChapter, positionID)
                                // Asks the active panel to post a scroll.
                                resumePlayback()
                            }
                        }

                    }
                }
            }
            // A single 500 ms wait with an empty onTick; onFinish binds again with the captured
            // `position`, but only while the holder is attached and still has an adapter position.
            countdown = object: CountDownTimer(500, 500) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    if (attached && adapterPosition != RecyclerView.NO_POSITION) bindProgress(position)
                }
            }
            countdown!!.start()
        }

        fun pausePlayback() {
            // Only the Audio and Video modes do anything here; the `!!` calls throw if the panel
            // state or that panel is null.
            if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Audio) {
                commonData.activity.playerState!!.audioPanel!!.updateDownloadLabel()
            } else if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Video) {
                commonData.activity.playerState!!.videoPanel!!.updateDownloadAllText()
            }
        }

        fun resumePlayback() {
            // Same mode dispatch as pausePlayback, calling postScroll(true) on the active panel.
            if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Audio) {
                commonData.activity.playerState!!.audioPanel!!.postScroll(true)
            } else if (commonData.activity.playerState!!.mode === PlayerDragPanel.PanelMode.Video) {
                commonData.activity.playerState!!.videoPanel!!.postScroll(true)
            }
        }

        fun setProgressDisplay(progress: Int) {
            // Only -1 hides the bar, and this method never shows it again; the show* methods make
            // it visible.
            when (progress) {
                -1 -> timeBar.visibility = View.GONE
                else -> timeBar.progress = progress
            }
        }
    }

    override fun onBindViewHolder(holder: ChapterHolder, position: Int) {
        val item = chapters[position]
        holder.titleText.setText(item.title)
        holder.detailText.setText(item.subtitle)
        holder.chapterText.setText(commonData.lang.get(TextKey.chapter))
        val tools = DeviceMetrics()
        // bad way to define margins for two side elements
        var params: LinearLayout.LayoutParams = holder.container.layoutParams as LinearLayout.LayoutParams
        // For example, on a phone 1080 px wide where dpToPixels(160) is 420, the space left is
        // 1080 - 840 = 240, and 240 / 3 - 240 / 4 = 80 - 60 = 20 px.
        var margin: Int = tools.getScreenWidth()
        if (tools.isTablet()) margin /= 2
        margin -= tools.dpToPixels(160).toInt() * 2 // decrease layout margins
        var margin1: Int = margin / 3
        var margin2: Int = margin / 4
        margin = margin1 - margin2
        var left = margin
        var right = 0
        // Even positions get the margin on the right and odd positions get it on the left.
        if (position % 2 == 0) {
            left = 0
            right = margin }
        params.setMargins(left, 0, right, 0)
        holder.container.layoutParams = params

        // First state from `checked` alone; bindProgress then corrects it from the live tasks.
        if (item.checked) holder.showPlaying() else holder.showDownload()
        // The stored progress is drawn at once so the bar doesn't wait for the first poll.
        val currentProgress: Int = commonData.GI.chapterData.getProgress(item.type.id)
        holder.setProgressDisplay(currentProgress)
        // Set before bindProgress so the timer's attached check passes.
        holder.attached = true

        holder.bindProgress(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterHolder {
        // The view is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycle_chapter, parent, false)
        return ChapterHolder(view);

    }

    override fun onViewRecycled(holder: ChapterHolder) {
        val chapterHolder = holder
        // Clearing the flag and cancelling the timer stops a recycled holder from polling for the
        // item it used to show.
        chapterHolder.attached = false
        chapterHolder.countdown?.cancel()
    }

    override fun getItemCount() = chapters.size

    init {
        commonData = AppState.getInstance()
        listener = media
    }
}
