/*
 * Supplies RecyclerView rows for a list of IntegerHolder items, each inflated from
 * recycle_back_music and sized from the current activity's screen width. onCreateViewHolder
 * inflates a row and sets its click listener once per holder. onBindViewHolder then resizes the
 * row's FrameLayout container every time a position is bound. The row count follows the items
 * list, which the adapter reads but never changes.
 */
package app.ui.adapter

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ActivityMetrics
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class BackMusicAdapter(val items: ArrayList<IntegerHolder>): RecyclerView.Adapter<BackMusicAdapter.BackMusicViewHolder>()
{



    /**
     * Shared app state; its activity supplies the display metrics that are read on every bind.
     */
    private val appData: AppState = AppState.getInstance()

    override fun onBindViewHolder(holder: BackMusicViewHolder, i: Int) {

        val item: IntegerHolder = items.get(i)


        // Sizes are recomputed from the screen width on every bind. On a 1080-pixel-wide display
        // the side margins are 1080 / 24 = 45 px, and the container becomes 1080 / 6 = 180 px
        // square.
        holder.container.layoutParams.let { layoutParams ->
            val metrics = DisplayMetrics()
            ActivityMetrics.fillDisplayMetrics(appData.activity, metrics)
            val margin = metrics.widthPixels / 24
            (layoutParams as RecyclerView.LayoutParams).setMargins(
                margin, 0,
                margin, 0
            )
            holder.container.layoutParams = layoutParams
        }


        holder.container.layoutParams.let { layoutParams ->
            val metrics = DisplayMetrics()
            ActivityMetrics.fillDisplayMetrics(appData.activity, metrics)
            layoutParams.width =
                metrics.widthPixels / 6
        }



        holder.container.layoutParams.let { layoutParams ->
            val metrics = DisplayMetrics()
            ActivityMetrics.fillDisplayMetrics(appData.activity, metrics)
            layoutParams.height =
                metrics.widthPixels / 6
        }

    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): BackMusicViewHolder {

        val view: View = ViewInflater.inflate(
            group, "parent", R.layout.recycle_back_music, group, false
            )

        return BackMusicViewHolder(
            view
        )

    }



    override fun getItemCount(): Int {
        return items.size
    }


    inner class BackMusicViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val backImage: ImageView = itemView.findViewById(R.id.ivImage)
        val container: FrameLayout = itemView.findViewById(R.id.flMain)

        init {
            itemView.setOnClickListener(NoOpClickListener.INSTANCE)
        }
    }
}
