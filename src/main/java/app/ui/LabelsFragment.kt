/*
 * Shows shop labels in a two-column grid, built once from the ShopConfig stored in the shared
 * message bundle under "initData". Only labels whose image passes the PriceFormatter.isNullOrEmpty
 * check are wrapped in AudioRef and handed to a CategoryAdapter. refreshContent reports the
 * Category screen to analytics unless the player is expanded.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.AnalyticsTracker
import app.player.PriceFormatter
import app.ui.adapter.AudioRef
import app.ui.adapter.CategoryAdapter
import model.ShopConfig
import ir.selsavio.app.R

class LabelsFragment : BaseFragment() {
    var labelList: RecyclerView? = null
    var labelAdapter: CategoryAdapter? = null
    var labelItems: ArrayList<AudioRef>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_label, container, false)
            init()
            view!!.apply {
                labelItems = ArrayList()
                labelList = findViewById(R.id.rvLabel)
                val initData = commonData.msgBundle["initData"] as ShopConfig
                val labels = initData.labels
                // The list is filled only when the view is first created, so later calls reuse it
                // and don't reread the bundle's labels.
                for (label in labels) {
                    // label!! throws if the labels list holds a null entry.
                    if (!PriceFormatter.isNullOrEmpty(label!!.img)) {
                        labelItems!!.add(AudioRef(label))
                    }
                }
                labelAdapter = CategoryAdapter(labelItems!!)
                labelList!!.adapter = labelAdapter
                labelList!!.layoutManager = GridLayoutManager(requireContext(), 2)
            }
        }
        refreshContent()
        return view
    }

    override fun onBack() {
        commonData.activity.popFragment()
    }

    override fun refreshContent() {
        if (view == null) return
        // playerState!! requires the activity's player state to be set before content is
        // refreshed.
        if (!commonData.activity.playerState!!.expanded) commonData.analytics.setScreen(AnalyticsTracker.Screen.Category)
    }
}
