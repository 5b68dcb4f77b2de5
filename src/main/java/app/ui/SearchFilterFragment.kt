package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.Key
import app.ui.adapter.FilterAdapter
import app.ui.adapter.ResultItem
import app.ui.adapter.ShortFilterAdapter
import app.ui.adapter.TitleValuePair
import ir.selsavio.app.R
import ir.selsavio.app.views.FilterButton
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import model.InitData

/**
 * Filter state lives on searchFragment; this screen mirrors it in button states and pushes every
 * change back there.
 */
class SearchFilterFragment : BaseFragment() {
    var titleView: Title? = null
    var removeButton: SButton? = null
    var filterButton: SButton? = null
    var filterList: RecyclerView? = null
    var categoriesTitle: Title? = null
    var priceTitle: Title? = null
    lateinit var price1Button: FilterButton
    lateinit var price2Button: FilterButton
    var durationTitle: Title? = null
    lateinit var duration1Button: FilterButton
    lateinit var duration2Button: FilterButton
    lateinit var duration3Button: FilterButton
    lateinit var duration4Button: FilterButton
    lateinit var duration5Button: FilterButton

    var activeFilters: ArrayList<TitleValuePair>? = null
    var activeFilterAdapter: ShortFilterAdapter? = null

    var categoryList: RecyclerView? = null
    var categoryAdapter: FilterAdapter? = null
    var categoryItems: ArrayList<ResultItem>? = null

    companion object {
        const val UNSET_FILTER_ID = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are built only the first time; later calls reuse the cached rootView and only
        // re-sync it through refreshContent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_filter, container, false)

            init()

            val v = rootView!!

            titleView = v.findViewById(R.id.tTitle)
            categoriesTitle = v.findViewById(R.id.tCategories)
            priceTitle = v.findViewById(R.id.tPrice)
            durationTitle = v.findViewById(R.id.tDuration)

            filterList = v.findViewById(R.id.rvFilter)
            categoryList = v.findViewById(R.id.rvCategories)

            filterButton = v.findViewById(R.id.sbFilter)
            filterButton!!.setOnClickListener { AppState.activity.goBack() }
            removeButton = v.findViewById(R.id.sbRemove)
            // Clears all three filters on searchFragment and the buttons before leaving, so the
            // search screen sees no filters.
            removeButton!!.setOnClickListener {
                AppState.activity.fragments().searchFragment.labelFilter = null
                categoryAdapter!!.clearFilters()
                resetDurationFilters()
                resetPriceFilters()
                refreshContent()
                AppState.activity.goBack()
            }

            price1Button = v.findViewById(R.id.fbPrice1)
            price1Button.setOnClickListener { onPriceClicked(it) }

            price2Button = v.findViewById(R.id.fbPrice2)
            price2Button.setOnClickListener { onPriceClicked(it) }

            duration1Button = v.findViewById(R.id.fbDur1)
            duration1Button.setOnClickListener { onDurationClicked(it) }

            duration2Button = v.findViewById(R.id.fbDur2)
            duration2Button.setOnClickListener { onDurationClicked(it) }

            duration3Button = v.findViewById(R.id.fbDur3)
            duration3Button.setOnClickListener { onDurationClicked(it) }

            duration4Button = v.findViewById(R.id.fbDur4)
            duration4Button.setOnClickListener { onDurationClicked(it) }

            duration5Button = v.findViewById(R.id.fbDur5)
            duration5Button.setOnClickListener { onDurationClicked(it) }


            // "initData" must already be in msgBundle as an InitData before this screen is first
            // created, or the cast throws.
            val data = AppState.msgBundle.get("initData") as InitData
            val labels = data.labels

            categoryItems = ArrayList()
            for (item in labels) {
                // Every label starts unselected.
                val rItem = ResultItem(item, false)
                categoryItems!!.add(rItem)
            }

            categoryAdapter = FilterAdapter(categoryItems!!)
            categoryList!!.adapter = categoryAdapter

            // With HORIZONTAL orientation a span count of 2 means two rows that scroll sideways.
            val layoutManager = GridLayoutManager(h(), 2, RecyclerView.HORIZONTAL, false)
            categoryList!!.layoutManager = layoutManager

        }

