/*
 * Binds a list of MediaItem entries to wide media rows in a RecyclerView. For each row,
 * onBindViewHolder fills in the title, author, new badge, rating, a price line built from the
 * current currency and language, and the cover, which Glide loads while ImageLoadListener2 clears
 * the shimmer once it arrives. Whether an item is bought, free or discounted decides which price
 * views and arrows show. A type tag icon appears only while the activity's current fragment is the
 * media info fragment. Each view holder passes taps on its row to ItemClickListener, and the
 * adapter reads shared state from the AppState singleton.
 */
package app.ui.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import app.language.TextKey;
import app.player.NumberFormatter;
import app.player.PriceFormatter;
import app.popup.ItemClickListener;
import app.ui.TitleViewsKt;
import app.userdata.LanguageData;

import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.views.CoverImage;
import ir.selsavio.app.views.RatingBar;

import kotlin.jvm.internal.Intrinsics;

import model.Media;

import java.util.ArrayList;

public final class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    /**
     * Backing list: its size is the item count and positions index straight into it, so it should
     * change only together with a notify call.
     */
    public final ArrayList<MediaItem> items;
    /**
     * Shared state taken from AppState.getInstance() at construction; it supplies language texts
     * and the activity used by Glide and by the fragment check.
     */
    public final AppState commonData;

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Each entry must be a MediaItem with a non-null item; the checks below throw otherwise.
        Object obj = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "data[position]");
        MediaItem wrappedMedia = (MediaItem) obj;
        TextView mediaName = holder.mediaName;
        TitleViewsKt.setTitle(wrappedMedia.item, mediaName);

        TextView authorName = holder.authorName;
        Media authorMedia = wrappedMedia.item;
        Intrinsics.checkNotNull(authorMedia);
        authorName.setText(authorMedia.author.text);

        holder.newText.setText(this.commonData.lang.get(TextKey.newTag));
        ImageView ivImage = holder.coverImage.getIvImage();
        Media media = wrappedMedia.item;
        Intrinsics.checkNotNull(media);
        ivImage.setTransitionName(media.getTitle());

        Intrinsics.checkNotNull(wrappedMedia.item);
        // INVISIBLE keeps the badge's space in the layout, so the row's layout does not shift
        // between new and old items.
        if (wrappedMedia.item.isNew) {
            holder.newFrame.setVisibility(View.VISIBLE);
        } else {
            holder.newFrame.setVisibility(View.INVISIBLE);
        }

        RatingBar ratingBar = holder.ratingBar;
        Media ratedMedia = wrappedMedia.item;
        Intrinsics.checkNotNull(ratedMedia);
        ratingBar.setRating((float) ratedMedia.score);

        Intrinsics.checkNotNull(wrappedMedia.item);
        // A score of exactly 0.0 hides the rating bar but keeps its space; any other score, such
        // as 3.5, shows it.
        if (wrappedMedia.item.score == 0.0d) {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
        }

        // str stays empty if the currency is neither Toman nor Dollar.
        String str = "";

        Media pricedMedia = wrappedMedia.item;
        AppState commonData = AppState.getInstance();

        // Toman prices come from the int fakePrice; zero shows the localized free text.
        if (commonData.GI.languageData.getCurrency() == LanguageData.Currency.Toman) {
            if (pricedMedia.fakePrice == 0) {
                str = commonData.lang.get(TextKey.free);
            } else {
                String priceStr = Integer.toString(pricedMedia.fakePrice);
                // A single comma goes before the last three digits: 25000 becomes "25,000" and
                // then "25,000 " followed by the toman text; prices under 1000 keep their plain
                // digits.
                if (pricedMedia.fakePrice >= 1000) {
                    StringBuilder sb = new StringBuilder();
                    int length = priceStr.length();
                    sb.append(priceStr.substring(0, length - 3));
                    sb.append(",");
                    sb.append(priceStr.substring(length - 3, length));
                    priceStr = sb.toString();
                }
                StringBuilder stringBuilder = new StringBuilder(priceStr).append(" ");
                stringBuilder.append(commonData.lang.get(TextKey.toman));
                str = stringBuilder.toString();
            }
        } else if (commonData.GI.languageData.getCurrency() == LanguageData.Currency.Dollar) {
            // Dollar prices come from fakePriceUSD: left-to-right languages put "$ " first, as in
            // "$ 2.5", and right-to-left ones put the number first with the localized dollar word
            // after it. The float is appended as Java prints it, so 3 shows as "3.0".
            if (!commonData.lang.isRTL()) {
                if (pricedMedia.fakePriceUSD == 0.0f) {
                    str = commonData.lang.get(TextKey.free);
                } else {
                    StringBuilder sb2 = new StringBuilder("$ ");
                    sb2.append(pricedMedia.fakePriceUSD);
                    str = sb2.toString();
                }
            } else {
                if (pricedMedia.fakePriceUSD == 0.0f) {
                    str = commonData.lang.get(TextKey.free);
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(pricedMedia.fakePriceUSD);
                    sb3.append(" ");
                    sb3.append(commonData.lang.get(TextKey.dollar));
                    str = sb3.toString();
                }
            }
        }

        // This fake-price string is what oldPriceText shows; the price from PriceFormatter goes
        // into priceText further down.
        TextView oldPriceText = holder.oldPriceText;
        String shownPrice = str;
        // Only language code 1 goes through NumberFormatter.format. Every other language keeps the digits
        // as built above.
        if (commonData.lang.getLanguage() == 1) {
            shownPrice = NumberFormatter.format(str);
        }
        oldPriceText.setText(shownPrice);

        CoverImage coverImage = holder.coverImage;
        Media coverMedia = wrappedMedia.item;
        Intrinsics.checkNotNull(coverMedia);
        coverImage.bindCaption(coverMedia);

        AppState appState = this.commonData;
        // Glide is tied to the activity from commonData, so its requests follow that activity's
        // lifecycle.
        RequestManager requestManager = Glide.with(appState.activity);
        Media thumbnailMedia = wrappedMedia.item;
        Intrinsics.checkNotNull(thumbnailMedia);
        RequestBuilder<Drawable> requestBuilderListener = requestManager.load(thumbnailMedia.thumbnailLink);
        // The listener is attached before into() starts the request, so it sees the result.
        requestBuilderListener.listener(new ImageLoadListener2(holder));
        requestBuilderListener.into(holder.coverImage.getIvImage());

        Intrinsics.checkNotNull(wrappedMedia.item);
        // Bought items hide both arrows and the old price, and priceText shows the localized
        // bought text in place of a price.
        if (wrappedMedia.item.isBought) {
            holder.rtlArrow.setVisibility(View.GONE);
            holder.ltrArrow.setVisibility(View.GONE);
            holder.oldPriceText.setVisibility(View.GONE);
            holder.priceText.setText(this.commonData.lang.get(TextKey.bought));
        } else {
            Intrinsics.checkNotNull(wrappedMedia.item);
            // A fakePrice or price of zero also hides the arrows and the old price, but priceText
            // still gets PriceFormatter's output.
            if (wrappedMedia.item.fakePrice == 0) {
                holder.rtlArrow.setVisibility(View.GONE);
                holder.ltrArrow.setVisibility(View.GONE);
                holder.oldPriceText.setVisibility(View.GONE);
            } else {
                Intrinsics.checkNotNull(wrappedMedia.item);
                if (wrappedMedia.item.price == 0) {
                    holder.rtlArrow.setVisibility(View.GONE);
                    holder.ltrArrow.setVisibility(View.GONE);
                    holder.oldPriceText.setVisibility(View.GONE);
                } else {
                    // Only one arrow shows, chosen by text direction, and the old price is struck
                    // through by adding STRIKE_THRU_TEXT_FLAG to its existing paint flags.
                    if (this.commonData.lang.isRTL()) {
                        holder.rtlArrow.setVisibility(View.VISIBLE);
                        holder.ltrArrow.setVisibility(View.GONE);
                    } else {
                        holder.rtlArrow.setVisibility(View.GONE);
                        holder.ltrArrow.setVisibility(View.VISIBLE);
                    }
                    holder.oldPriceText.setVisibility(View.VISIBLE);
                    holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            holder.priceText.setText(PriceFormatter.formatPrice(wrappedMedia.item));
        }

        MainActivity mainActivity = this.commonData.activity;
        // Type tags appear only while the current fragment is mediaInfoFragment (the mixed list); everywhere else
        // the tag is hidden.
        if (!Intrinsics.areEqual(mainActivity.currentFragment, mainActivity.getFragmentStack().mediaInfoFragment)) {
            holder.tagImage.setVisibility(View.GONE);
            return;
        }

        // Type ids map to icons: 1 and 4 give tag_audio, 2 and 6 give tag_text, 3 and 5 give
        // tag_video; any other id returns with the tag visible and its image unchanged.
        holder.tagImage.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNull(wrappedMedia.item);
        if (wrappedMedia.item.type.id != 1) {
            Intrinsics.checkNotNull(wrappedMedia.item);
            if (wrappedMedia.item.type.id != 4) {
                Intrinsics.checkNotNull(wrappedMedia.item);
                if (wrappedMedia.item.type.id != 2) {
                    Intrinsics.checkNotNull(wrappedMedia.item);
                    if (wrappedMedia.item.type.id != 6) {
                        Intrinsics.checkNotNull(wrappedMedia.item);
                        if (wrappedMedia.item.type.id != 3) {
                            Intrinsics.checkNotNull(wrappedMedia.item);
                            if (wrappedMedia.item.type.id != 5) {
                                return;
                            }
                        }
                        holder.tagImage.setImageResource(R.mipmap.tag_video);
                        return;
                    } else {
                        holder.tagImage.setImageResource(R.mipmap.tag_text);
                        return;
                    }
                } else {
                    holder.tagImage.setImageResource(R.mipmap.tag_text);
                    return;
                }
            } else {
                holder.tagImage.setImageResource(R.mipmap.tag_audio);
                return;
            }
        } else {
            holder.tagImage.setImageResource(R.mipmap.tag_audio);
            return;
        }
    }

    @Override
    public final MediaAdapter.MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the recycle_media_wide layout; the view type argument is not consulted.
        View viewInflate = ViewInflater.inflate(viewGroup, "parent", R.layout.recycle_media_wide, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
        return new MediaViewHolder(viewInflate);
    }

    /**
     * Holds a row's views, found once by id when the holder is created so binding does no lookups.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public static final int typeNumber = 0;
        public final TextView mediaName;
        public final TextView authorName;
        public final RatingBar ratingBar;
        public final CoverImage coverImage;
        public final ShimmerFrameLayout shimmerLayout;
        public final RoundRectView shapeView;
        public final ImageView rtlArrow;
        public final ImageView ltrArrow;
        public final TextView oldPriceText;
        public final TextView priceText;
        public final FrameLayout newFrame;
        public final TextView newText;
        public final ImageView tagImage;

        public MediaViewHolder(View view) {
            super(view);
            // Each lookup throws if the id is missing from the inflated layout, so a layout that
            // lacks one of these views fails here, when the holder is created, rather than during
            // binding.
            View mediaNameView = view.findViewById(R.id.tvMediaName);
            Intrinsics.checkNotNullExpressionValue(mediaNameView, "itemView.findViewById(R.id.tvMediaName)");
            mediaName = (TextView) mediaNameView;

            View authorNameView = view.findViewById(R.id.tvAuthorName);
            Intrinsics.checkNotNullExpressionValue(authorNameView, "itemView.findViewById(R.id.tvAuthorName)");
            authorName = (TextView) authorNameView;

            View scoreView = view.findViewById(R.id.rbScore);
            Intrinsics.checkNotNullExpressionValue(scoreView, "itemView.findViewById(R.id.rbScore)");
            ratingBar = (RatingBar) scoreView;

            View coverView = view.findViewById(R.id.cvImage);
            Intrinsics.checkNotNullExpressionValue(coverView, "itemView.findViewById(R.id.cvImage)");
            coverImage = (CoverImage) coverView;

            View shimmerView = view.findViewById(R.id.shImage);
            Intrinsics.checkNotNullExpressionValue(shimmerView, "itemView.findViewById(R.id.shImage)");
            shimmerLayout = (ShimmerFrameLayout) shimmerView;

            View shapeLayout = view.findViewById(R.id.vShape);
            Intrinsics.checkNotNullExpressionValue(shapeLayout, "itemView.findViewById(R.id.vShape)");
            shapeView = (RoundRectView) shapeLayout;

            View rtlArrowView = view.findViewById(R.id.ivRtlArrow);
            Intrinsics.checkNotNullExpressionValue(rtlArrowView, "itemView.findViewById(R.id.ivRtlArrow)");
            rtlArrow = (ImageView) rtlArrowView;

            View ltrArrowView = view.findViewById(R.id.ivLtrArrow);
            Intrinsics.checkNotNullExpressionValue(ltrArrowView, "itemView.findViewById(R.id.ivLtrArrow)");
            ltrArrow = (ImageView) ltrArrowView;

            View price1View = view.findViewById(R.id.tvPrice1);
            Intrinsics.checkNotNullExpressionValue(price1View, "itemView.findViewById(R.id.tvPrice1)");
            oldPriceText = (TextView) price1View;

            View price2View = view.findViewById(R.id.tvPrice2);
            Intrinsics.checkNotNullExpressionValue(price2View, "itemView.findViewById(R.id.tvPrice2)");
            priceText = (TextView) price2View;

            View newFrameView = view.findViewById(R.id.flNew);
            Intrinsics.checkNotNullExpressionValue(newFrameView, "itemView.findViewById(R.id.flNew)");
            newFrame = (FrameLayout) newFrameView;

            View newTextView = view.findViewById(R.id.tvNew);
            Intrinsics.checkNotNullExpressionValue(newTextView, "itemView.findViewById(R.id.tvNew)");
            newText = (TextView) newTextView;

            View tagView = view.findViewById(R.id.ivTag);
            Intrinsics.checkNotNullExpressionValue(tagView, "itemView.findViewById(R.id.ivTag)");
            tagImage = (ImageView) tagView;

            // Row taps go to ItemClickListener, which receives both this adapter and the holder.
            view.setOnClickListener(new ItemClickListener(MediaAdapter.this, this));
        }
    }

    public MediaAdapter(ArrayList<MediaItem> items) {
        // The list is kept by reference, not copied, so later changes to it show up after a notify
        // call.
        this.items = items;
        AppState commonData = AppState.getInstance();
        Intrinsics.checkNotNullExpressionValue(commonData, "getInstance()");
        this.commonData = commonData;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
