/*
 * Book cover view that loads a media thumbnail with Glide. Unless AppState's showOriginalCover
 * flag is set, it lays a tinted placeholder cover, a coloured blur background and a title caption
 * over the image. bind sets the caption and starts the load, and when the image is ready it calls
 * CoverImageUtil.setCoverImage with this view. applyColorScheme picks the placeholder art and
 * colours from the bound media's id. onLayout sizes the caption to the view's width and shows or
 * hides the overlay views using the same flag.
 */
package ir.selsavio.app.views;

import android.util.TypedValue;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import app.ui.CoverImageUtil;

import model.Media;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import app.player.PriceFormatter;

import kotlin.text.StringsKt;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

public final class CoverImage extends FrameLayout {
    public Typeface persianTypeface;
    public Typeface englishTypeface;
    public Media media;
    public ImageView ivCover;
    public ImageView ivBlur;
    public ImageView ivImage;
    public TextView tvCaption;
    public final AppState commonData;
    /**
     * Both typefaces load from the same bold font asset through AppState's activity, so that
     * activity must be set before any CoverImage is inflated.
     */
    public CoverImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        commonData = AppState.getInstance();
        View v = inflate(this.getContext(), R.layout.view_cover_image, null);
        View findViewById = v.findViewById(R.id.ivImage);
        this.setIvImage((ImageView)findViewById);
        findViewById = v.findViewById(R.id.ivBlur);
        this.setIvBlur((ImageView)findViewById);
        findViewById = v.findViewById(R.id.ivCover);
        this.setIvCover((ImageView)findViewById);
        findViewById = v.findViewById(R.id.tvCaption);
        this.setTvCaption((TextView)findViewById);
        Typeface tf = Typeface.createFromAsset(this.commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 06 Bold.ttf");
        this.setPersianTypeface(tf);
        tf = Typeface.createFromAsset(this.commonData.activity.getAssets(), "fonts/Yekan Bakh Fa-En 06 Bold.ttf");
        this.setEnglishTypeface(tf);
        this.addView(v);
    }

    /**
     * Returns without change when showOriginalCover is set, since onLayout hides the overlays
     * then. Art is chosen by id % 6 and colours by id % 7, so a pairing repeats every 42 ids: id
     * 15 gives book_cover4 with the case 1 colours. A null media counts as id 0. A negative id
     * gives a negative remainder: the art falls to book_cover1 and no colour case matches, so all
     * three colours stay 0.
     */
    public final void applyColorScheme(Bitmap image){
        if (commonData.GI.showOriginalCover) return; //no further action is needed

        int textColor=0, blurColor = 0, coverColor=0, mediaId = media == null ? 0 : media.id;
        int imageId = 0;
        switch (mediaId % 6){
            case 0: default: imageId = R.mipmap.book_cover1;break;
            case 1: imageId = R.mipmap.book_cover2;break;
            case 2: imageId = R.mipmap.book_cover3;break;
            case 3: imageId = R.mipmap.book_cover4;break;
            case 4: imageId = R.mipmap.book_cover5;break;
            case 5: imageId = R.mipmap.book_cover6;break;
        }

        switch (mediaId % 7){
            case 0:
                textColor = Color.parseColor("#FFBFAB");
                blurColor = Color.parseColor("#962300");
                coverColor = Color.parseColor("#FF8555");
                break;
            case 1:
                textColor = Color.parseColor("#C2EBFF");
                blurColor = Color.parseColor("#105287");
                coverColor = Color.parseColor("#29AED6");
                break;
            case 2:
                textColor = Color.parseColor("#B6FFE3");
                blurColor = Color.parseColor("#0D724B");
                coverColor = Color.parseColor("#6DBC91");
                break;
            case 3:
                textColor = Color.parseColor("#967E1D");
                blurColor = Color.parseColor("#EAD975");
                coverColor = Color.parseColor("#D3AD0D");
                break;
            case 4:
                textColor = Color.parseColor("#515151");
                blurColor = Color.parseColor("#D8D8D8");
                coverColor = Color.parseColor("#8C8C8C");
                break;
            case 5:
                textColor = Color.parseColor("#B6FDFF");
                blurColor = Color.parseColor("#0E696B");
                coverColor = Color.parseColor("#7FC6C2");
                break;
            case 6:
                textColor = Color.parseColor("#FFE1C0");
                blurColor = Color.parseColor("#C6580C");
                coverColor = Color.parseColor("#F48F4A");
                break;

        }

        // The placeholder art is tinted with coverColor through a colour filter, while the blur
        // view gets a plain background colour.
        getTvCaption().setTextColor(textColor);
        getIvCover().setColorFilter(coverColor);
        getIvBlur().setBackgroundColor(blurColor);
        getIvCover().setImageResource(imageId);
    }

