/*
 * Binds TrackRef items into small media cards with a title, an author, a localized new label and a
 * cover loaded by Glide with a ListCoverLoadListener attached. The cover's transition name joins
 * the track title with the adapter's transitionId, and margins set by position give the first and
 * last cards 20dp outer edges and 8dp elsewhere. Each holder keeps a reference to its adapter and
 * sends clicks to an ItemClickListener built from the adapter and the holder.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.TextKey
import app.popup.ItemClickListener
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.CoverImage

class MediaSmallAdapter(@JvmField val items: ArrayList<TrackRef>):RecyclerView.Adapter<MediaSmallAdapter.MediaSmallViewHolder>() {

    @JvmField val commonData:AppState = AppState.getInstance()

    /**
     * Default heading until setTitle replaces it; onBindViewHolder does not read it.
     */
    @JvmField var title:String="No Title"
    /**
     * Appended to each cover's transition name, so adapters with different values give the same
     * track title different names, for example "Song" with 2 becomes "Song2".
     */
    @JvmField var transitionId:Int=0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaSmallViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.recycle_media_small, parent, false)
        return MediaSmallViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MediaSmallViewHolder, position: Int) {
        val item =items[position].track!!
        holder.title.text=item.getTitle()
        holder.author.text=item.author.text
        holder.newLabel.text=commonData.lang.get(TextKey.newTag)
        holder.cover.ivImage.transitionName = item.getTitle() + transitionId
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without the tag lay
        // out the same.
        if (item.isNew) {
            holder.newBadge.visibility = View.VISIBLE
        } else {
            holder.newBadge.visibility = View.INVISIBLE
        }
        // Removing and then adding puts the shimmer back as shape's last child, which is drawn
        // above the other children; addView throws if the child still has a parent, so the remove
        // must come first.
        holder.shape.removeView(holder.shimmer)
        holder.shape.addView(holder.shimmer)

        holder.cover.bindCaption(item)
        val glide: RequestBuilder<Drawable> = Glide.with(commonData.activity).load(item.thumbnailLink)
        glide.listener(ListCoverLoadListener(holder))
        glide.into(holder.cover.ivImage)

        // Margins follow the same pattern as the other strip adapters: three items get 20/8, 8/8
        // and 8/20 dp, and each branch sets both sides so recycled holders are reset.
        val layoutParams=holder.container.layoutParams as RecyclerView.LayoutParams

        if(position==0){
            layoutParams.marginStart= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 20f
            ).toInt()
            layoutParams.marginEnd= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
        }else if(position==items.size-1){
            layoutParams.marginStart= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
            layoutParams.marginEnd= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 20f
            ).toInt()
        }else{
            layoutParams.marginStart= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
            layoutParams.marginEnd= DimensionUtils.applyDimension(AppState.getInstance().activity,
                TypedValue.COMPLEX_UNIT_DIP, 8f
            ).toInt()
        }
        holder.container.layoutParams=layoutParams
    }

    fun setTitle(title:String){this.title=title}

    inner class MediaSmallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val owningAdapter: MediaSmallAdapter = this@MediaSmallAdapter

        val container: LinearLayout =view.findViewById(R.id.llMain)
        val title:TextView=view.findViewById(R.id.tvMediaName)
        val author:TextView=view.findViewById(R.id.tvAuthorName)
        @JvmField val cover:CoverImage=view.findViewById(R.id.cvImage)
        @JvmField val shape:RoundRectView=view.findViewById(R.id.vShape)
        @JvmField val shimmer:ShimmerFrameLayout=view.findViewById(R.id.shImage)
        val newBadge:FrameLayout=view.findViewById(R.id.flNew)
        val newLabel:TextView=view.findViewById(R.id.tvNew)

        init {
            view.setOnClickListener(ItemClickListener(this@MediaSmallAdapter, this))
        }

    }
}
