/*
 * Shows a list of ResultItem filters as FilterButton rows, each with its item's title and selected
 * state. Each bind resets both horizontal margins for the position, so a recycled row never keeps
 * another position's spacing. Clicks go to an ItemClickListener built from this adapter and the
 * holder. clearFilters works on the same shared items list, then redraws every row.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.popup.ItemClickListener
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.FilterButton

class FilterAdapter(@JvmField val items: ArrayList<ResultItem>): RecyclerView.Adapter<FilterAdapter.FilterViewHolder>()
{

    /**
     * Shared app state; its activity supplies the density for dp conversion and, in clearFilters,
     * the search fragment.
     */
    @JvmField val commonData: AppState = AppState.getInstance()
    
    override fun onBindViewHolder(holder: FilterViewHolder, i: Int) {
        
        val item: ResultItem = items.get(i)
        
        // !! throws if item or selected is null.
        holder.filterButton.setText(item.item!!.title)
        holder.filterButton.setActive(item.selected!!)
        
        val params: RecyclerView.LayoutParams = holder.container.layoutParams as RecyclerView.LayoutParams
        
        
        // The first matching branch wins. With 6 items, positions 0 and 1 get 20 dp start and 7 dp
        // end, 4 (second to last and even) and 5 (last) get 7 dp start and 20 dp end, and 2 and 3
        // get 7 dp on both sides. With only 2 items, position 1 still takes this first branch.
        if(i == 0 || i == 1){
            params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
            params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 7f).toInt())
        }
        else
        {
            if(i == (items.size - 1) || (i == (items.size - 2) && i % 2 ==0)){
                params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 7f).toInt())
                params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
            }
            else
            {
                params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 7f).toInt())
                params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 7f).toInt())
            }
        }




        holder.container.layoutParams= params

    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): FilterViewHolder {

        val view: View = ViewInflater.inflate(
            group, "parent", R.layout.recycle_filter, group, false
            )

        return FilterViewHolder(
            view
        )

    }



    override fun getItemCount(): Int {
        return items.size
    }


    inner class FilterViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val filterButton: FilterButton = itemView.findViewById(R.id.fbFilter)
        val container: LinearLayout = itemView.findViewById(R.id.llMain)

        init {
            itemView.setOnClickListener(ItemClickListener(this@FilterAdapter, this))
        }
    }

    /**
     * Clears every selection and the search page's label filter, then rebinds all rows.
     */
    fun clearFilters()
    {
        for (i in 0 until items.size){
            items[i].selected=false
        }
        commonData.activity.fragmentStack.searchFragment.label=null
        notifyDataSetChanged()
    }
}
