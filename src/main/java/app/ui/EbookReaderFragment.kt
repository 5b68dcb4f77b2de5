/*
 * Shows an e-book as one long styled string, read either paged in a ViewPager2 or scrolled in a
 * ScrollView, with settings for theme, font, text size and brightness, coloured highlights and
 * bookmark sync. loadChapters joins the chapters into commonData.eBook.title and records each
 * chapter's start offset in ranks. setStyledText then puts highlight and chapter-title spans on
 * that string, and paginate measures it with a StaticLayout into page start offsets in points.
 * PageAdapter slices those offsets into page fragments, and goToPage maps a page to a pager item
 * or a scroll position. Most state lives in commonData.eBook and commonData.msgBundle, which the
 * listener classes wired in onCreateView also read, so those values must be filled before the
 * listeners and the adapter use them. commonData.eBook.textColor holds the view mode (1 scrolled,
 * 2 paged), and commonData.eBook.backgroundColor holds the source mode (1 chapters from the local
 * database or the API, 2 the demo list).
 */
package app.ui

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.language.TextKey
import app.media.ScrollRunnable
import app.player.AppUtils
import app.player.CallbackTimer
import app.player.DeviceMetrics
import app.player.MarginListener
import app.player.NumberFormatter
import ir.selsavio.app.R
import ir.selsavio.app.services.PlayerService
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.ExpandMenu
import ir.selsavio.app.views.Loader
import model.Lookup
import model.Media
import model.Highlight
import model.Note
import model.Track
import network.api.ApiCall
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Reader fragment that builds its views only once and keeps them, so a later onCreateView call
 * only attaches a fresh PageAdapter before refreshContent runs again.
 */
class EbookReaderFragment : BaseFragment() {

    lateinit var rootLayout: FrameLayout

    lateinit var loader: Loader

    lateinit var measureView: TextView

    lateinit var pager: ViewPager2
    lateinit var adapter: PageAdapter

    lateinit var topBar: FrameLayout
    lateinit var menu: ExpandMenu
    lateinit var topChaptersIcon: ImageView
    lateinit var topCommentsIcon: ImageView
    lateinit var topBookmarkIcon: ImageView
    lateinit var topTickIcon: ImageView

    lateinit var bottomLayout: FrameLayout
    lateinit var pageSeekBar: AppCompatSeekBar
    lateinit var pageLabel: TextView
    lateinit var contentScroll: ScrollView
    lateinit var contentView: TextView

    lateinit var pagesVerticalLayout: FrameLayout
    lateinit var thumbView: View
    var chaptersStyled = false

    var pageScale = 0.0f
    /**
     * Page number counted from 1, as goToPage uses it; paginate resets it to 0, and onViewReady
     * saves it under the msgBundle key ebookPage.
     */
    @JvmField var currentPage = 0
    /**
     * Height in dp that paginate subtracts from the usable screen height for each page; applyFont
     * sets it per font, from 60 to 90.
     */
    var textPercent = 0
    /**
     * Source mode and book that the current text and pagination were built for; refreshContent
     * skips loadChapters while both still match commonData.eBook.
     */
    var cachedMode = 0
    var cachedBook: Media? = null
    @JvmField var baseTextSize = 0.0f
    @JvmField var lastOffset = 0.0f
    /**
     * When true, the next toggleBars call only clears this flag and leaves the bars as they are.
     */
    @JvmField var skipToggle = false
    /**
     * Set to true by showBars and false by hideBars; toggleBars reads it to choose which of the
     * two to call next.
     */
    @JvmField var barsHidden = false

    lateinit var settingsLayout: LinearLayout
    lateinit var settingsTitle: TextView
    lateinit var themeIcon1: ImageView
    lateinit var themeIcon2: ImageView
    lateinit var themeIcon3: ImageView
    lateinit var themeIcon4: ImageView
    lateinit var backLightLabel: TextView
    lateinit var backLightSeekBar: AppCompatSeekBar
    lateinit var fontSizeSeekBar: AppCompatSeekBar
    lateinit var fontLabel: TextView
    lateinit var fontButton1: TextView
    lateinit var fontButton2: TextView
    lateinit var fontButton3: TextView
    lateinit var fontButton4: TextView
    lateinit var fontSizeLabel: TextView
    lateinit var verticalIcon: ImageView
    lateinit var horizontalIcon: ImageView
    lateinit var hideSettingsView: View

    lateinit var selectionPanel: FrameLayout
    lateinit var selectionSearchIcon: ImageView
    lateinit var selectionRemoveIcon: ImageView

    val dimens = DeviceMetrics()

    override fun onBack() {
        // An open popup is closed first, so back only pops the fragment when no popup is showing.
        if (popupManager.showing) {
            popupManager.setShown(false)
        } else
            commonData.activity.popFragment()
    }

    override fun onViewReady() {
        // Stores the current page so that refreshContent later starts its page-restore timer, and
        // detaches the adapter from the pager.
        commonData.msgBundle.put("ebookPage", currentPage)
        pager.adapter = null
        commonData.activity.showBottomBar()

        // On tablets the player bar is shown again, in its collapsed form.
        if (dimens.isTablet()) {

            commonData.activity.playerState?.show()
            commonData.activity.playerState?.collapse(false)
        }
    }

