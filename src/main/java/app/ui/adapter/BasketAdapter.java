/*
 * Shows basket entries as rows with title, author, price, a Glide-loaded thumbnail and a tag icon
 * picked by the media's type id. Each ProfileHolder must carry a non-null Media; binding fails
 * otherwise. While the thumbnail loads, the row shows a shimmer placeholder, which
 * BasketImageListener stops and detaches once the image arrives. Taps on the row body go to a
 * listener that does nothing, and only the remove icon forwards clicks to ItemClickListener with
 * the adapter and holder.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import ir.selsavio.app.R;
import app.player.PriceFormatter;
import app.popup.ItemClickListener;
import ir.selsavio.app.tools.commonData.AppState;
import app.ui.TitleViewsKt;
import model.Media;

import java.util.ArrayList;

public final class BasketAdapter extends RecyclerView.Adapter {

    public final ArrayList<ProfileHolder> items;
    public final AppState commonData;
    public int selectedIndex;
    public ProfileHolder selectedItem;

    public BasketAdapter(ArrayList<ProfileHolder> arrayList) {
        this.items = arrayList;
        AppState appState = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(appState, "getInstance()");
        this.commonData = appState;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder b0Holder, int position) {
        BasketHolder holder = (BasketHolder) b0Holder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ProfileHolder profileHolder = items.get(position);
        Intrinsics.checkNotNullExpressionValue(profileHolder, "data[position]");
        ProfileHolder profileHolder2 = profileHolder;

        // The title is set by TitleViewsKt.setTitle from the whole media object, not from a single
        // field.
        TitleViewsKt.setTitle(profileHolder2.profile, holder.titleText);
        TextView textView = holder.authorText;
        Media media = profileHolder2.profile;
        // An entry without media throws here, before any row text is changed.
        Intrinsics.checkNotNull(media);
        textView.setText(media.author.text);
        // The price text comes from the whole media object.
        holder.priceText.setText(PriceFormatter.formatPrice(profileHolder2.profile));

        // The Glide request is tied to the activity held in AppState, so Glide follows that
        // activity's lifecycle.
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(this.commonData.activity);
        Media media2 = profileHolder2.profile;
        Intrinsics.checkNotNull(media2);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = requestManager.load(media2.thumbnailLink);
        // The listener is attached before into() starts the load, so it sees the result of this
        // load.
        requestBuilder.listener(new BasketImageListener(holder));

        ImageView thumbnailImage = holder.thumbnailImage;
        requestBuilder.into(thumbnailImage);

        Media media3 = profileHolder2.profile;
        Intrinsics.checkNotNull(media3);
        // The type id alone decides which tag icon is shown.
        int typeId = media3.type.id;

        ImageView tagImage = holder.tagImage;
        // Ids 1 and 4 get the audio tag, 2 and 6 the text tag, and 3 and 5 the video tag. Any
        // other id leaves the tag image as it was, because every branch only sets and returns.
        if (typeId == 1 || typeId == 4) {
            tagImage.setImageResource(R.mipmap.tag_audio);
            return;
        }
        if (typeId == 2) {
            tagImage.setImageResource(R.mipmap.tag_text);
            return;
        }
        if (typeId == 6) {
            tagImage.setImageResource(R.mipmap.tag_text);
            return;
        }
        if (typeId == 3 || typeId == 5) {
            tagImage.setImageResource(R.mipmap.tag_video);
            return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_basket, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new BasketHolder(inflate);
    }


    /**
     * Holds the views of one basket row; the remove icon is found and wired here but is not kept
     * in a field.
     */
    public final class BasketHolder extends RecyclerView.ViewHolder {
        /**
         * Read by EmptyClickListener.
         */
        public static final int ZERO = 0;

        public final TextView titleText;
        public final TextView authorText;
        public final ImageView thumbnailImage;
        public final ImageView tagImage;
        public final TextView priceText;
        public final ShimmerFrameLayout shimmerLayout;
        public final RoundRectView shapeView;

        public BasketHolder(View view) {
            super(view);

            TextView tvMediaName = view.findViewById(R.id.tvMediaName);
            Intrinsics.checkNotNullExpressionValue(tvMediaName, "itemView.findViewById(R.id.tvMediaName)");
            titleText = tvMediaName;

            TextView tvAuthorName = view.findViewById(R.id.tvAuthorName);
            Intrinsics.checkNotNullExpressionValue(tvAuthorName, "itemView.findViewById(R.id.tvAuthorName)");
            authorText = tvAuthorName;

            ImageView ivImage = view.findViewById(R.id.ivImage);
            Intrinsics.checkNotNullExpressionValue(ivImage, "itemView.findViewById(R.id.ivImage)");
            thumbnailImage = ivImage;

            ShimmerFrameLayout shImage = view.findViewById(R.id.shImage);
            Intrinsics.checkNotNullExpressionValue(shImage, "itemView.findViewById(R.id.shImage)");
            shimmerLayout = shImage;

            RoundRectView vShape = view.findViewById(R.id.vShape);
            Intrinsics.checkNotNullExpressionValue(vShape, "itemView.findViewById(R.id.vShape)");
            shapeView = vShape;

            TextView tvPrice = view.findViewById(R.id.tvPrice);
            Intrinsics.checkNotNullExpressionValue(tvPrice, "itemView.findViewById(R.id.tvPrice)");
            priceText = tvPrice;

            ImageView ivTag = view.findViewById(R.id.ivTag);
            Intrinsics.checkNotNullExpressionValue(ivTag, "itemView.findViewById(R.id.ivTag)");
            tagImage = ivTag;

            ImageView ivRemove = view.findViewById(R.id.ivRemove);
            Intrinsics.checkNotNullExpressionValue(ivRemove, "itemView.findViewById(R.id.ivRemove)");

            // Setting any listener makes the row clickable, so taps on the row body are handled
            // here and have no effect.
            EmptyClickListener emptyClickListener = EmptyClickListener.INSTANCE;
            view.setOnClickListener(emptyClickListener);

            ImageView removeImage = ivRemove;
            // Only the remove icon reports clicks, together with this adapter and holder.
            removeImage.setOnClickListener((View.OnClickListener) new ItemClickListener(BasketAdapter.this, this));
        }
    }
}
