/*
 * Binds TypedItem rows into a RecyclerView, showing each item's title, code and a localized demo
 * label. Each holder looks up its views once and passes row clicks to an ItemClickListener built
 * with the holder and adapter. Every bind puts a horizontal margin on one side of the row, chosen
 * by position parity.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.language.TextKey
import app.player.DeviceMetrics
import app.popup.ItemClickListener

import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

import model.Media

class DemoAdapter(@JvmField val items: ArrayList<TypedItem>, @JvmField val callback: Media)
    : RecyclerView.Adapter<DemoAdapter.DemoViewHolder>() {
    @JvmField val settings: AppState = AppState.getInstance()
    inner class DemoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val owningAdapter: DemoAdapter = this@DemoAdapter

        val container = itemView.findViewById<View>(R.id.flContainer) as FrameLayout
        val demoText = itemView.findViewById<View>(R.id.tvDemo) as TextView
        val titleText = itemView.findViewById<View>(R.id.tvTitle) as TextView
        val detailText = itemView.findViewById<View>(R.id.tvDetail) as TextView

        init {
            itemView.setOnClickListener(ItemClickListener(this,this@DemoAdapter))

        }

    }

    companion object {
        const val DEFAULT_TYPE = 0
    }


    override fun onBindViewHolder(holder: DemoViewHolder, position: Int) {
        val item =  items[position]
        holder.titleText.text=item.title
        holder.detailText.text=item.code
        holder.demoText.text = settings.lang.get(TextKey.demo)
        val metrics = DeviceMetrics()
        // Throws unless the container sits in a LinearLayout.
        val margins = holder.container.layoutParams as LinearLayout.LayoutParams
        // Leftover width after two 160dp items, halving the screen on tablets; e.g. 1080px, not a
        // tablet, 160dp as 480px: 1080 - 960 = 120.
        val margin = (metrics.screenWidth/(if(metrics.isTablet)2 else 1)) - metrics.dpToPixels(160).toInt()*2
        // With integer division: 120/3 - 120/4 = 40 - 30 = 10px.
        val avg:Int = margin/3 - margin/4
        // Even positions get the gap on the right, odd ones on the left.
        val left = if(position % 2 == 0) 0 else avg
        val right = if(position % 2 == 0) avg else 0

        margins.setMargins(left,0,right,0)
        holder.container.layoutParams = margins
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DemoViewHolder {
         // viewType is ignored, so every row uses one layout.
         return DemoViewHolder(ViewInflater.inflate(parent,"parent",R.layout.recycle_demo,parent,false))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