    /**
     * media must be non-null, because bindCaption reads its fields.
     */
    public final void bind(Media media) {
        bindCaption(media);
        Glide.with(commonData.activity)
                .load(media.thumbnailLink)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@Nullable Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        CoverImageUtil.setCoverImage(resource, resource, 0, 0, null, 7, CoverImage.this);
                        return false;
                    }
                })
                .into(getIvImage());
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (media != null) {
            PriceFormatter.isNullOrEmpty(media.englishTitle).booleanValue();
        }
        // Caption size scales with width: a 360px-wide view gets 360/18 = 20dp text.
        this.getTvCaption().setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) this.getWidth() / 18F);
        // Overlay visibility is worked out again on every layout, so a change to showOriginalCover
        // takes effect at the next layout pass.
        if (this.commonData.GI.showOriginalCover) {
            this.getIvBlur().setVisibility(View.GONE);
            this.getIvCover().setVisibility(View.GONE);
            this.getTvCaption().setVisibility(View.GONE);
        } else {
            this.getIvBlur().setVisibility(View.VISIBLE);
            this.getIvCover().setVisibility(View.VISIBLE);
            this.getTvCaption().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores media for later use by applyColorScheme and onLayout.
     */
    public final void bindCaption(Media media) {
        String text;
        TextView tv;
        Typeface tf;
        this.media = media;
        // When PriceFormatter.isNullOrEmpty reports no English title, the caption uses title with
        // every case-sensitive occurrence of two fixed phrases removed, in the Persian typeface.
        // Otherwise it uses englishTitle in the English typeface.
        Boolean hasPersian = PriceFormatter.isNullOrEmpty(media.englishTitle);
        if (hasPersian) {
            text = media.title;
            text = StringsKt.replace(
                    StringsKt.replace(
                            text, "خلاصه کتاب ", "", false),
                    "کتاب صوتی ", "", false);
            tv = this.getTvCaption();
            tf = this.getPersianTypeface();
        } else {
            text = media.englishTitle;
            tv = this.getTvCaption();
            tf = this.getEnglishTypeface();
        }
        tv.setTypeface(tf);
        this.getTvCaption().setText(text);
    }

    /**
     * Plain accessors for the views and typefaces set up in the constructor; they do no loading or
     * checks.
     */
    public final Typeface getEnglishTypeface() {
        Typeface tl = this.englishTypeface;
        return tl;
    }

    public final ImageView getIvBlur() {
        ImageView iv = this.ivBlur;
        return iv;
    }

    public final ImageView getIvCover() {
        ImageView iv = this.ivCover;
        return iv;
    }

    public final ImageView getIvImage() {
        ImageView iv = this.ivImage;
        return iv;
    }

    public final Typeface getPersianTypeface() {
        Typeface tl = this.persianTypeface;
        return tl;
    }

    public final TextView getTvCaption() {
        TextView tv = this.tvCaption;
        return tv;
    }

    public final void setEnglishTypeface(Typeface typeface) {
        this.englishTypeface = typeface;
    }

    public final void setIvBlur(ImageView imageView) {
        this.ivBlur = imageView;
    }

    public final void setIvCover(ImageView imageView) {
        this.ivCover = imageView;
    }

    public final void setIvImage(ImageView imageView) {
        this.ivImage = imageView;
    }

    public final void setPersianTypeface(Typeface typeface) {
        this.persianTypeface = typeface;
    }

    public final void setTvCaption(TextView textView) {
        this.tvCaption = textView;
    }
}
