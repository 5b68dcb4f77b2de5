/*
 * Binds AudioRef items into a two-column grid of rounded images, loading each item's book image
 * with Glide into the holder's image view with an ImageLoadCallback attached. Each bind sizes the
 * rounded frame from the image's stored width and height, then sets side margins by column and a
 * bottom margin for the last item. Every view holder sends clicks to an ItemClickListener built
 * from the adapter and that holder.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.player.DeviceMetrics
import app.popup.ItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState

class CategoryAdapter(@JvmField val items:ArrayList<AudioRef>): RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    @JvmField val commonData:AppState= AppState.getInstance()

    val dimens: DeviceMetrics = DeviceMetrics()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recycle_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item =items[position]

        val image = item.book!!
        val link = image.imageLink
        var width = image.width
        var height = image.height
        val glide:RequestBuilder<Drawable> = Glide.with(commonData.activity).load(link)
        glide.listener(ImageLoadCallback(holder))
        glide.into(holder.imageView)

        // A zero width would divide by zero below; falling back to 1 by 1 makes the frame square,
        // even when only one side is zero.
        if (width == 0 || height == 0) {
            width = 1
            height = 1
        }
        val layoutParams = holder.shape.layoutParams as LinearLayout.LayoutParams
        // Frame height is the column width scaled by the image's aspect ratio, multiplied before
        // dividing so integer division loses little: with screenWidth 1080, dpToPixels(37.5f)
        // giving 112.5 and an image 200 wide and 300 high, (540 - 112) * 300 / 200 = 642.
        layoutParams.height = (dimens.screenWidth / 2 - dimens.dpToPixels(37.5f)
            .toInt()) * height / width
        // Two-column grid: the column parity is flipped for right-to-left layouts
        val calculatedPosition = if (commonData.lang.isRTL()) position else position + 1
        // In left-to-right layout, position 0 becomes 1, which is odd, so the left column gets
        // 25dp on its outer side and 12.5dp toward the middle.
        if (calculatedPosition % 2 == 0) {
            layoutParams.leftMargin=dimens.dpToPixels(12.5f).toInt()
            layoutParams.rightMargin=dimens.dpToPixels(25).toInt()
        } else {
            layoutParams.leftMargin=dimens.dpToPixels(25).toInt()
            layoutParams.rightMargin=dimens.dpToPixels(12.5f).toInt()
        }
        // Rows other than the last are reset to 0 because a recycled holder may still carry the
        // last row's 25dp.
        layoutParams.bottomMargin=if (position == items.size - 1) dimens.dpToPixels(25).toInt() else 0
        holder.shape.layoutParams=layoutParams
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val imageView:ImageView=view.findViewById(R.id.ivImage)
        @JvmField val shimmer:ShimmerFrameLayout=view.findViewById(R.id.shImage)
        @JvmField val shape:RoundRectView=view.findViewById(R.id.rnRect)

        init {
            view.setOnClickListener(ItemClickListener(this@CategoryAdapter, this))
        }
    }

}
