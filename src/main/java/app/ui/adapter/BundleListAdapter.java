/*
 * Binds each BundleItem to a small media card in a RecyclerView and opens its detail screen on
 * tap. onBindViewHolder fills in the title, author, new badge and caption, then loads the
 * thumbnail and removes the shimmer placeholder once the image is ready. The items list is held by
 * reference, so the rows show whatever the caller's list holds when it binds. The click handler
 * looks up the media at the holder's current position and passes it to the next screen in
 * msgBundle under "media".
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.ui.BookDetailFragment;
import app.ui.MediaDetailFragment;
import app.ui.TitleViewsKt;
import io.github.florent37.shapeofview.shapes.RoundRectView;
import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CoverImage;
import model.Media;

import java.util.ArrayList;

/**
 * The medias of a bundle in a horizontal list: title, author and cover. A tap opens the media's
 * detail page (type 2 books in BookDetailFragment, the others in MediaDetailFragment).
 */
public final class BundleListAdapter extends RecyclerView.Adapter<BundleListAdapter.BundleListViewHolder> {
    public final ArrayList<BundleItem> items;
    public final AppState commonData;

    public BundleListAdapter(ArrayList<BundleItem> items) {
        this.items = items;
        // The shared AppState supplies the language texts, the activity for image loading and
        // navigation, and the message bundle used on click.
        this.commonData = AppState.getInstance();
    }

    @Override
    public BundleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BundleListViewHolder(ViewInflater.inflate(parent, R.layout.recycle_media_small, parent, false));
    }

    @Override
    public void onBindViewHolder(BundleListViewHolder holder, int position) {
        Media media = items.get(position).media;
        TitleViewsKt.setTitle(media, holder.title);
        // Expects media.author to be set; there is no null check before reading its text.
        holder.author.setText(media.author.text);
        // INVISIBLE keeps the badge's space, so rows line up whether or not a media is new.
        holder.newBadge.setVisibility(media.isNew ? View.VISIBLE : View.INVISIBLE);
        holder.newLabel.setText(commonData.lang.get(app.language.TextKey.newTag));
        holder.cover.bindCaption(media);
        Glide.with(commonData.activity).load(media.thumbnailLink).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to the image library, and the shimmer
                // stays in place when loading fails.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.shimmer.stopShimmer();
                holder.shimmer.hideShimmer();
                // Taking the shimmer out of the shape means the placeholder no longer sits over
                // the loaded cover.
                holder.shape.removeView(holder.shimmer);
                // false lets the library go on to set the image into the cover view.
                return false;
            }
        }).into(holder.cover.getIvImage());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class BundleListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView author;
        public final CoverImage cover;
        public final RoundRectView shape;
        public final ShimmerFrameLayout shimmer;
        public final View newBadge;
        public final TextView newLabel;

        public BundleListViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvMediaName);
            author = view.findViewById(R.id.tvAuthorName);
            cover = view.findViewById(R.id.cvImage);
            shape = view.findViewById(R.id.vShape);
            shimmer = view.findViewById(R.id.shImage);
            newBadge = view.findViewById(R.id.flNew);
            newLabel = view.findViewById(R.id.tvNew);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAbsoluteAdapterPosition gives the row's position at the moment of the tap, and
            // that indexes the same items list the rows were bound from.
            Media media = items.get(getAbsoluteAdapterPosition()).media;
            commonData.msgBundle.put("media", media);
            // A null type or any id other than 2 opens MediaDetailFragment; for example, a type id
            // of 2 opens BookDetailFragment.
            if (media.type != null && media.type.id == 2) commonData.activity.pushFragment(new BookDetailFragment());
            else commonData.activity.pushFragment(new MediaDetailFragment());
        }
    }
}
