/*
 * Shows a list of media covers, one row per BookmarkItemHolder. Each row is bound to its Media and
 * then filled with the thumbnail through Glide. BundleCoverLoadListener receives the loaded image
 * for the holder that asked for it and ends that row's shimmer.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CoverImage;
import kotlin.jvm.internal.Intrinsics;
import model.Media;

import java.util.ArrayList;

public final class BundleAdapter
extends RecyclerView.Adapter<BundleAdapter.BundleViewHolder> {
    /**
     * Read from the AppState singleton once at construction and used on every bind to give Glide
     * its activity.
     */
    public final AppState appData;
    public final ArrayList<BookmarkItemHolder> items;

    public BundleAdapter(ArrayList<BookmarkItemHolder> items) {
        this.items = items;
        this.appData = AppState.getInstance();
    }

    /**
     * Binds the cover for items[n], whose Media must be non-null. The cover is bound first and the
     * thumbnail load starts after. On success the listener replaces the image and stops the
     * shimmer. On failure the listener adds nothing, so the shimmer stays as it was.
     */
    @Override
    public void onBindViewHolder(BundleViewHolder holder, int n) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = this.items.get(n);
        Intrinsics.checkNotNullExpressionValue(object, "data[position]");
        BookmarkItemHolder itemHolder = (BookmarkItemHolder) object;
        CoverImage coverImage = holder.coverView;
        Media media = itemHolder.item;
        Intrinsics.checkNotNull(media);
        coverImage.bind(media);
        // Glide requests made with the activity follow its lifecycle, and loading into the same
        // ImageView again replaces any earlier request, so a recycled row shows only its latest
        // item.
        RequestManager requestManager = Glide.with(this.appData.activity);
        Media media1 = itemHolder.item;
        Intrinsics.checkNotNull(media1);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(media1.thumbnailLink);
        requestBuilder.listener(new BundleCoverLoadListener(holder));
        requestBuilder.into(holder.coverView.getIvImage());
    }

    @Override
    public BundleViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_bundle, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BundleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class BundleViewHolder
    extends RecyclerView.ViewHolder {
        public static final int viewType = 0;
        public final CoverImage coverView;
        public final ShimmerFrameLayout shimmerView;

        public BundleViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.llMain);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.llMain)");
            LinearLayout mainLayout = (LinearLayout) found;
            found = view.findViewById(R.id.cvImage);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.cvImage)");
            this.coverView = (CoverImage) found;
            found = view.findViewById(R.id.shImage);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.shImage)");
            this.shimmerView = (ShimmerFrameLayout) found;
            // Every row gets the same shared no-op EmptyClickListener. No per-row listener
            // and no position is captured.
            view.setOnClickListener(EmptyClickListener.INSTANCE);
        }
    }

}
