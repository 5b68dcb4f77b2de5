/*
 * Runs the search screen: trend tags, a two-column grid of labels, chips for the active filters,
 * and paged search results. refreshContent rebuilds the trends, labels and chips from
 * commonData.msgBundle and the filter fields, and consumes the one-shot searchAgain and
 * clearSearch flags. Listener classes built with this fragment drive search(), which shows the
 * loader and starts an ApiCall. The response goes to ResponseRunnable, and showResults parses the
 * JSON into MediaItems. analyticsState is set to -1 when a search starts, 1 once results exist and
 * 0 on refresh, and onViewReady logs from it.
 */
package app.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.player.AnalyticsTracker
import app.player.PriceFormatter
import app.ui.adapter.AudioRef
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.MediaAdapter
import app.ui.adapter.MediaItem
import app.ui.adapter.ShortFilterAdapter
import app.ui.adapter.TextHolder
import app.ui.adapter.TitleValuePair
import app.ui.adapter.TrendAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.selsavio.app.R
import ir.selsavio.app.views.CircleButton
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import model.Image
import model.ShopConfig
import model.Media
import model.Tag
import network.api.ApiCall

class SearchFragment : BaseFragment() {
    companion object {
        /**
         * Page value before any search; search() sets currentPage to 1.
         */
        const val INITIAL_PAGE = 0
    }

    /**
     * A named TypeToken subclass keeps the generic ArrayList<Media> type at runtime, so Gson can
     * build Media elements instead of untyped maps.
     */
    class MediaListTypeToken : TypeToken<ArrayList<Media>>()

    lateinit var trendTitle: Title
    lateinit var trendList: RecyclerView
    lateinit var labelList: RecyclerView
    lateinit var filterList: RecyclerView

    lateinit var filterItems: ArrayList<TitleValuePair>

    /**
     * These filter fields go straight into the search call; label contributes only its title.
     */
    @JvmField var minRange: Int? = null
    @JvmField var maxRange: Int? = null
    @JvmField var minPrice: Long? = null
    @JvmField var maxPrice: Long? = null
    /**
     * 1 adds a free chip and 0 a non-free chip; any other value adds no chip but is still sent to
     * search.
     */
    @JvmField var priceType: Int? = null
    @JvmField var label: Image? = null

    private lateinit var searchInput: EditText
    lateinit var searchIcon: ImageView
    lateinit var loadingBar: ProgressBar
    lateinit var cancelIcon: ImageView
    lateinit var errorText: TextView
    lateinit var bookRequestButton: SButton

    lateinit var mediaList: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var mediaAdapter: MediaAdapter
    lateinit var mediaItems: ArrayList<MediaItem>

    @JvmField var currentPage = INITIAL_PAGE
    /**
     * Untrimmed text of the last search, used for analytics logging.
     */
    @JvmField var searchQuery = ""

    @JvmField var debounceTimer: CountDownTimer? = null
    /**
     * Set true when a search of fewer than 3 characters runs only because filter chips exist; a
     * longer query does not reset it.
     */
    @JvmField var hasFilters = false
    // false: the next text change of 3 or more characters only re-arms the search
    @JvmField var searchEnabled = true

