/*
 * Shows ReplyState entries as rounded image cards loaded with Glide, each sized to the screen
 * width minus 110 dp while keeping the image's aspect ratio. The per-item expanded flag drives the
 * loader's visibility. The holder's showLoader and stopLoading change that flag, the adapter-wide
 * loaderShown flag and the view together, so a rebind shows the same state. onCreateViewHolder
 * pulls apiInterface and popupManager from the subscription fragment, so those lateinit fields,
 * and getPopupManager, work only after the first holder is created.
 */
package app.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import network.api.ApiService
import app.player.DeviceMetrics
import app.player.PopupController
import app.ui.ClickDispatcher
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.Loader
import app.ui.adapter.ViewInflater as LayoutInflaterUtil

class SubscriptionAdapter(@JvmField val items: ArrayList<ReplyState>): RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder>()
{

    private val dimens: DeviceMetrics = DeviceMetrics()
    @JvmField var loaderShown : Boolean = false
    @JvmField val commonData: AppState = AppState.getInstance()

    lateinit var apiInterface: ApiService
    private lateinit var popupManager: PopupController
    
    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {

        val list= items.get(position)
        val request=Glide
            .with(commonData.activity)
            .load(list.info.imageLink)
        request.listener(ImageLoadListener(holder))
        request.into(holder.image)
        // Visibility is restored from the item's flag because the holder may have shown a loader
        // for another position.
        holder.loader.visibility=if(items[position].expanded)View.VISIBLE
        else View.GONE


        val width=items[position].info.width
        val height=items[position].info.height

        val targetWidth = dimens.screenWidth - dimens.dpToPixels(110).toInt()

        // Integer scaling of the height to the target width. If dpToPixels(110) gives 220 on a
        // 1080-pixel screen, targetWidth is 860, and a 1000×500 image gets a height of 500 * 860 /
        // 1000 = 430. A width of 0 throws ArithmeticException.
        val ratio=height*targetWidth/width

        holder.roundRect.layoutParams.width=targetWidth
        holder.roundRect.layoutParams.height=ratio

        val params=holder.roundRect.layoutParams as FrameLayout.LayoutParams
        // Only the outer ends get 55 dp and the rest get 5 dp per side; a lone card gets 55 dp on
        // both sides.
        params.marginStart=if(position==0)dimens.dpToPixels(55).toInt()
        else dimens.dpToPixels(5).toInt()
        params.marginEnd=if(position==items.size-1)dimens.dpToPixels(55).toInt()
        else dimens.dpToPixels(5).toInt()

        holder.roundRect.layoutParams=params


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        // Both come from the subscription screen, the only one that shows this list.
        apiInterface=commonData.activity.fragmentStack.subscriptionFragment.apiInterface
        popupManager=commonData.activity.fragmentStack.subscriptionFragment.popupManager

        val view: View = LayoutInflaterUtil.inflate(
                parent, R.layout.recycle_subscription, parent, false
            )

        return SubscriptionViewHolder(
            view
        )

    }

    fun getPopupManager(): PopupController {
        return popupManager
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class SubscriptionViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        @JvmField val adapter: SubscriptionAdapter = this@SubscriptionAdapter
        val image: ImageView = itemView.findViewById(R.id.ivImage)
        @JvmField val roundRect: RoundRectView=itemView.findViewById(R.id.rnRect)
        @JvmField val shimmer: ShimmerFrameLayout=itemView.findViewById(R.id.shImage)
        @JvmField val shimmerBack: View=itemView.findViewById(R.id.vShimmerBack)
        val loader: Loader = itemView.findViewById(R.id.lvLoader)


        init {
            itemView.setOnClickListener(ClickDispatcher(this))
        }

        fun stopLoading()
        {
            loaderShown=false
            // absoluteAdapterPosition is read at call time. If the holder is no longer bound it is
            // RecyclerView.NO_POSITION, and indexing items with it throws.
            items[absoluteAdapterPosition].expanded=false
            loader.visibility=View.GONE
        }

        fun showLoader()
        {
            loaderShown=true
            items[absoluteAdapterPosition].expanded=true
            loader.visibility=View.VISIBLE
        }
    }
}
