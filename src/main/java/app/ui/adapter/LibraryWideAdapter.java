/*
 * Lists library entries in a wide row layout. Each LibraryItem supplies a title, an author and a
 * Media whose thumbnail Glide loads into the cover view. WideCoverLoadListener handles the loaded
 * image for the same holder: it stops the shimmer and removes it from the rounded shape. Clicks
 * are wired once per holder to LibraryWideClickListener, which looks the entry up in this
 * adapter's items at click time, so the list must stay in step with what the RecyclerView shows.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CoverImage;
import kotlin.jvm.internal.Intrinsics;
import model.Media;

import java.util.ArrayList;

public final class LibraryWideAdapter
extends RecyclerView.Adapter<LibraryWideAdapter.LibraryWideViewHolder> {
    /**
     * Resolved once from the AppState singleton; the click listener reaches the activity, the
     * player panel and the shared message bundle through it.
     */
    public final AppState appData;
    /**
     * The list handed in by the caller, read by position both here and in
     * LibraryWideClickListener.
     */
    public final ArrayList<LibraryItem> items;

    public LibraryWideAdapter(ArrayList<LibraryItem> items) {
        this.items = items;
        AppState instance = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        this.appData = instance;
    }

    @Override
    public void onBindViewHolder(LibraryWideViewHolder holder, int n) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = this.items.get(n);
        Intrinsics.checkNotNullExpressionValue(object, "data[position]");
        LibraryItem libraryItem = (LibraryItem) object;
        holder.titleView.setText(libraryItem.title);
        holder.authorView.setText(libraryItem.author);
        CoverImage coverImage = holder.coverView;
        Media media = libraryItem.media;
        Intrinsics.checkNotNull(media);
        coverImage.bind(media);
        // Tying the request to the activity and loading into the cover's ImageView lets Glide drop
        // an earlier request when the holder is bound again.
        RequestManager requestManager = Glide.with(this.appData.activity);
        Media media1 = libraryItem.media;
        Intrinsics.checkNotNull(media1);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(media1.thumbnailLink);
        requestBuilder.listener(new WideCoverLoadListener(holder));
        requestBuilder.into(holder.coverView.getIvImage());
    }

    @Override
    public LibraryWideViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        View view = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_library_wide, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LibraryWideViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds the row's views, looked up once at creation; a missing id fails at once, with a
     * message that names it.
     */
    public final class LibraryWideViewHolder
    extends RecyclerView.ViewHolder {
        public final TextView authorView;
        public final CoverImage coverView;
        public final RoundRectView shapeView;
        public final ShimmerFrameLayout shimmerView;
        public final TextView titleView;

        public LibraryWideViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.tvMediaName);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.tvMediaName)");
            this.titleView = (TextView) found;
            found = view.findViewById(R.id.tvAuthorName);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.tvAuthorName)");
            this.authorView = (TextView) found;
            found = view.findViewById(R.id.cvImage);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.cvImage)");
            this.coverView = (CoverImage) found;
            found = view.findViewById(R.id.shImage);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.shImage)");
            this.shimmerView = (ShimmerFrameLayout) found;
            found = view.findViewById(R.id.vShape);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.vShape)");
            this.shapeView = (RoundRectView) found;
            found = view.findViewById(R.id.ivMore);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.ivMore)");
            ImageView moreView = (ImageView) found;
            // Action 0 on the row opens or plays the entry; action 1 on the more icon offers to
            // remove the download.
            view.setOnClickListener(new LibraryWideClickListener(LibraryWideAdapter.this, this, 0));
            moreView.setOnClickListener(new LibraryWideClickListener(LibraryWideAdapter.this, this, 1));
        }
    }

}
