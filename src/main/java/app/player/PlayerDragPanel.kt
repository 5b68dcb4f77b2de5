/*
 * Drives a player panel that moves inside a FrameLayout by changing its top and left margins.
 * Vertical drags move it between a collapsed strip near the bottom and an expanded position, and
 * horizontal drags of the collapsed strip swipe it away. onPress, onDrag and onRelease classify
 * each gesture through dragState, then call expand, collapse or slideHorizontally. The animation
 * end listeners update the activity and the overlay. mode picks whether audioPanel or videoPanel
 * is used, and those fields are dereferenced with !!, so show must have run for the current mode
 * first.
 */
package app.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.popup.ApiCallback
import app.ui.ClickDispatcher
import app.ui.TouchListener
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import network.api.ApiCall
import network.api.ApiClient
import network.api.ApiService
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PlayerDragPanel {

    enum class PanelMode {
        Audio, Video
    }

    @JvmField
    val commonData: AppState = AppState.instance

    /**
     * Root layout in the activity that is moved through its margins; its FrameLayout params are
     * read and rewritten on every drag and animation step.
     */
    var dragLayout: LinearLayout

    var dragView: LinearLayout

    @JvmField
    val layoutMetrics = DeviceMetrics()

    var maxLayout: LinearLayout
    val apiService: ApiService
    @JvmField
    var expanded: Boolean
    @JvmField
    var mode: PanelMode
    @JvmField
    var shown: Boolean
    var touchStartX: Float = 0.toFloat()
    var touchStartY: Float = 0.toFloat()
    var touchListener: View.OnTouchListener

    @JvmField
    var minPanel: PlayerOverlay
    var dragState: Int = 0

    /**
     * Animates the drag layout's top margin to target, and on end applies the expanded or
     * collapsed state according to the value expanded has at that moment.
     */
    fun animateTopMargin(target: Int) {
        val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams

        val animator = ValueAnimator.ofInt(rlp.topMargin, target)
        animator.interpolator = LinearInterpolator()
        // 1 selects the top margin animation
        animator.addUpdateListener(MarginListener(rlp, this, 1))

        // Duration scales with distance, so a full usable-height move takes about 280 ms; e.g.
        // 1850 px on a 2000 px screen gives 1850*280/2000 = 259 ms.
        val animationDuration = (Math.abs(rlp.topMargin - target) * 280 / layoutMetrics.getUsableHeight()).toLong()

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (expanded) {
                    if (!layoutMetrics.isTablet())
                        commonData.activity.onPlayerExpanded()

                    commonData.activity.getPlayerOverlay().alpha = 1f
                    PlayerDragPanel.BookmarkSyncTimer(this@PlayerDragPanel).start()
                } else {
                    commonData.activity.onPlayerCollapsed()
                    commonData.activity.getPlayerOverlay().alpha = 0f
                    commonData.activity.getPlayerOverlay().visibility = View.GONE
                }
            }
        })

        animator.duration = animationDuration
        animator.start()
    }

    /**
     * Marks the panel collapsed and resets the active panel's transient state: the audio expand
     * menu is closed with its sub-icons faded out, or video pendingPlay is cleared.
     */
    fun collapse(animate: Boolean) {
        expanded = false
        minPanel.refreshState()

        if (mode == PanelMode.Audio) {
            audioPanel!!.started = false
            val expandMenu = audioPanel!!.expandMenu
            expandMenu.expanded = false

            for (i in 0 until expandMenu.subIds.size) {
                expandMenu.ivSubs[i].alpha = 0f
            }

        } else if (mode == PanelMode.Video) {
            videoPanel!!.pendingPlay = false
        }

        // The collapsed position leaves a 120 dp strip above the usable bottom on phones and a 60
        // dp strip on tablets; e.g. 2000 px usable with 60 dp = 150 px gives 1700 or 1850.
        var hiddenTopMargin = layoutMetrics.getUsableHeight() - layoutMetrics.dpToPixels(120).toInt()
        if (layoutMetrics.isTablet()) {
            hiddenTopMargin = layoutMetrics.getUsableHeight() - layoutMetrics.dpToPixels(60).toInt()
        }

        if (animate) {
            animateTopMargin(hiddenTopMargin)
        } else {
            // Without animation, this applies the same end state that the animation listener
            // applies for a collapse.
            val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams
            rlp.topMargin = hiddenTopMargin
            dragLayout.layoutParams = rlp
            commonData.activity.onPlayerCollapsed()
            commonData.activity.getPlayerOverlay().visibility = View.GONE
            commonData.activity.getPlayerOverlay().alpha = 0f
        }
    }

    /**
     * Does nothing while the player has no media; otherwise it shows the overlay first so its
     * alpha can fade in, then moves the layout to a -60 dp top margin.
     */
    fun expand(animate: Boolean) {
        if (PlayerService.player!!.media == null)
            return

        expanded = true
        commonData.activity.getPlayerOverlay().visibility = View.VISIBLE
        val minTopMargin = -layoutMetrics.dpToPixels(60).toInt()

        if (animate) {
            animateTopMargin(minTopMargin)
        } else {
            val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams
            rlp.topMargin = minTopMargin
            dragLayout.layoutParams = rlp

            if (!layoutMetrics.isTablet()) {
                commonData.activity.onPlayerExpanded()
            }

            commonData.activity.getPlayerOverlay().alpha = 1f
            syncBookmarks()
        }

    }

    /**
     * Ends a horizontal slide by clearing the side margins. A swiped-off panel pauses and hides
     * the player and the panel; a panel that snapped back resets to Init and expands.
     */
    private class ExpandEndListener(private val rlp: FrameLayout.LayoutParams, private val hide: Boolean, private val panel: PlayerDragPanel) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            rlp.leftMargin = 0
            rlp.rightMargin = 0

            if (hide) {
                PlayerService.player!!.pause()
                PlayerService.player!!.hideService()
                panel.hide()
            } else {
                panel.dragState = 0
                panel.expand(true)
            }
        }
    }

    /**
     * One-shot 10 ms timer; only onFinish does work, running syncBookmarks once.
     */
    private class BookmarkSyncTimer(private val panel: PlayerDragPanel) : CountDownTimer(10, 10) {
        override fun onTick(millisUntilFinished: Long) {

        }
        override fun onFinish() {
            panel.syncBookmarks()
        }
    }

    fun hide() {
        shown = false
        dragLayout.visibility = View.GONE
        commonData.activity.getPlayerOverlay().visibility = View.GONE
        commonData.activity.updateContainerMargin()
    }

    @JvmField
    var audioPanel: AudioPlayerView? = null
    @JvmField
    var videoPanel: PlayerUi? = null

    init {
        apiService = ApiClient.INSTANCE.client.create(ApiService::class.java)
        expanded = false
        shown = false
        mode = PanelMode.Video

        dragLayout = commonData.activity.findViewById(R.id.llDragPlayer)
        touchListener = TouchListener(this)
        dragLayout.setOnTouchListener(touchListener)

        // The extra 60 dp lets the layout sit at a -60 dp top margin when expanded and still reach
        // the usable bottom.
        val height = layoutMetrics.getUsableHeight() + layoutMetrics.dpToPixels(60).toInt()
        dragLayout.layoutParams.height = height

        commonData.activity.getPlayerOverlay().setOnClickListener(ClickDispatcher(this))

        val view = commonData.activity.layoutInflater.inflate(R.layout.view_drag_player, null)

        dragView = view as LinearLayout

        minPanel = PlayerOverlay(dragView.findViewById<View>(R.id.llMin) as LinearLayout)
        maxLayout = dragView.findViewById<View>(R.id.llMax) as LinearLayout

        dragLayout.addView(dragView)
    }

    /**
     * Builds a new audio or video panel in maxLayout only when maxLayout's tag differs from the
     * mode, then makes the panel visible and arms a new gesture.
     */
    fun show() {

        shown = true
        if (mode == PanelMode.Audio) {
            if (maxLayout.tag != PlayerDragPanel.PanelMode.Audio) {
                maxLayout.removeAllViews()
                audioPanel = AudioPlayerView(maxLayout)
            }
        } else if (mode == PanelMode.Video) {
            if (maxLayout.tag != PlayerDragPanel.PanelMode.Video) {
                maxLayout.removeAllViews()
                videoPanel = PlayerUi(maxLayout)
            }
        }

        dragLayout.visibility = View.VISIBLE
        commonData.activity.getPlayerOverlay().visibility = View.VISIBLE
        commonData.activity.updateContainerMargin()

        dragState = DragState.Init
    }

    /**
     * Moves the layout with the finger. The first qualifying move after onPress locks the gesture
     * to horizontal or vertical, and it stays locked until the next onPress or the end of a slide.
     */
    fun onDrag(event: MotionEvent) {

        if (PlayerService.player!!.media == null)
            return

        val x = event.x - touchStartX
        val y = event.y - touchStartY

        val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams

        // A horizontal swipe is accepted only when the panel is collapsed and sits exactly at the
        // phone collapsed margin; otherwise a mostly horizontal move leaves the state at Init and
        // is tested again on the next move.
        if (dragState == DragState.Init && Math.abs(x) > Math.abs(y)
                && !expanded) {

            val hiddenTopMargin = layoutMetrics.getUsableHeight() - layoutMetrics.dpToPixels(120).toInt()
            if (rlp.topMargin == hiddenTopMargin) {
                dragState = DragState.DragHorizontal
            }
        }

        if (dragState == DragState.Init && Math.abs(x) <= Math.abs(y)) {
            dragState = DragState.DragVertically
        }

        if (dragState == DragState.DragHorizontal) {

            rlp.leftMargin = rlp.leftMargin + x.toInt()
            rlp.rightMargin = -rlp.leftMargin
        } else if (dragState == DragState.DragVertically) {

            rlp.topMargin = rlp.topMargin + y.toInt()
            val maxTopMargin = layoutMetrics.getUsableHeight()

            // Clamps the top margin between -60 dp and the usable height minus the collapsed strip
            // (60 dp on tablets, 120 dp on phones), matching the positions set by expand and
            // collapse.
            if (layoutMetrics.isTablet()) {
                if (rlp.topMargin + layoutMetrics.dpToPixels(60) < 0)
                    rlp.topMargin = -layoutMetrics.dpToPixels(60).toInt()
                if (rlp.topMargin + layoutMetrics.dpToPixels(60) > maxTopMargin)
                    rlp.topMargin = maxTopMargin - layoutMetrics.dpToPixels(60).toInt()
            } else {
                if (rlp.topMargin + layoutMetrics.dpToPixels(60) < 0)
                    rlp.topMargin = -layoutMetrics.dpToPixels(60).toInt()
                if (rlp.topMargin + layoutMetrics.dpToPixels(120) > maxTopMargin)
                    rlp.topMargin = maxTopMargin - layoutMetrics.dpToPixels(120).toInt()
            }

            commonData.activity.getPlayerOverlay().visibility = View.VISIBLE
            updateAlpha(rlp.topMargin)
            updateBottomMargin(rlp.topMargin)
        }

        dragLayout.layoutParams = rlp
    }

    /**
     * Clears startY on the active panel's scroll view, then finishes the gesture. A horizontal
     * swipe beyond 20 dp slides off in the finger's direction, and a shorter one slides back. A
     * vertical drag expands on upward or zero movement and collapses otherwise. A tap expands a
     * collapsed panel.
     */
    fun onRelease(event: MotionEvent) {

        if (mode == PanelMode.Audio) {
            val scrollView = audioPanel!!.scrollView
            scrollView.startY = null
        } else if (mode == PanelMode.Video) {
            val scrollView = videoPanel!!.scrollView
            scrollView.startY = null
        }

        if (dragState == DragState.DragHorizontal) {

            val x = event.x - touchStartX
            val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams

            if (Math.abs(rlp.leftMargin) > layoutMetrics.dpToPixels(20)) {

                val pos = if (x <= 0) -layoutMetrics.getScreenWidth() else layoutMetrics.getScreenWidth()
                slideHorizontally(pos, true)
            } else {
                slideHorizontally(0, false)
            }
        } else if (dragState == DragState.DragVertically) {

            val y = event.y - touchStartY
            if (y <= 0) {
                expand(true)
            } else {
                collapse(true)
            }

        } else if (dragState == DragState.Init) {

            if (!expanded) {
                expand(true)
            }
        }
    }

    /**
     * Animates leftMargin to pos; ExpandEndListener then hides the player when hide is true, or
     * expands the panel again otherwise.
     */
    fun slideHorizontally(pos: Int, hide: Boolean) {
        val rlp = dragLayout.layoutParams as FrameLayout.LayoutParams
        val animator = ValueAnimator.ofInt(rlp.leftMargin, pos)
        animator.interpolator = LinearInterpolator()
        // 0 selects the left margin animation
        animator.addUpdateListener(MarginListener(rlp, this, 0))

        // Speed is 2 dp per ms; e.g. sliding 980 px with 2 dp = 5 px takes 196 ms, and a zero
        // distance gives a zero duration.
        val animationDuration = (Math.abs(rlp.leftMargin - pos) / layoutMetrics.dpToPixels(2)).toLong()

        animator.addListener(ExpandEndListener(rlp, hide, this))

        animator.duration = animationDuration
        animator.start()

    }

    /**
     * Resets minPanel's progress and controls and refreshes the active panel. Then, only when
     * mobile isn't "missing" and a network is active, it uploads removed bookmark ids and new
     * bookmarks in one call.
     */
    fun syncBookmarks() {
        minPanel.progressActive = false
        minPanel.controlsLayout.visibility = View.GONE

        if (mode == PanelMode.Audio) {
            audioPanel!!.updateBottomControls()
        } else if (mode == PanelMode.Video) {
            videoPanel!!.refreshView()
        }

        if (commonData.mobile == "missing" || !AppUtils.isNetworkConnected(commonData.activity))
            return

        var removableBookmarks: String? = null
        val removedItems = commonData.db.bookmarkDao().removedBookmarks

        if (removedItems.size != 0) {

            var removedIds = ""
            for (item in removedItems) {
                removedIds += item.id.toString() + ','.toString()
            }

            // Drops the trailing comma; ids 4 and 9 give "4,9," and then "4,9".
            removedIds = removedIds.substring(0, removedIds.length - 1)

            removableBookmarks = removedIds
        }

        var newBookmarks: String? = null
        val newItems = commonData.db.bookmarkDao().newBookmarks

        if (newItems.size != 0) {

            val newItemsObj = JSONArray()

            for (item in newItems) {
                val obj = JSONObject()
                try {
                    obj.put("mediaId", item.media.id)
                    obj.put("chapterId", item.chapter.id)
                    obj.put("sec", item.sec)
                    obj.put("comment", "")
                } catch (e: JSONException) {
                }

                newItemsObj.put(obj)
            }

            newBookmarks = newItemsObj.toString()
        }

        val caller = apiService.syncBookmarks(commonData.token, newBookmarks, removableBookmarks)

        val apiCall = ApiCall(caller)
        apiCall.setListener(ApiCallback(apiCall, this)).start()
    }

    // Slides the bottom bar out of view while the player is dragged towards the top
    fun updateBottomMargin(topMargin: Int) {

        if (layoutMetrics.isTablet())
            return

        val maxTopMargin = layoutMetrics.getUsableHeight()
        val bottomMargin = layoutMetrics.dpToPixels(60)
        val topCollapseMargin = layoutMetrics.dpToPixels(60 * 2)

        val bottomBar = commonData.activity.bottomBar
        val llRlp = bottomBar.layoutParams as LinearLayout.LayoutParams

        // A linear map from top margin to bar margin. With 2000 px usable and 60 dp = 150 px,
        // topMargin 1700 gives 0 (bar fully shown) and -150 gives about -163 (bar pushed below the
        // screen).
        llRlp.bottomMargin = (bottomMargin / (maxTopMargin - topCollapseMargin) * topMargin - bottomMargin).toInt()

        bottomBar.layoutParams = llRlp
    }

    /**
     * Sets the overlay alpha from the top margin so that it is 0 at the collapsed position and 1
     * at the expanded one.
     */
    fun updateAlpha(topMargin: Int) {
        val height = (layoutMetrics.getUsableHeight() - topMargin).toFloat()
        val maxTopMargin = layoutMetrics.getUsableHeight()
        val bottomMargin = layoutMetrics.dpToPixels(60)
        val topCollapseMargin = layoutMetrics.dpToPixels(60 * 2)
        var offset = bottomMargin
        var divider = maxTopMargin.toFloat()

        if (!layoutMetrics.isTablet()) {
            offset = topCollapseMargin
            divider = maxTopMargin - bottomMargin
        }

        // Phone example with 2000 px usable and 60 dp = 150 px: topMargin 1700 gives
        // (300-300)/1850 = 0, and -150 gives (2150-300)/1850 = 1.
        val alpha = (height - offset) / divider

        commonData.activity.getPlayerOverlay().alpha = alpha

    }

    /**
     * Starts a gesture by setting the state back to Init and recording the touch origin for onDrag
     * and onRelease.
     */
    fun onPress(event: MotionEvent) {

        dragState = DragState.Init
        touchStartX = event.x
        touchStartY = event.y

    }

    private object DragState {
        internal val Init = 0
        internal val DragHorizontal = 1
        internal val DragVertically = 2
    }
}