        refreshContent()
        return rootView
    }

    /**
     * Price buttons are mutually exclusive: activating one resets both first, and tapping the
     * active one clears the filter. price1Button maps to 1, price2Button to 0.
     */
    fun onPriceClicked(view: View) {
        if (view == price1Button) {
            if (!price1Button.active) {
                resetPriceFilters()
                price1Button.active = true
                AppState.activity.fragments().searchFragment.priceFilter = 1
            } else {
                price1Button.active = false
                AppState.activity.fragments().searchFragment.priceFilter = null
            }
        } else if (view == price2Button) {
            if (!price2Button.active) {
                resetPriceFilters()
                price2Button.active = true
                AppState.activity.fragments().searchFragment.priceFilter = 0
            } else {
                price2Button.active = false
                AppState.activity.fragments().searchFragment.priceFilter = null
            }
        }
        refreshActiveFilters()
    }

    fun onDurationClicked(view: View) {
        // Each range is (min, max); a null bound leaves that side open
        if (view == duration1Button) {
            toggleDurationFilter(duration1Button, null, 3600)
        } else if (view == duration2Button) {
            toggleDurationFilter(duration2Button, 3600, 10800)
        } else if (view == duration3Button) {
            toggleDurationFilter(duration3Button, 10800, 21600)
        } else if (view == duration4Button) {
            toggleDurationFilter(duration4Button, 21600, 36000)
        } else if (view == duration5Button) {
            toggleDurationFilter(duration5Button, 36000, null)
        }

        refreshActiveFilters()
    }

    fun refreshActiveFilters() {

        // The list is rebuilt from scratch on every call, together with a new adapter.
        activeFilters = ArrayList()

        val category = AppState.activity.fragments().searchFragment.labelFilter
        val priceType = AppState.activity.fragments().searchFragment.priceFilter
        val durMin = AppState.activity.fragments().searchFragment.minDuration
        val durMax = AppState.activity.fragments().searchFragment.maxDuration

        category?.let {
            activeFilters!!.add(TitleValuePair(it.title, "label"))
        }

        // A priceFilter other than 0 or 1 adds no chip.
        priceType?.let {
            if (priceType == 1)
                activeFilters!!.add(TitleValuePair(price1Button.text, "price"))
            else if (priceType == 0)
                activeFilters!!.add(TitleValuePair(price2Button.text, "price"))
        }

        val filterFragment = AppState.activity.fragments().searchFilterFragment
        // The bounds only decide whether a duration chip is shown; its text comes from the first
        // active duration button.
        if (durMin != null || durMax != null) {
            if (filterFragment.duration1Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration1Button.text, "duration"))
            else if (filterFragment.duration2Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration2Button.text, "duration"))
            else if (filterFragment.duration3Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration3Button.text, "duration"))
            else if (filterFragment.duration4Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration4Button.text, "duration"))
            else if (filterFragment.duration5Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration5Button.text, "duration"))
        }

        // With no active filters the strip is hidden and its previous adapter is left in place.
        if (activeFilters!!.size == 0) {
            filterList!!.visibility = View.GONE
            return
        }

        filterList!!.visibility = View.VISIBLE
        activeFilterAdapter = ShortFilterAdapter(activeFilters!!)
        filterList!!.adapter = activeFilterAdapter
        val layoutManager = LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false)
        filterList!!.layoutManager = layoutManager
    }

    fun resetPriceFilters() {
        price1Button.active = false
        price2Button.active = false
        AppState.activity.fragments().searchFragment.priceFilter = null
    }

    fun resetDurationFilters() {
        duration1Button.active = false
        duration2Button.active = false
        duration3Button.active = false
        duration4Button.active = false
        duration5Button.active = false
        AppState.activity.fragments().searchFragment.minDuration = null
        AppState.activity.fragments().searchFragment.maxDuration = null
    }

    override fun refreshContent() {
        // Before the first onCreateView the lateinit buttons are unset and reading them would
        // throw, so this returns early.
        if (rootView == null) return

        titleView!!.text = AppState.lang.get(Key.searchFilter)
        categoriesTitle!!.text = AppState.lang.get(Key.category)
        priceTitle!!.text = AppState.lang.get(Key.price)
        durationTitle!!.text = AppState.lang.get(Key.time)
        filterButton!!.text = AppState.lang.get(Key.addFilter)
        removeButton!!.text = AppState.lang.get(Key.removeFilter)

        price1Button.text = AppState.lang.get(Key.free)
        price2Button.text = AppState.lang.get(Key.nonFree)

        duration1Button.text = AppState.lang.get(Key.timeRange1)
        duration2Button.text = AppState.lang.get(Key.timeRange2)
        duration3Button.text = AppState.lang.get(Key.timeRange3)
        duration4Button.text = AppState.lang.get(Key.timeRange4)
        duration5Button.text = AppState.lang.get(Key.timeRange5)

        // Filters cleared elsewhere on searchFragment are reflected here by resetting the matching
        // selection. A filter that is still set leaves the buttons untouched.
        if (AppState.activity.fragments().searchFragment.labelFilter == null) {
            categoryAdapter!!.clearFilters()
        }

        if (AppState.activity.fragments().searchFragment.priceFilter == null) {
            resetPriceFilters()
        }

        // Duration counts as unset only when both bounds are null, since the open-ended ranges
        // keep one bound null.
        if (AppState.activity.fragments().searchFragment.minDuration == null && AppState.activity.fragments().searchFragment.maxDuration == null) {
            resetDurationFilters()
        }

        refreshActiveFilters()
    }


    /**
     * Works for any duration button despite the parameter name. Deactivating clears both bounds.
     * Activating first resets all duration buttons, so at most one stays active.
     */
    fun toggleDurationFilter(duration1Button: FilterButton, durMin: Int?, durMax: Int?) {
        if (duration1Button.active) {
            duration1Button.active = false
            AppState.activity.fragments().searchFragment.minDuration = null
            AppState.activity.fragments().searchFragment.maxDuration = null
        } else {
            resetDurationFilters()
            duration1Button.active = true
            AppState.activity.fragments().searchFragment.minDuration = durMin
            AppState.activity.fragments().searchFragment.maxDuration = durMax
        }
    }

    /**
     * Only this path sets "searchAgain". The filter button goes back without it.
     */
    override fun onBack() {
        AppState.msgBundle.put("searchAgain", true)
        AppState.activity.goBack()
    }

    // Nothing to do for this screen
    override fun onShow() {}
}