    /**
     * 0 means nothing to log, -1 means the search found no results yet, and 1 means results were
     * shown; see onViewReady.
     */
    @JvmField var analyticsState = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search, container, false)
            init()
            val v = view!!

            searchInput = v.findViewById(R.id.etSearch)
            searchInput.addTextChangedListener(SearchTextWatcher(this))
            searchInput.setOnEditorActionListener(EditorActionListener(this))

            searchIcon = v.findViewById(R.id.ivSearch)
            loadingBar = v.findViewById(R.id.pbLoad)

            cancelIcon = v.findViewById<ImageView>(R.id.ivCancel)
            cancelIcon.setOnClickListener(ClickHandler(this, 0))

            errorText = v.findViewById(R.id.tvError)
            bookRequestButton = v.findViewById(R.id.sbBookReq)
            bookRequestButton.setOnClickListener(ClickHandler(this, 1))

            trendTitle = v.findViewById(R.id.tTrend)
            val trendContainer: LinearLayout = v.findViewById(R.id.llTrend)

            trendList = v.findViewById(R.id.rvTrend)
            labelList = v.findViewById(R.id.rvLabel)
            filterList = v.findViewById(R.id.rvFilter)

            mediaList = v.findViewById(R.id.rvMedia)
            layoutManager = LinearLayoutManager(context)
            mediaList.addOnScrollListener(SearchScrollListener(this))

            val filterButton: CircleButton = v.findViewById(R.id.cbFilter)
            filterButton.setOnClickListener(ClickHandler(this, 2))
        }

        // searchAgain forces a refresh here but is removed only inside refreshContent.
        val shouldSearch = commonData.msgBundle["searchAgain"] as Boolean?
        if (shouldSearch == true) {
            autoLoad = true
        }

        if (autoLoad) {
            refreshContent()
        }
        return view
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun onViewReady() {
        // State 0 logs nothing; 1 and -1 log the last query as a success or a failure.
        when(analyticsState) {
            1 -> {
                commonData.analytics.logSearch(searchQuery, true)
            }
            -1 -> {
                commonData.analytics.logSearch(searchQuery, false)
            }
        }
    }

    override fun refreshContent() {
        if(view == null) return

        // Throws if the activity has no playerState.
        val panel = commonData.activity.playerState!!
        // While the player panel is expanded, the whole refresh is skipped. A pending searchAgain
        // stays in commonData.msgBundle until a later refresh consumes it.
        if(panel.expanded) {
            return
        }

        commonData.activity.showBottomBar()
        commonData.activity.bottomBar.selectItem(1)

        commonData.analytics.screen = AnalyticsTracker.Screen.Search
        analyticsState = 0

        // A missing trends entry gives an empty trend list rather than an error.
        val trends = commonData.msgBundle["trends"] as List<Tag>?
        val trendItems = ArrayList<TextHolder>()
        trends?.forEach { trendItems.add(TextHolder(it.title)) }
        val trendAdapter = TrendAdapter(trendItems)
        trendList.adapter = trendAdapter

        val trendManager = LinearLayoutManager(context)
        trendList.layoutManager = trendManager

        val labelItems = ArrayList<AudioRef>()
        val initData: ShopConfig = commonData.msgBundle["initData"] as ShopConfig
        // Labels without an image are left out of the grid.
        initData.labels.forEach {
            if(!PriceFormatter.isNullOrEmpty(it.img)) {
                labelItems.add(AudioRef(it))
            }
        }
        val labelAdapter = CategoryAdapter(labelItems)
        labelList.adapter = labelAdapter

        val labelManager = GridLayoutManager(context, 2)
        labelList.layoutManager = labelManager

        // Chips are rebuilt from the fields on every refresh, in the order label, price, duration.
        filterItems = ArrayList()

        label?.let {
            filterItems.add(TitleValuePair(it.title, "label"))
        }

        val searchFilters = commonData.activity.fragmentStack.filterFragment

        priceType?.also {
            if(it == 1) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.free), "price"))
            else if(it == 0) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.nonFree), "price"))
        }

        // The duration chip text comes from the first active button of the five on the filter
        // fragment; if a range is set but no button is active, no chip is added.
        if(minRange != null || maxRange != null) {
            if(searchFilters.duration1Button.active) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.timeRange1), "duration"))
            else if(searchFilters.duration2Button.active) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.timeRange2), "duration"))
            else if(searchFilters.duration3Button.active) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.timeRange3), "duration"))
            else if(searchFilters.duration4Button.active) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.timeRange4), "duration"))
            else if(searchFilters.duration5Button.active) filterItems.add(TitleValuePair(commonData.lang.get(TextKey.timeRange5), "duration"))
        }

        // With no chips, the list is only hidden and its old adapter stays attached.
        if(filterItems.size == 0) filterList.visibility = View.GONE
        else {
            filterList.visibility = View.VISIBLE
            val filterAdapter = ShortFilterAdapter(filterItems)
            filterList.adapter = filterAdapter
            val filterManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            filterList.layoutManager = filterManager
        }

        searchInput.hint = commonData.lang.get(TextKey.searchTab)
        ButtonTextBinder.setButtonText(commonData.lang, TextKey.bookRequest, "D.lang.get(Key.bookRequest)", bookRequestButton)

        trendTitle.setText(commonData.lang.get(TextKey.trends))

        hideError()
        hideLoading()

        val shouldSearch = commonData.msgBundle["searchAgain"] as Boolean?
        if (shouldSearch == true) {
            commonData.msgBundle.remove("searchAgain")
            val query = searchInput.text.toString()

            // Example: "ab" with no chips clears the results without a request; "ab" with a price
            // chip sets hasFilters and searches; "abc" searches whatever the chips are.
            if (query.length < 3 && filterItems.size <= 0) {
                hasFilters = false
                hideLoading()
                clearResults()
            } else {
                if (query.length < 3) {
                    hasFilters = true
                }
                search(query)
            }
        }

        // Handled after searchAgain, so a search in the same refresh uses the old text; setText
        // also fires the attached SearchTextWatcher.
        val shouldClearSearch = commonData.msgBundle["clearSearch"] as Boolean?
        if (shouldClearSearch == true) {
            commonData.msgBundle.remove("clearSearch")
            searchInput.setText("")
        }
    }

    /**
     * The label grid is hidden here, and hideLoading does not bring it back.
     */
    fun showLoading() {
        loadingBar.visibility = View.VISIBLE
        searchIcon.visibility = View.INVISIBLE
        labelList.visibility = View.GONE
    }

    fun hideLoading() {
        loadingBar.visibility = View.INVISIBLE
        searchIcon.visibility = View.VISIBLE
    }

    fun getSearchInput(): EditText {
        return searchInput
    }

    fun hideError() {
        errorText.setText("")
        bookRequestButton.visibility = View.GONE
    }

    /**
     * Gives an empty list with a fresh adapter, which also initialises mediaItems and mediaAdapter
     * for later appends.
     */
    fun clearResults() {
        mediaItems = ArrayList()
        mediaAdapter = MediaAdapter(mediaItems)
        mediaList.adapter = mediaAdapter
        mediaList.layoutManager = layoutManager
    }

    fun search(query: String) {
        // Every call restarts at page 1 and marks analytics as failed until results arrive.
        currentPage = 1
        analyticsState = -1
        searchQuery = query

        hideError()
        showLoading()

        val labelName = label?.title

        // The trimmed query is sent, while searchQuery keeps the untrimmed text for commonData.analytics.
        val call = getApiInterface().search(
            commonData.token,
            query.trim(),
            minRange, maxRange,
            minPrice, maxPrice,
            priceType,
            null, labelName,
            null, null,
            null, null,
            null, null,
            null, null,
            null, null,
            null, currentPage
        )
        // The request runs through ApiCall; ResponseRunnable holds both the fragment and the call
        // to handle the response.
        val apiCall = ApiCall(call)
        apiCall.setListener(ResponseRunnable(this, apiCall)).start()
    }

    /**
     * With isInitial true the results replace the list; otherwise they are appended and the
     * adapter is notified.
     */
    fun showResults(responseBodyString: String?, isInitial: Boolean) {
        hideLoading()

        if (isInitial) {
            mediaItems = ArrayList()
        }

        // A body of 2 characters or fewer, for example "[]", counts as empty. The no-result
        // message and the book request button appear only when the input has text.
        if (responseBodyString == null || responseBodyString.length <= 2) {
            if (getSearchInput().text.toString().isNotEmpty()) {
                errorText.text = commonData.lang.get(TextKey.noResult)
                bookRequestButton.visibility = View.VISIBLE
            }
        } else {
            val jsonParser = Gson()
            val mt: TypeToken<ArrayList<Media>> = MediaListTypeToken()
            val medias = jsonParser.fromJson<ArrayList<Media>>(responseBodyString, mt.type)
            for (media in medias.indices) {
                mediaItems.add(MediaItem(medias[media]))
            }
        }

        // Any items, including earlier pages, clear the error and mark the search as successful
        // for analytics.
        if (mediaItems.isNotEmpty()) {
            hideError()
            analyticsState = 1
        }

        if (isInitial) {
            mediaAdapter = MediaAdapter(mediaItems)
            mediaList.adapter = mediaAdapter
            mediaList.layoutManager = layoutManager
        } else {
            // Needs mediaAdapter from an earlier initial call or clearResults; otherwise the
            // lateinit access throws.
            mediaAdapter.notifyDataSetChanged()
        }
    }
}
