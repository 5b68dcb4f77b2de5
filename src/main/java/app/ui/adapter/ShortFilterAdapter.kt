/*
 * Lists TitleValuePair items as short filter chips that show only the title; binding does not
 * touch the remove icon the holder looks up. Every bind recomputes the container's start and end
 * margins from the position. Clicks go to an ItemClickListener given the adapter and the holder.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.popup.ItemClickListener
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class ShortFilterAdapter(@JvmField val items: ArrayList<TitleValuePair>): RecyclerView.Adapter<ShortFilterAdapter.ShortFilterViewHolder>()
{

    @JvmField val commonData: AppState = AppState.getInstance()

    override fun onBindViewHolder(holder: ShortFilterViewHolder, i: Int) {

        val item: TitleValuePair = items.get(i)
        
        holder.title.text=item.title

        val params: RecyclerView.LayoutParams = holder.container.layoutParams as RecyclerView.LayoutParams

        // Start and end are chosen independently. The first row gets 25 dp start, the last gets 25
        // dp end, and all others get 5 dp per side. A single-item list therefore gets 25 dp on
        // both sides, and neighbouring chips sit 10 dp apart.
        params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, if(i==0) 25f else 5f).toInt())
        params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, if(i==items.size-1) 25f else 5f).toInt())


        holder.container.layoutParams= params

    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): ShortFilterViewHolder {

        val view: View = ViewInflater.inflate(
            group, "parent", R.layout.recycle_filter_short, group, false
            )

        return ShortFilterViewHolder(
            view
        )

    }



    override fun getItemCount(): Int {
        return items.size
    }


    inner class ShortFilterViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val removeImage: ImageView = itemView.findViewById(R.id.ivRemove)
        val container: FrameLayout = itemView.findViewById(R.id.flMain)

        init {
            itemView.setOnClickListener(ItemClickListener(this@ShortFilterAdapter, this))
        }
    }
}
