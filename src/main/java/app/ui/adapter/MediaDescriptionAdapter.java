/*
 * RecyclerView adapter for media description rows, each with a title, body text and an image. The
 * body text loses its newlines. For enabled items it is cut past a length set by device type and
 * ends in a colored, enlarged label. Only the first row is shown until expanded is set, and clicks
 * on the body go to an ItemClickListener holding this adapter and the holder.
 */
package app.ui.adapter;

import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.player.DeviceMetrics;
import app.popup.ItemClickListener;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class MediaDescriptionAdapter extends RecyclerView.Adapter {

    public final ArrayList<DescriptionItem> items;
    /**
     * Used here only to choose the cut length, depending on whether the device counts as a tablet.
     */
    public final DeviceMetrics textFormatter;
    public final AppState commonData;
    /**
     * When false, getItemCount reports one row, so only items[0] is bound; when true, the whole
     * list is shown.
     */
    public boolean expanded;

    public MediaDescriptionAdapter(ArrayList<DescriptionItem> items) {
        this.items = items;

        AppState dataHolder = AppState.getInstance();
        commonData = dataHolder;
        textFormatter = new DeviceMetrics();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_media_description, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        MediaViewHolder holder = (MediaViewHolder) h;

        Object e = items.get(i);
        DescriptionItem item = (DescriptionItem) e;

        holder.title.setText(item.description.title);

        int limit;
        if(textFormatter.isTablet()) {
            limit = 600;
        } else
            limit = 300;
        String text = item.description.content;
        // Newlines are dropped before measuring, so the length test counts only the remaining
        // characters.
        String content = text.replace("\n", "");
        SpannableString str = new SpannableString(content);
        // Long descriptions are cut and end with a highlighted "more" label.
        if(item.enabled && content.length() > limit + 100) {
            String text2 = content.substring(0, limit);
            text = text2 + "... بیشتر";
            str = new SpannableString(text);

            // The suffix is 9 characters long, so the span covers its last five characters, the
            // word without the dots; for a 309-character text that is 304 to 309.
            int start = text.length() - 5;
            int end = text.length();

            int color = ContextCompat.getColor(AppState.getInstance().activity, R.color.theme3);

            str.setSpan(new ForegroundColorSpan(color), start, end, 0);
            str.setSpan(new RelativeSizeSpan(1.1f), start, end, 0);
        }
        holder.content.setText(str);


        // A null link sets the bundled placeholder, which also replaces any image left over from a
        // recycled row.
        if(item.description.imgLink == null)
            holder.image.setImageResource(R.mipmap.media_abstract);
        else
            Glide.with(commonData.activity)
                    .load(item.description.imgLink)
                    .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return expanded ? items.size() : 1;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView content;
        public final ImageView image;

        public static final int FLAG_NONE = 0;

        public MediaViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.ivImage);
            image = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.tvTitle);
            title = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvContent);
            content = (TextView) findViewById3;
            content.setOnClickListener(new ItemClickListener(MediaDescriptionAdapter.this, this));

            // Inter-word justification exists only from API 26, so older devices keep the default
            // alignment.
            if(Build.VERSION.SDK_INT >= 26)
                content.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            itemView.setOnClickListener(MediaClickListener.INSTANCE);
        }
    }
}
