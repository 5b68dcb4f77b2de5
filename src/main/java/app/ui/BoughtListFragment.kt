/*
 * Shows the media of one library section in a grid whose column count follows the screen width.
 * The view is inflated and wired once and then reused. Each refreshContent call reads the section
 * from commonData.msgBundle under "libraryItem", sets the title and rebuilds the grid.
 * populateGrid either starts a new item list with a new adapter or appends to the current list and
 * notifies the adapter.
 */
package app.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.selsavio.app.R
import ir.selsavio.app.activities.MainActivity
import ir.selsavio.app.views.Title
import ir.selsavio.app.tools.commonData.AppState
import app.tasks.ActivityMetrics
import app.ui.adapter.LibraryItem
import app.ui.adapter.LibraryWideAdapter
import model.Media
import model.Section

class BoughtListFragment : BaseFragment() {
    lateinit var titleView: Title
    lateinit var bookList: RecyclerView
    lateinit var adapter: LibraryWideAdapter
    @JvmField var items: ArrayList<LibraryItem>? = null
    lateinit var layoutManager: GridLayoutManager
    @JvmField var libraryItem: Section? = null
    @JvmField var loadState = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built only on the first call; later calls reuse it and just refresh its
        // content.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bought_list, container, false)
            init()
            titleView = view!!.findViewById(R.id.tTitle)
            val appState = AppState.getInstance()
            val metrics = DisplayMetrics()
            ActivityMetrics.fillDisplayMetrics(appState.activity, metrics)
            // One column per 120dp of screen width
            val spanCount = (metrics.widthPixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, appState.activity
                    .resources.displayMetrics)).toInt()
            // Example: a 1080 px wide screen at density 3 makes 120dp equal 360 px, so 1080 / 360
            // gives 3 columns.
            layoutManager = GridLayoutManager(context, spanCount)
            bookList = view!!.findViewById(R.id.rvBought)
            bookList.addOnScrollListener(LibraryScrollListener(this))
        }

        refreshContent()

        return view
    }

    override fun onViewReady() {}

    /**
     * Pops this fragment off MainActivity's fragment stack.
     */
    override fun onBack() {
        val mainActivity: MainActivity = commonData.activity
        mainActivity.popFragment()
    }

    override fun refreshContent() {
        if (view == null) return
        // loadState is set to 1 on every refresh.
        loadState = 1
        // The cast throws if the entry is missing or is not a Section.
        libraryItem = commonData.msgBundle.get("libraryItem") as Section

        titleView.setText(libraryItem!!.name)

        val medias = libraryItem!!.medias
        populateGrid(medias, true)
    }

    /**
     * With isReset true, items is replaced and a new adapter and the layout manager are bound.
     * With false, the new media are appended and the existing adapter is notified, so a reset call
     * must come first or items!! throws.
     */
    fun populateGrid(media: List<Media>, isReset: Boolean) {
        if (isReset) {
            items = ArrayList()
        }
        for (i in 0 until media.size) {
            // Each entry carries the title, author text and image link, and keeps the Media
            // itself.
            items!!.add(LibraryItem(media[i].title, media[i].author.text, media[i].imgLink, media[i]))
        }

        if (isReset) {
            adapter = LibraryWideAdapter(items!!)
            bookList.adapter = adapter
            bookList.layoutManager = layoutManager
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val ZERO = 0
    }
}
