/*
 * Binds InfoItem title and info pairs into small cards, giving the first and last cards 20dp outer
 * margins and every inner edge 8dp. Each holder's click goes to an ItemClickListener built from
 * this adapter and the holder.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.popup.ItemClickListener
import app.util.DimensionUtils
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class MediaInfoAdapter(@JvmField val items: ArrayList<InfoItem>):RecyclerView.Adapter<MediaInfoAdapter.MediaInfoViewHolder>() {

    @JvmField val commonData:AppState = AppState.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaInfoViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.recycle_media_info, parent, false)
        return MediaInfoViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MediaInfoViewHolder, position: Int) {
        val item =items[position]
        holder.title.text=item.title
        holder.info.text=item.info

        // Both margins are written in every branch because recycled holders keep earlier values;
        // marginStart and marginEnd follow layout direction.
        val layoutParams=holder.container.layoutParams as RecyclerView.LayoutParams

        // For four items this gives 20/8, 8/8, 8/8 and 8/20 dp; a lone item matches position 0
        // first, so its end margin is 8dp, not 20dp.
        if (position == 0) {
            layoutParams.marginStart=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 20f
            ).toInt()
            layoutParams.marginEnd=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
        } else if (position == items.size - 1) {
            layoutParams.marginStart=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
            layoutParams.marginEnd=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 20f
            ).toInt()
        } else {
            layoutParams.marginStart=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
            layoutParams.marginEnd=DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
        }
        holder.container.layoutParams=layoutParams
    }

    /**
     * The views are looked up once per holder and reused across binds.
     */
    inner class MediaInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val container: LinearLayout =view.findViewById(R.id.llMain)
        val title:TextView=view.findViewById(R.id.tvTitle)
        val info:TextView=view.findViewById(R.id.tvInfo)

        init {
            view.setOnClickListener(ItemClickListener(this@MediaInfoAdapter, this))
        }

    }
}
