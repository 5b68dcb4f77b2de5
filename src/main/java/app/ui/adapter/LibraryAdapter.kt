/*
 * Binds MediaRef items into library cards: each bind writes the title and author, lets the
 * CoverImage caption itself from the media, and loads the thumbnail with Glide into the cover's
 * image view with a SearchImageListener attached. Margins are then set by position so the first
 * and last cards get wider outer edges. Each holder wires two LibraryItemClickListener instances
 * built from the adapter and itself, type 0 for the whole row and type 1 for the more icon.
 */
package app.ui.adapter

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TitleViewsKt
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.facebook.shimmer.ShimmerFrameLayout
import io.github.florent37.shapeofview.shapes.RoundRectView
import ir.selsavio.app.R
import ir.selsavio.app.tools.commonData.AppState
import ir.selsavio.app.views.CoverImage

class LibraryAdapter(@JvmField val items: ArrayList<MediaRef>):RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder>() {

    @JvmField val commonData:AppState = AppState.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.recycle_library, parent, false)
        return LibraryViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) {
        val item =items[position]
        TitleViewsKt.setTitle(item.item,holder.title)
        val media=item.item!!
        holder.author.text=media.author.text

        holder.cover.bindCaption(media)
        val glide:RequestBuilder<Drawable> = Glide.with(commonData.activity).load(media.thumbnailLink)
        glide.listener(SearchImageListener(holder))
        glide.into(holder.cover.ivImage)

        // Every branch writes both margins because recycled holders keep the previous row's
        // values; start and end follow layout direction, so they swap sides in right-to-left
        // layouts.
        val layoutParams=holder.container.layoutParams as RecyclerView.LayoutParams

        // With three items the margins run 20/8, 8/8 and 8/20 dp, leaving 16dp between neighbours;
        // a single item takes this first branch, so its end margin is 8dp.
        if (position==0) {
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

    inner class LibraryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Exposes the owning adapter as a plain JVM field on the holder.
         */
        @JvmField val outer: LibraryAdapter = this@LibraryAdapter
        val container: LinearLayout =view.findViewById(R.id.llMain)
        val title:TextView=view.findViewById(R.id.tvMediaName)
        val author:TextView=view.findViewById(R.id.tvAuthorName)
        @JvmField val shape:RoundRectView=view.findViewById(R.id.vShape)
        @JvmField val cover:CoverImage=view.findViewById(R.id.cvImage)
        @JvmField val shimmer:ShimmerFrameLayout=view.findViewById(R.id.shImage)
        init {
            val moreAction:ImageView=view.findViewById(R.id.ivMore)
            AppState.getInstance()
            // The last argument tells the listener which view was tapped: 0 for the row, 1 for the
            // more icon.
            view.setOnClickListener(LibraryItemClickListener(this@LibraryAdapter,
                this, 0))
            moreAction.setOnClickListener(LibraryItemClickListener(this@LibraryAdapter,
                this, 1))
        }
    }
}
