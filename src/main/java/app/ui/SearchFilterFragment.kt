/*
 * Runs a search-filter screen whose category label, price type and duration range are stored on
 * the search fragment held by the activity's fragment stack, not on this screen. Clicks on the
 * price and duration buttons update that shared state and the button highlights, and then
 * refreshActiveFilters rebuilds a horizontal list of chips for every filter that is set.
 * refreshContent reapplies the localized texts, clears highlights whose shared value is null and
 * rebuilds the chips. Both the filter button and the remove button put "searchAgain" into
 * msgBundle and pop this screen; remove first clears all three filters.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.ui.adapter.FilterAdapter
import app.ui.adapter.ResultItem
import app.ui.adapter.ShortFilterAdapter
import app.ui.adapter.TitleValuePair
import ir.selsavio.app.R
import ir.selsavio.app.views.FilterButton
import ir.selsavio.app.views.SButton
import ir.selsavio.app.views.Title
import model.ShopConfig

/**
 * Every lateinit button is assigned only inside the first onCreateView, so the click, reset and
 * refresh methods must not run before the view has been built.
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

    /**
     * activeFilters is replaced with a new list on every refreshActiveFilters call. Each pair
     * holds the text to show and a kind tag: "label", "price" or "duration".
     */
    var activeFilters: ArrayList<TitleValuePair>? = null
    var activeFilterAdapter: ShortFilterAdapter? = null

    var categoryList: RecyclerView? = null
    var categoryAdapter: FilterAdapter? = null
    /**
     * Holds one ResultItem per label from ShopConfig, each created unselected and kept in the
     * order of data.labels. The category adapter receives this same list.
     */
    var categoryItems: ArrayList<ResultItem>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views are built only the first time; later calls reuse the cached view and only
        // re-sync it through refreshContent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_filter, container, false)

            init()

            val v = view!!

            titleView = v.findViewById(R.id.tTitle)
            categoriesTitle = v.findViewById(R.id.tCategories)
            priceTitle = v.findViewById(R.id.tPrice)
            durationTitle = v.findViewById(R.id.tDuration)

            filterList = v.findViewById(R.id.rvFilter)
            categoryList = v.findViewById(R.id.rvCategories)

            filterButton = v.findViewById(R.id.sbFilter)
            filterButton!!.setOnClickListener { onBack() }
            removeButton = v.findViewById(R.id.sbRemove)
            // Remove clears the label, the adapter selection, the duration range and the price
            // type, in that order. It calls refreshContent before popping, so the cached view
            // shows no selections when this screen is opened again.
            removeButton!!.setOnClickListener {
                commonData.activity.fragmentStack.searchFragment.label = null
                categoryAdapter!!.clearFilters()
                resetDurationFilters()
                resetPriceFilters()
                refreshContent()
                commonData.msgBundle.put("searchAgain", true)
                commonData.activity.popFragment()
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


            // "initData" must already be in msgBundle as a ShopConfig before this screen is first
            // created, or the cast throws.
            val data = commonData.msgBundle.get("initData") as ShopConfig
            val labels = data.labels

            categoryItems = ArrayList()
            for (item in labels) {
                val rItem = ResultItem(item, false)
                categoryItems!!.add(rItem)
            }

            categoryAdapter = FilterAdapter(categoryItems!!)
            categoryList!!.adapter = categoryAdapter

            // With span count 2 in horizontal orientation, the grid fills columns of two items and
            // scrolls sideways. For example, five labels make three columns.
            val layoutManager = GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false)
            categoryList!!.layoutManager = layoutManager

        }

        refreshContent()
        return view
    }

    /**
     * The two price buttons behave as a radio pair that can also be left empty. Clicking an
     * inactive button clears both buttons and then activates it; clicking the active button clears
     * it. price1Button maps to priceType 1, price2Button maps to 0, and null means no price
     * filter. refreshActiveFilters reads these same codes.
     */
    fun onPriceClicked(view: View) {
        if (view == price1Button) {
            if (!price1Button.active) {
                resetPriceFilters()
                price1Button.active = true
                commonData.activity.fragmentStack.searchFragment.priceType = 1
            } else {
                price1Button.active = false
                commonData.activity.fragmentStack.searchFragment.priceType = null
            }
        } else if (view == price2Button) {
            if (!price2Button.active) {
                resetPriceFilters()
                price2Button.active = true
                commonData.activity.fragmentStack.searchFragment.priceType = 0
            } else {
                price2Button.active = false
                commonData.activity.fragmentStack.searchFragment.priceType = null
            }
        }
        refreshActiveFilters()
    }

    /**
     * Only one range can be active at a time, because toggleDurationFilter resets the others. For
     * example, clicking an inactive duration2Button sets minRange 3600 and maxRange 10800, and
     * clicking it again sets both to null.
     */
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

    /**
     * Adds chips in a fixed order, label, then price, then duration, with at most one of each, so
     * the list holds zero to three entries. Label and price come from the shared state. For
     * duration, the shared state only decides whether any chip appears (at least one bound must be
     * non-null). The chip text is taken from the first active duration button on the fragment
     * stack's filterFragment.
     */
    fun refreshActiveFilters() {

        activeFilters = ArrayList()

        val category = commonData.activity.fragmentStack.searchFragment.label
        val priceType = commonData.activity.fragmentStack.searchFragment.priceType
        val durMin = commonData.activity.fragmentStack.searchFragment.minRange
        val durMax = commonData.activity.fragmentStack.searchFragment.maxRange

        category?.let {
            activeFilters!!.add(TitleValuePair(it.title, "label"))
        }

        // A priceType other than 1 or 0 adds no chip.
        priceType?.also {
            if (priceType == 1)
                activeFilters!!.add(TitleValuePair(price1Button.text, "price"))
            else if (priceType == 0)
                activeFilters!!.add(TitleValuePair(price2Button.text, "price"))
        }

        val filterFragment = commonData.activity.fragmentStack.filterFragment
        if (durMin != null || durMax != null) {
            if (filterFragment.duration1Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration1Button.text, "duration"))
            else if (filterFragment.duration2Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration2Button.text, "duration"))
            else if (filterFragment.duration3Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration3Button.text, "duration"))
            else if (filterFragment.duration4Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration4Button.text, "duration"))
            else if (filterFragment.duration5Button.active) activeFilters!!.add(TitleValuePair(filterFragment.duration5Button.text, "duration"))
        }

        // With no filters the list is hidden and the method returns. Any adapter from an earlier
        // call stays attached but is not shown.
        if (activeFilters!!.size == 0) {
            filterList!!.visibility = View.GONE
            return
        }

        filterList!!.visibility = View.VISIBLE
        // Each call attaches a new adapter and a new layout manager instead of updating the
        // existing ones.
        activeFilterAdapter = ShortFilterAdapter(activeFilters!!)
        filterList!!.adapter = activeFilterAdapter
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        filterList!!.layoutManager = layoutManager
    }

    /**
     * Clears both price highlights together with the shared priceType. onPriceClicked calls it
     * before activating a button, so at most one price button stays active.
     */
    fun resetPriceFilters() {
        price1Button.active = false
        price2Button.active = false
        commonData.activity.fragmentStack.searchFragment.priceType = null
    }

    /**
     * Clears all five duration highlights and both shared bounds. toggleDurationFilter calls it
     * before activating a range, so at most one duration button stays active.
     */
    fun resetDurationFilters() {
        duration1Button.active = false
        duration2Button.active = false
        duration3Button.active = false
        duration4Button.active = false
        duration5Button.active = false
        commonData.activity.fragmentStack.searchFragment.minRange = null
        commonData.activity.fragmentStack.searchFragment.maxRange = null
    }

    /**
     * Returns early until the view exists, because every line below dereferences views with !!.
     * All texts are read again from commonData.lang on each call, so a language change shows up on
     * the next refresh.
     */
    override fun refreshContent() {
        if (view == null) return

        titleView!!.setText(commonData.lang.get(TextKey.searchFilter))
        categoriesTitle!!.setText(commonData.lang.get(TextKey.category))
        priceTitle!!.setText(commonData.lang.get(TextKey.price))
        durationTitle!!.setText(commonData.lang.get(TextKey.time))
        filterButton!!.setText(commonData.lang.get(TextKey.addFilter))
        removeButton!!.setText(commonData.lang.get(TextKey.removeFilter))

        price1Button.text = commonData.lang.get(TextKey.free)
        price2Button.text = commonData.lang.get(TextKey.nonFree)

        duration1Button.text = commonData.lang.get(TextKey.timeRange1)
        duration2Button.text = commonData.lang.get(TextKey.timeRange2)
        duration3Button.text = commonData.lang.get(TextKey.timeRange3)
        duration4Button.text = commonData.lang.get(TextKey.timeRange4)
        duration5Button.text = commonData.lang.get(TextKey.timeRange5)

        // These checks only ever clear highlights. When a shared value is null, the matching
        // buttons or adapter selection are reset; when it is set, the current highlights are left
        // as they are.
        if (commonData.activity.fragmentStack.searchFragment.label == null) {
            categoryAdapter!!.clearFilters()
        }

        if (commonData.activity.fragmentStack.searchFragment.priceType == null) {
            resetPriceFilters()
        }

        if (commonData.activity.fragmentStack.searchFragment.minRange == null && commonData.activity.fragmentStack.searchFragment.maxRange == null) {
            resetDurationFilters()
        }

        refreshActiveFilters()
    }


    /**
     * Turning off the active button sets both bounds to null, whatever they were. Turning on a
     * button first resets all five buttons and then stores this button's pair; a null bound leaves
     * that side of the range open.
     */
    fun toggleDurationFilter(duration1Button: FilterButton, durMin: Int?, durMax: Int?) {
        if (duration1Button.active) {
            duration1Button.active = false
            commonData.activity.fragmentStack.searchFragment.minRange = null
            commonData.activity.fragmentStack.searchFragment.maxRange = null
        } else {
            resetDurationFilters()
            duration1Button.active = true
            commonData.activity.fragmentStack.searchFragment.minRange = durMin
            commonData.activity.fragmentStack.searchFragment.maxRange = durMax
        }
    }

    /**
     * Sets "searchAgain", so the search page searches again with the filters; both buttons leave this way.
     */
    override fun onBack() {
        commonData.msgBundle.put("searchAgain", true)
        commonData.activity.popFragment()
    }

    // Nothing to do for this screen
    override fun onViewReady() {}
}