    override fun refreshContent() {

        // Runs from onCreateView and may run again later, so it does nothing once the fragment has
        // no view.
        if (view == null)
            return

        commonData.activity.hideBottomBar()

        // Playback is paused and its service and player bar are hidden while the book is open.
        PlayerService.player?.pause()
        PlayerService.player?.hideService()
        commonData.activity.playerState?.hide()

        settingsTitle.text = commonData.lang[TextKey.settingTab]
        backLightLabel.text = "${commonData.lang[TextKey.backLight]}:"
        fontLabel.text = "${commonData.lang[TextKey.font]}:"
        fontButton1.text = commonData.lang[TextKey.eBookFont1]
        fontButton2.text = commonData.lang[TextKey.eBookFont2]
        fontButton3.text = commonData.lang[TextKey.eBookFont3]
        fontButton4.text = commonData.lang[TextKey.eBookFont4]
        fontSizeLabel.text = "${commonData.lang[TextKey.fontSize]}:"

        // Same book in the same source mode: the existing text and points are reused, and if a
        // page was saved, EbookPageAction runs after 10 ms. Otherwise the chapters are rebuilt and
        // repaginated.
        if (commonData.eBook.product == cachedBook && commonData.eBook.backgroundColor == cachedMode) {

            if (commonData.msgBundle["ebookPage"] != null)
                CallbackTimer(EbookPageAction(this), 10).start()

        } else {
            loadChapters()
        }

        // Bookmark changes are sent only in the database source mode and only while a network
        // connection is present.
        if (commonData.eBook.backgroundColor == 1 && AppUtils.isNetworkConnected(commonData.activity)) {

            var removedIds: String? = null
            val removed = commonData.db.eBookmarkDao().removedBookmarks
            // Removed bookmark ids are joined with commas and the trailing comma is cut off, so
            // ids 4, 7 and 9 give "4,7,9"; an empty list leaves the value null.
            if (!removed.isEmpty()) {
                var ids = ""
                for (j in removed.indices)
                    ids += "${removed[j].id},"
                removedIds = ids.substring(0, ids.length - 1)
            }

            var newIds: String? = null
            val newBookmarks = commonData.db.eBookmarkDao().newBookmarks
            // Each new bookmark becomes one JSON object with an empty comment; the array is sent
            // as a string, or as null when there are no new bookmarks.
            if (!newBookmarks.isEmpty()) {

                val ja = JSONArray()
                for (j in newBookmarks.indices) {

                    val jo = JSONObject()
                    // A JSONException from put is ignored, and the object is still added with
                    // whatever fields were set before the failure.
                    try {
                        jo.put("mediaId", newBookmarks[j].media.id)
                        jo.put("chapterId", newBookmarks[j].chapter.id)
                        jo.put("start", newBookmarks[j].start)
                        jo.put("end", newBookmarks[j].end)
                        jo.put("colorNum", newBookmarks[j].colorNum)
                        jo.put("type", newBookmarks[j].type)
                        jo.put("comment", "")

                    } catch (ignored: JSONException) {
                    }

                    ja.put(jo)
                }

                newIds = ja.toString()
            }

            // Both id values are passed even when null, and a ChapterBookmarkTask with mode 0 is
            // the listener for the sync call.
            val call = getApiInterface().syncEBookmarks(commonData.token, newIds, removedIds)
            val request = ApiCall(call)
            request.setListener(ChapterBookmarkTask(request, this, 0)).start()
        }

        // The bars start in their resting layout without animation, and MusicStopAction runs 2
        // seconds later.
        showBars(false)
        CallbackTimer(MusicStopAction(this), 2000).start()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is kept in the fragment's view field, so every lookup and listener
        // below is set up only on the first creation.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_book_reader, container, false)
            init()

            rootLayout = view!!.findViewById(R.id.flParent)

            loader = view!!.findViewById(R.id.lvLoader)
            val tint = ContextCompat.getColor(AppState.getInstance().activity, R.color.colorAccent)
            loader.ivLoader1!!.setColorFilter(tint)
            loader.ivLoader2!!.setColorFilter(tint)

            measureView = view!!.findViewById(R.id.tvTest)
            pager = view!!.findViewById(R.id.vpContent)
            // PagePositionListener is told of page changes in the paged mode.
            pager.registerOnPageChangeCallback(PagePositionListener(this))

            contentScroll = view!!.findViewById(R.id.svContent)
            // ScrollSyncListener and LayoutChangeListener are registered on the scrolled mode's
            // ScrollView and its text view.
            contentScroll.viewTreeObserver.addOnScrollChangedListener(
                ScrollSyncListener(
                    this
                )
            )

            contentView = view!!.findViewById(R.id.tvContent)
            contentView.customSelectionActionModeCallback = TextSelectionCallback(this)
            contentView.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutChangeListener(
                    this
                )
            )
            // ReaderTouchListener is attached to three views with modes 1 (text view), 2 (vertical
            // page strip) and 0 (settings panel).
            contentView.setOnTouchListener(ReaderTouchListener(this, 1))

            pagesVerticalLayout = view!!.findViewById(R.id.flPagesV)
            thumbView = view!!.findViewById(R.id.vThumb)
            pagesVerticalLayout.setOnTouchListener(ReaderTouchListener(this, 2))

            topBar = view!!.findViewById(R.id.flTop)
            topChaptersIcon = view!!.findViewById(R.id.ivTopChapters)
            topTickIcon = view!!.findViewById(R.id.ivTopTick)
            topCommentsIcon = view!!.findViewById(R.id.ivTopComments)
            topBookmarkIcon = view!!.findViewById(R.id.ivTopBookmark)

