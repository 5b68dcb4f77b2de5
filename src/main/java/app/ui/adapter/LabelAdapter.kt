/*
 * Binds BookRef items into horizontal label rows that show the book's title. Each bind resets the
 * row container's start and end margins by position, converting dp through the shared activity, so
 * a recycled row picks up the spacing of its new position. Clicks go to an ItemClickListener that
 * receives the adapter and the holder.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.popup.ItemClickListener
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class LabelAdapter(@JvmField val items: ArrayList<BookRef>): RecyclerView.Adapter<LabelAdapter.LabelViewHolder>()
{

    @JvmField val commonData: AppState = AppState.getInstance()

    override fun onBindViewHolder(holder: LabelViewHolder, i: Int) {

        val item: BookRef = items.get(i)


        holder.title.text=item.book.title

        val params: RecyclerView.LayoutParams = holder.container.layoutParams as RecyclerView.LayoutParams

        // The first and last rows get a 20 dp outer margin, and each gap between rows gets 8 dp
        // from each side. A list of one item takes the i == 0 branch, so it gets 20 dp start and
        // only 8 dp end.
        if(i==0)
        {
            params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
            params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 8f).toInt())

        }else if(i==items.size-1){
            params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 8f).toInt())
            params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 20f).toInt())
        }
        else
        {
            params.setMarginStart(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 8f).toInt())
            params.setMarginEnd(DimensionUtils.applyDimension(commonData.activity, TypedValue.COMPLEX_UNIT_DIP, 8f).toInt())
        }

        // Reassigning the params hands the edited margins back to the view.
        holder.container.layoutParams= params

    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): LabelViewHolder {

        val view: View = ViewInflater.inflate(
            group, "parent", R.layout.recycle_label_horizontal, group, false
            )

        return LabelViewHolder(
            view
        )

    }



    override fun getItemCount(): Int {
        return items.size
    }


    inner class LabelViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val container: LinearLayout = itemView.findViewById(R.id.llMain)

        init {
            itemView.setOnClickListener(ItemClickListener(this@LabelAdapter, this))
        }
    }
}