            bottomLayout = view!!.findViewById(R.id.llBottom)
            pageSeekBar = view!!.findViewById(R.id.sbPages)
            pageSeekBar.setOnSeekBarChangeListener(SeekBarListener(this))
            pageLabel = view!!.findViewById(R.id.tvPage)

            menu = view!!.findViewById(R.id.emMenu)
            menu.halfInTablet = false
            // The order of these images must match the listener indices set below: 0 settings, 1
            // share, 2 search.
            menu.setSubIds(
                intArrayOf(R.mipmap.book_setting, R.mipmap.book_share, R.mipmap.book_search))
            val menuColor = ContextCompat.getColor(AppState.getInstance().activity, R.color.theme3)
            menu.tint = menuColor
            // The menu is given the three top-bar icons through setToHide.
            menu.setToHide(arrayOf(topChaptersIcon, topCommentsIcon, topBookmarkIcon))
            menu.ivSubs!![0]!!.baseColor = menuColor
            menu.ivSubs!![1]!!.baseColor = menuColor
            menu.ivSubs!![2]!!.baseColor = menuColor

            // Sub-icon listeners are tied to the images given to setSubIds by index, so reordering
            // one list means reordering the other.
            menu.ivSubs!![0]!!.listener = PlayerOverlay(this)
            menu.ivSubs!![1]!!.listener = ShareOrCommentAction(this)
            menu.ivSubs!![2]!!.listener = AddBookmarkTask(this)

            settingsLayout = view!!.findViewById(R.id.llSetting)
            settingsLayout.setOnTouchListener(ReaderTouchListener(this, 0))
            // Each bindClickAndFind call takes a receiver, a mode number and an id, and its
            // result, cast to ImageView, becomes the receiver of the next call; modes 3 to 7 pass
            // through this chain, and the theme icons are the results of the last calls.
            themeIcon1 = (view!!.findViewById<ImageView>(R.id.ivCloseSetting).bindClickAndFind(
                this, 3,
                view!!, R.id.ivBack1
            ) as ImageView).bindClickAndFind(this, 4, view!!, R.id.ivSelect1) as ImageView
            themeIcon2 = view!!.findViewById<ImageView>(R.id.ivBack2)
                .bindClickAndFind(this, 5, view!!, R.id.ivSelect2) as ImageView
            themeIcon3 = view!!.findViewById<ImageView>(R.id.ivBack3)
                .bindClickAndFind(this, 6, view!!, R.id.ivSelect3) as ImageView
            themeIcon4 = view!!.findViewById<ImageView>(R.id.ivBack4)
                .bindClickAndFind(this, 7, view!!, R.id.ivSelect4) as ImageView
            backLightSeekBar = view!!.findViewById(R.id.sbBackLight)
            backLightSeekBar.setOnSeekBarChangeListener(BrightnessSeekListener(this))
            fontSizeSeekBar = view!!.findViewById(R.id.sbFontSize)
            fontSizeSeekBar.setOnSeekBarChangeListener(TextSizeSeekListener(this))

            fontButton1 = view!!.findViewById(R.id.tvFont1)
            // The font buttons use MenuClickListener2 modes 8 to 11, in button order.
            fontButton1.setOnClickListener(MenuClickListener2(this, 8))
            fontButton2 = view!!.findViewById(R.id.tvFont2)
            fontButton2.setOnClickListener(MenuClickListener2(this, 9))
            fontButton3 = view!!.findViewById(R.id.tvFont3)
            fontButton3.setOnClickListener(MenuClickListener2(this, 10))
            fontButton4 = view!!.findViewById(R.id.tvFont4)
            fontButton4.setOnClickListener(MenuClickListener2(this, 11))

            // Modes 0 and 1 pass through the vertical and horizontal icons, and the returned views
            // are the ones setViewMode shows and hides.
            verticalIcon = view!!.findViewById<ImageView>(R.id.ivVertical)
                .bindClickAndFind(this, 0, view!!, R.id.ivSelectV) as ImageView
            horizontalIcon = view!!.findViewById<ImageView>(R.id.ivHorizontal)
                .bindClickAndFind(this, 1, view!!, R.id.ivSelectH) as ImageView

            hideSettingsView = view!!.findViewById(R.id.vHideSetting)
            // The cover view gets mode 2 of MenuClickListener2; animateSettingsPanel makes it
            // visible only while the panel's target margin is 0.
            hideSettingsView.setOnClickListener(MenuClickListener2(this, 2))
            settingsTitle = view!!.findViewById(R.id.tvSettings)
            backLightLabel = view!!.findViewById(R.id.tvBackLight)
            fontSizeLabel = view!!.findViewById(R.id.tvFontSize)
            fontLabel = view!!.findViewById(R.id.tvFont)

            // colorIndex must be set before applyFont, which multiplies it by the font factor to
            // get the text size. applyTheme runs before any text is styled, because setStyledText
            // colours titles with the pageCount value it sets.
            commonData.eBook.colorIndex = commonData.GI.eBookData.textSize
            applyTheme(commonData.GI.eBookData.themeNum)
            applyFont(commonData.GI.eBookData.fontNum)
            // setViewMode returns at once if commonData.eBook.textColor already holds this mode,
            // and then the visibility setup is skipped.
            setViewMode(commonData.GI.eBookData.orientation)

            selectionPanel = view!!.findViewById(R.id.flTextSelection)
            selectionSearchIcon = view!!.findViewById(R.id.ivSelectionSearch)
            // Modes 12 to 16 pass through the remove icon and the four colour icons, and the last
            // colour icon then gets mode 17 directly.
            selectionRemoveIcon = selectionSearchIcon
                .bindClickAndFind(this, 12, view!!, R.id.ivSelectionRemove) as ImageView
            val colorIcon4 = (((selectionRemoveIcon
                .bindClickAndFind(this, 13, view!!, R.id.ivSelectionColor1) as ImageView)
                .bindClickAndFind(this, 14, view!!, R.id.ivSelectionColor2) as ImageView)
                .bindClickAndFind(this, 15, view!!, R.id.ivSelectionColor3) as ImageView)
                .bindClickAndFind(this, 16, view!!, R.id.ivSelectionColor4) as ImageView
            colorIcon4.setOnClickListener(MenuClickListener2(this, 17))

        } else initPagerAdapter()

        // Runs on every creation, first or cached, to load or restore the text.
        refreshContent()

        return view
    }

    /**
     * Places the floating selection panel near the touch point x, y, taken relative to the
     * selected TextView; the selection mode, that view and whether to offer removal are read from
     * msgBundle.
     */
    fun showSelectionMenu(x: Float, y: Float) {

        val selectionOR = commonData.msgBundle["selectionOR"] as Int

        val textView = commonData.msgBundle["selectionTextView"] as TextView

        val showRemove = (commonData.msgBundle["selectionRemove"] as Boolean)

        // By default the panel sits 100 dp left of and 60 dp above the touch. In selection mode 1
        // the text sits inside the ScrollView, so the panel goes 80 dp up and the scroll offset is
        // taken off.
        var left = x - dimens.dpToPixels(100)
        var top = y - dimens.dpToPixels(60)

        if (selectionOR == 1) {
            left = x - dimens.dpToPixels(100)
            top = y - dimens.dpToPixels(80)
            top -= contentScroll.scrollY
        }

        // The text view's own position is added to turn the offsets into margins within
        // rootLayout.
        var panelTop = textView.top + top
        left += textView.left

        // With 2 px per dp and a 1080 px wide screen, left is clamped to the range 50 to 590 px,
        // and a panelTop under 100 px is replaced by 280 px plus top.
        val hMin = dimens.dpToPixels(50).toFloat()
        val wMin = dimens.dpToPixels(25).toFloat()
        val wMax = (dimens.getScreenWidth() - dimens.dpToPixels(245)).toFloat()

        // too close to the top: show the panel below the selection instead
        if (panelTop < hMin)
            panelTop = dimens.dpToPixels(140) + top

        if (left < wMin)
            left = wMin
        if (left > wMax)
            left = wMax

        val lp = selectionPanel.layoutParams as LayoutParams
        lp.topMargin = panelTop.toInt()
        lp.leftMargin = left.toInt()
        selectionPanel.layoutParams = lp
        selectionPanel.visibility = View.VISIBLE

        // Only one of the remove icon and the search icon is shown at a time.
        if (showRemove) {
            selectionRemoveIcon.visibility = View.VISIBLE
            selectionSearchIcon.visibility = View.GONE
        } else {
            selectionRemoveIcon.visibility = View.GONE
            selectionSearchIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Splits the whole book text into pages: points gets the character offset of each page start
     * plus a final end offset, so n pages need n + 1 entries.
     */
    fun paginate() {

        currentPage = 0
        commonData.eBook.points = ArrayList()
        commonData.eBook.points!!.add(0)
        commonData.eBook.pageThresholds = ArrayList()
        commonData.eBook.pageThresholds!!.add(1)
        val tp = measureView.paint
        // The page area is the screen width minus 60 dp by the usable height minus textPercent dp.
        val w = dimens.getScreenWidth() - dimens.dpToPixels(60).toInt()
        val h = dimens.getUsableHeight() - dimens.dpToPixels(textPercent).toInt()
        // The StaticLayout uses measureView's paint, so applyFont must already have set the
        // typeface and size there.
        val layout = StaticLayout(commonData.eBook.title, tp, w, Layout.Alignment.ALIGN_NORMAL, 1.0f,
            1.0f, false)
        layout.draw(Canvas())

        var roof: Int

        // Each pass cuts one page: roof is the bottom edge of page number points.size, and the end
        // of the line at that height becomes the next page start. With a layout 2500 px high and h
        // of 1000 px, the roofs are 1000, 2000 and 3000, points ends with four entries, and the
        // loop stops once roof passes the layout height.
        do {
            val lastIdx = commonData.eBook.points!!.size - 1

            val curIdx = commonData.eBook.points!![lastIdx]
            val curText = commonData.eBook.title!!.substring(curIdx)
            val curLength = curText.length
            var chapIdx = 0
            var lengthSum = 0

            val items = commonData.eBook.pageItems!!

            // find the chapter the remaining text starts in, counting from the end
            for (j in items.indices.reversed()) {

                // Adds chapter lengths from the last chapter back until they cover the remaining
                // text, so chapIdx is that chapter's position counted from 1. Because loadChapters
                // made each content include its title, these lengths add up to the length of
                // title.
                val prevLength = items[j].content.length
                lengthSum += prevLength

                if (lengthSum >= curLength) {

                    chapIdx = j + 1
                    break
                }
            }

            // When the page starts in a chapter beyond the count of entries in pageThresholds, its
            // index points.size - 1 is recorded.
            if (chapIdx > commonData.eBook.pageThresholds!!.size)
                commonData.eBook.pageThresholds!!.add(commonData.eBook.points!!.size -1)

            roof = h * commonData.eBook.points!!.size
            // For a roof below the text, getLineForVertical returns the last line, so the final
            // entry is the end of the text.
            val line = layout.getLineForVertical(roof)
            commonData.eBook.points!!.add(layout.getLineEnd(line))

        } while (layout.height >= roof)

        // Seek bar positions run from 0 to pages minus 1, so three pages give a max of 2.
        pageSeekBar.max = commonData.eBook.points!!.size - 2

        initPagerAdapter()
    }

    /**
     * Moves to a page counted from 1 and ignores values below 1. The paged mode selects pager item
     * page - 1, and the scrolled mode turns the page's start offset into a scroll position.
     */
    fun goToPage(page: Int) {

        if (page < 1) return
        currentPage = page

        if (commonData.eBook.textColor == 2) {

            val pagerPage = page - 1
            pager.currentItem = pagerPage
            pageSeekBar.progress = pagerPage
            updatePageLabel(page)

        } else if (commonData.eBook.textColor == 1) {

            val searchPoint = commonData.eBook.points!![page - 1]

            var fullPercent = 0f
            val layout = contentView.layout
            for (j in 0 until layout.lineCount) {
                if (layout.getLineStart(j) > searchPoint) {
                    val inPercent = j.toFloat() / layout.lineCount
                    fullPercent = contentView.height * inPercent
                    break
                }
            }

            // The scroll is posted to the ScrollView's queue as a ScrollRunnable instead of being
            // applied at once.
            contentScroll.post(ScrollRunnable(this, fullPercent.toInt()))
        }
    }

    fun initPagerAdapter() {

        // A new adapter is built on each call so the pager reads the current points; it uses the
        // child FragmentManager and this fragment's lifecycle.
        adapter = PageAdapter(childFragmentManager, this.lifecycle)
        pager.adapter = adapter
    }

    /**
     * Fills pageItems for the current source mode, joins them into title, then styles and
     * paginates. In the database mode with no stored chapters, it shows the loader and returns,
     * and the request's ChapterBookmarkTask with mode 1 takes over from there.
     */
    fun loadChapters() {

        //demo
        if (commonData.eBook.backgroundColor == 2) {

            commonData.eBook.pageItems = commonData.msgBundle["eDemos"] as ArrayList<Track>
            // In demo mode the note, led by a space, is appended to the content of the last demo
            // chapter.
            val trailingNote = " " + commonData.lang[TextKey.demoEBook]
            val lastItem = commonData.eBook.pageItems!![commonData.eBook.pageItems!!.size - 1]
            lastItem.content += trailingNote

        } else if (commonData.eBook.backgroundColor == 1) {

            val items = commonData.db.eChapterDao().getByMediaId(commonData.eBook.product!!.id) as ArrayList<Track>
            commonData.eBook.pageItems = items

            if (commonData.eBook.pageItems!!.isEmpty()) {

                // Only the content view of the current view mode is hidden while the loader shows.
                loader.visibility = View.VISIBLE
                if (commonData.eBook.textColor == 2)
                    pager.visibility = View.GONE
                if (commonData.eBook.textColor == 1)
                    contentScroll.visibility = View.GONE

                val call = getApiInterface().getChapters(commonData.token, commonData.eBook.product!!.id)
                val request = ApiCall(call)
                request.setListener(ChapterBookmarkTask(request, this, 1)).start()
                return
            }
        }

        commonData.eBook.title = ""
        commonData.eBook.ranks = ArrayList()
        val newLine = System.getProperty("line.separator")

        // ranks gets each chapter's start offset in title. With a one-character line separator,
        // chapters titled A and B with 10 and 20 characters of content give ranks 0 and 15.
        for (track in commonData.eBook.pageItems!!) {

            // content is replaced by the framed text, and paginate's chapter length sums depend on
            // that.
            track.content = "${track.title}$newLine$newLine${track.content}$newLine$newLine"
            commonData.eBook.ranks!!.add(commonData.eBook.title!!.length)
            commonData.eBook.title += track.content
        }

        // These are the keys refreshContent compares to decide whether to skip this rebuild.
        cachedMode = commonData.eBook.backgroundColor
        cachedBook = commonData.eBook.product
        val chapters = commonData.eBook.title!!
        setStyledText(chapters)
        paginate()
    }

    /**
     * Applies theme 1 to 4: it shows that theme's select icon, sets the background and text
     * colours, and stores the title colour in pageCount and the text colour in pointCount for the
     * span code. Any other number hides all four icons and returns with the colours unchanged.
     */
    fun applyTheme(themeNumber: Int) {

        themeIcon1.visibility = View.INVISIBLE
        themeIcon2.visibility = View.INVISIBLE
        themeIcon3.visibility = View.INVISIBLE
        themeIcon4.visibility = View.INVISIBLE
        var bg = Color.rgb(0, 0, 0)
        var fore = Color.rgb(255, 255, 255)
        val red = Color.rgb(201, 11, 119)

        when (themeNumber) {

            1 -> {

                fore = Color.rgb(0, 0, 0)
                bg = Color.rgb(255, 255, 255)

                themeIcon1.visibility = View.VISIBLE
                commonData.eBook.pageCount = red
            }

            2 -> {

                fore = Color.rgb(255, 255, 255)
                bg = Color.rgb(0, 0, 0)

                themeIcon2.visibility = View.VISIBLE
                commonData.eBook.pageCount = red
            }

            3 -> {

                fore = Color.rgb(0, 0, 0)
                bg = Color.rgb(237, 224, 205)

                themeIcon3.visibility = View.VISIBLE
                commonData.eBook.pageCount = red
            }

            4 -> {

                fore = Color.rgb(255, 255, 255)
                // Theme 4 uses a drawable background instead of a colour, so it applies its
                // colours here and returns before the shared code below.
                bg = Color.argb(0, 0, 0, 0)

                themeIcon4.visibility = View.VISIBLE
                commonData.eBook.pageCount = red
                commonData.eBook.pointCount = fore

                rootLayout.setBackgroundResource(R.drawable.background)
                contentView.setTextColor(fore)
                return
            }

            else -> return
        }

        commonData.eBook.pointCount = fore

        rootLayout.setBackgroundColor(bg)
        contentView.setTextColor(fore)
    }

    /**
     * Loads font 1 to 4 from assets onto both the measuring and the display TextView and
     * highlights its button. It also sets the size factor strokeWidth and the page height reserve
     * textPercent, which paginate uses.
     */
    fun applyFont(fontNumber: Int) {

        var fontAddress = ""

        val activity = AppState.getInstance().activity
        val themeColor = ContextCompat.getColor(activity, R.color.theme2)
        val tablesColor = ContextCompat.getColor(activity, R.color.theme3)
        fontButton1.setTextColor(themeColor)
        fontButton2.setTextColor(themeColor)
        fontButton3.setTextColor(themeColor)
        fontButton4.setTextColor(themeColor)

        when (fontNumber) {

            1 -> {

                fontAddress = "fonts/IRANSans.ttf"
                fontButton1.setTextColor(tablesColor)
                commonData.eBook.strokeWidth = 1f
                textPercent = 60
            }

            2 -> {

                fontAddress = "fonts/BNazanin.ttf"
                fontButton2.setTextColor(tablesColor)
                commonData.eBook.strokeWidth = 1.3f
                textPercent = 80
            }

            3 -> {

                fontAddress = "fonts/BMitra.ttf"
                fontButton3.setTextColor(tablesColor)
                commonData.eBook.strokeWidth = 1.3f
                textPercent = 90
            }

            4 -> {

                fontAddress = "fonts/Yekan Bakh Fa-En 04 Regular.ttf"
                fontButton4.setTextColor(tablesColor)
                commonData.eBook.strokeWidth = 1.1f
                textPercent = 70
            }
        }

        commonData.eBook.typeface = Typeface.createFromAsset(requireContext().assets, fontAddress)

        measureView.typeface = commonData.eBook.typeface
        contentView.typeface = commonData.eBook.typeface
        // The size in dp is colorIndex times the font factor, so 18 with font 2 gives 23.4; both
        // views get the same size so that measuring matches display.
        val textSize = commonData.eBook.colorIndex * commonData.eBook.strokeWidth
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
    }

    fun updatePageLabel(item: Int) {

        val `label` = commonData.lang[TextKey.of].toString()
        // The total is the seek bar max plus one, which is the page count: item 3 with max 9 shows
        // 3, the "of" text, then 10, passed through NumberFormatter.
        val labelText = "$item $label ${pageSeekBar.max + 1}"
        pageLabel.text = NumberFormatter.format(labelText)
    }

    fun setViewMode(mode: Int) {
        //1 vertical, 2 horizontal

        if (commonData.eBook.textColor == mode)
            return

        commonData.eBook.textColor = mode

        when (mode) {

            2 -> {

                pager.visibility = View.VISIBLE
                contentScroll.visibility = View.GONE
                bottomLayout.visibility = View.VISIBLE
                pagesVerticalLayout.visibility = View.GONE
                verticalIcon.visibility = View.INVISIBLE
                horizontalIcon.visibility = View.VISIBLE
                // The paged mode moves to the current page.
                goToPage(currentPage)
            }

            1 -> {

                pager.visibility = View.GONE
                contentScroll.visibility = View.VISIBLE
                bottomLayout.visibility = View.GONE
                pagesVerticalLayout.visibility = View.VISIBLE
                verticalIcon.visibility = View.VISIBLE
                horizontalIcon.visibility = View.INVISIBLE
                // The scrolled mode applies the styled full text to the content view again.
                commonData.eBook.title?.let { setStyledText(it) }
            }
        }
    }

    /**
     * Builds the spans for the whole book. It adds background colours for this book's notes that
     * have a start offset, skipping start -1, then colour, bold and 1.1x size on each chapter
     * title, located from ranks and the title length.
     */
    fun setStyledText(source: String) {

        val chapters = SpannableString(source)
        val bookmarks = commonData.db.eBookmarkDao().all
        val mediaId = commonData.eBook.product!!.id

        for (j in bookmarks.indices) {

            if (bookmarks[j].type != "note")
                continue

            if (bookmarks[j].media.id != mediaId)
                continue

            if (bookmarks[j].start == -1)
                continue

            val color = commonData.eBook.colorForLevel(bookmarks[j].colorNum)

            chapters.setSpan(
                BackgroundColorSpan(color),
                bookmarks[j].start, bookmarks[j].end, 0
            )
        }

        for (k in commonData.eBook.pageItems!!.indices) {

            // Title spans index ranks with pageItems' indices, so both lists must come from the
            // same loadChapters run.
            val start = commonData.eBook.ranks!![k]
            val end = start + commonData.eBook.pageItems!![k].title.length

            chapters.setSpan(ForegroundColorSpan(commonData.eBook.pageCount), start, end, 0)
            chapters.setSpan(StyleSpan(Typeface.BOLD), start, end, 0)
            chapters.setSpan(RelativeSizeSpan(1.1f), start, end, 0)
        }

        chaptersStyled = true

        contentView.text = chapters
    }

    /**
     * Restyles one TextView that holds a slice of the book starting at selectionStartPoint, so
     * stored offsets are clipped to the range start to end and shifted by start.
     */
    fun styleSelection() {

        val start = commonData.msgBundle["selectionStartPoint"] as Int
        val end = commonData.msgBundle["selectionEndPoint"] as Int

        val textView = commonData.msgBundle["selectionTextView"] as TextView

        val selectedText = SpannableString(textView.text.toString())
        val bookmarks = commonData.db.eBookmarkDao().all
        val mediaId = commonData.eBook.product!!.id

        for (j in bookmarks.indices) {

            if (bookmarks[j].type != "note")
                continue

            if (bookmarks[j].media.id != mediaId)
                continue

            if (bookmarks[j].start == -1)
                continue

            val selectionStart = bookmarks[j].start
            val selectionEnd = bookmarks[j].end

            // A note from 900 to 1100 on a slice from 1000 to 1500 gives left 1000 and right 1100,
            // so the span runs from 0 to 100 in the slice; notes wholly outside the range are
            // skipped.
            if (selectionEnd < start || selectionStart > end)
                continue

            val left = if (start > selectionStart) {
                start
            } else {
                selectionStart
            }

            val right = if (end < selectionEnd) {
                end
            } else {
                selectionEnd
            }

            val selectionSpanLeft = left - start
            val selectionSpanRight = right - start

            val color = commonData.eBook.colorForLevel(bookmarks[j].colorNum)

            selectedText.setSpan(
                BackgroundColorSpan(color),
                selectionSpanLeft, selectionSpanRight, 0
            )
        }

        for (k in commonData.eBook.pageItems!!.indices) {

            val titleStart = commonData.eBook.ranks!![k]
            val titleEnd = titleStart + commonData.eBook.pageItems!![k].title.length

            // Chapter titles get the same clipping and shifting as the notes above.
            if (titleEnd < start || titleStart > end)
                continue

            val left = if (start > titleStart) {
                start
            } else {
                titleStart
            }

            val right = if (end < titleEnd) {
                end
            } else {
                titleEnd
            }

            val selectionSpanLeft = left - start
            val selectionSpanRight = right - start

            selectedText.setSpan(
                ForegroundColorSpan(commonData.eBook.pageCount),
                selectionSpanLeft, selectionSpanRight, 0
            )
            selectedText.setSpan(
                StyleSpan(Typeface.BOLD),
                selectionSpanLeft, selectionSpanRight, 0
            )
            selectedText.setSpan(
                RelativeSizeSpan(1.1f),
                selectionSpanLeft, selectionSpanRight, 0
            )
        }

        textView.text = selectedText
    }

    fun addNote(colorNum: Int) {

        val selectionOR = commonData.msgBundle["selectionOR"] as Int
        val startPoint = commonData.msgBundle["selectionStartPoint"] as Int
        val textView = commonData.msgBundle["selectionTextView"] as TextView

        // The text view's selection is relative to its own text, so startPoint is added to store
        // absolute offsets into the whole book; a backward selection is stored in text order.
        val start = minOf(textView.selectionStart, textView.selectionEnd) + startPoint
        val end = maxOf(textView.selectionStart, textView.selectionEnd) + startPoint
        textView.clearFocus()
        hideSelectionMenu()

        val note = Highlight()
        note.id = 0
        note.chapter = Lookup()
        // The chapter id and text are looked up from the start offset, and ts is the current time
        // in whole seconds.
        note.chapter.id = commonData.eBook.pageIdForPoints(start)
        note.chapter.text = commonData.eBook.titleForPoints(start)
        note.media = Lookup()
        note.media.id = commonData.eBook.product!!.id
        note.media.text = commonData.eBook.product!!.title
        note.start = start
        note.end = end
        note.add = Note()
        note.add.ts = (Calendar.getInstance().timeInMillis / 1000).toInt()
        note.type = "note"
        note.colorNum = colorNum
        commonData.db.eBookmarkDao().insert(note)

        // In selection mode 1 the whole book text in the text view is restyled, and in mode 2 only
        // the page slice is.
        if (selectionOR == 1) {
            setStyledText(textView.text.toString())
        } else if (selectionOR == 2) {
            styleSelection()
        }
    }

    /**
     * Moves the scroll thumb to y, clamped between 0 and the strip height minus 20 dp minus the
     * thumb height, and scrolls the text by the same fraction: y of 400 with maxFactor 800, 5000
     * px of text and a 1000 px view scrolls to 2000 px.
     */
    fun scrollThumb(y: Float) {

        val containerHeight = pagesVerticalLayout.height - dimens.dpToPixels(20).toInt()
        val visibleHeight = contentScroll.height
        val thumbHeight = thumbView.height
        val fullHeight = contentView.height

        val lp = thumbView.layoutParams as LayoutParams
        lp.topMargin = y.toInt()

        if (lp.topMargin < 0)
            lp.topMargin = 0

        val maxFactor = containerHeight - thumbHeight
        if (lp.topMargin > maxFactor)
            lp.topMargin = maxFactor

        thumbView.layoutParams = lp

        contentScroll.scrollTo(0, (y * (fullHeight - visibleHeight) / maxFactor).toInt())
    }

    fun toggleBars(animate: Boolean) {

        if (skipToggle) {
            skipToggle = false
            return
        }

        if (barsHidden) {
            hideBars(animate)
        } else {
            showBars(animate)
        }
    }

    /**
     * Slides the bars off screen with negative margins: the top bar by 71 dp, the bottom bar by 60
     * dp and the vertical page strip by 40 dp to the right.
     */
    fun hideBars(animate: Boolean) {

        barsHidden = false
        val lp = topBar.layoutParams as LayoutParams
        val lp2 = bottomLayout.layoutParams as LayoutParams
        val lp3 = pagesVerticalLayout.layoutParams as LayoutParams

        if (!animate) {

            lp.topMargin = -dimens.dpToPixels(71).toInt()
            lp2.bottomMargin = -dimens.dpToPixels(60).toInt()
            lp3.rightMargin = -dimens.dpToPixels(40).toInt()

            topBar.layoutParams = lp
            bottomLayout.layoutParams = lp2
            pagesVerticalLayout.layoutParams = lp3

        } else {
            // The animated form runs from 0 to 100 over 300 ms, and MarginAnimationListener with
            // direction 0 moves the same three LayoutParams.
            ValueAnimator.ofInt(0, 100)
                .apply {

                    addUpdateListener(
                        MarginAnimationListener(
                            lp,
                            this@EbookReaderFragment,
                            lp2,
                            lp3,
                            0
                        )
                    )

                    duration = 300
                    start()
                }
        }
    }

    /**
     * Returns the bars to their resting margins, with the page strip 8 dp from the right edge.
     */
    fun showBars(animate: Boolean) {

        barsHidden = true
        val lp = topBar.layoutParams as LayoutParams
        val lp2 = bottomLayout.layoutParams as LayoutParams
        val lp3 = pagesVerticalLayout.layoutParams as LayoutParams

        if (!animate) {

            lp.topMargin = 0
            lp2.bottomMargin = 0
            lp3.rightMargin = dimens.dpToPixels(8).toInt()

            topBar.layoutParams = lp
            bottomLayout.layoutParams = lp2
            pagesVerticalLayout.layoutParams = lp3

        } else {
            // Runs from 100 to 0 with direction 1, the reverse of hideBars.
            ValueAnimator.ofInt(100, 0)
                .apply {

                addUpdateListener(
                    MarginAnimationListener(
                        lp,
                        this@EbookReaderFragment,
                        lp2,
                        lp3,
                        1
                    )
                )

                duration = 300
                start()
            }
        }
    }

    /**
     * Animates the settings panel's top margin to endVal at about 1 ms per dp: from -800 px to 0
     * with 2 px per dp takes 400 ms. hideSettingsView is visible only while the target is 0.
     */
    fun animateSettingsPanel(endVal: Int) {

        val lp = settingsLayout.layoutParams as LayoutParams
        val topMargin = lp.topMargin
        val animation = ValueAnimator.ofInt(topMargin, endVal)
        animation.addUpdateListener(MarginListener(lp, this))
        val duration = (Math.abs(topMargin - endVal) / dimens.dpToPixels(1)).toInt().toLong()
        animation.duration = duration
        animation.start()
        if (endVal == 0) {
            hideSettingsView.visibility = View.VISIBLE
        } else {
            hideSettingsView.visibility = View.GONE
        }
    }

    fun hideSelectionMenu() {
        selectionPanel.visibility = View.GONE
    }

    /**
     * Pages of the paged mode, one item for each gap between consecutive entries of points, so the
     * item count is points.size - 1.
     */
    inner class PageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return commonData.eBook.points!!.size - 1
        }

        /**
         * Position i shows title from points[i] up to points[i + 1]: with points 0, 1200 and 2350,
         * position 1 gets characters 1200 to 2349. pageStart and pageEnd carry those bounds into
         * the BookContentFragment.
         */
        override fun createFragment(position: Int): Fragment {

            val pagePoint = commonData.eBook.points!![position]
            val pageEndPoint = commonData.eBook.points!![position + 1]
            val content = commonData.eBook.title!!.substring(pagePoint, pageEndPoint)


            return BookContentFragment().apply {

                this.content = content
                this.pageStart = pagePoint
                this.pageEnd = pageEndPoint
            }
        }
    }
}

/** Kotlin form of the Java helper ClickBinder.bindClickAndFind, used by the view setup above. */
private fun ImageView.bindClickAndFind(fragment: EbookReaderFragment, mode: Int, root: View, id: Int): View =
    ClickBinder.bindClickAndFind(this, fragment, mode, root, id)
