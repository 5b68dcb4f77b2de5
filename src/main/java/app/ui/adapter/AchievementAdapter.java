/*
 * RecyclerView adapter that shows achievement rows from a list of ParentFragment items, each row
 * carrying a title, content, a progress bar, a percentage label and an image. Binding copies the
 * wrapped item's fields into the holder's views. It then starts a Glide load whose
 * AchievementImageListener removes the row's shimmer once the image arrives. Every row's click
 * goes to the single shared AchievementClickListener.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import ir.selsavio.app.R;
import ir.selsavio.app.tools.commonData.AppState;

import java.util.ArrayList;

public final class AchievementAdapter extends RecyclerView.Adapter {

    public final ArrayList<ParentFragment> items;

    public final AppState commonData;
    public AchievementAdapter(ArrayList<ParentFragment> items) {
        // The caller's list is held by reference, not copied; getItemCount and binding read it
        // directly, so the caller must notify the adapter after changing it.
        this.items = items;

        // The shared AppState supplies the activity that the Glide requests below are tied to.
        AppState instance = AppState.getInstance();
        commonData = instance;
    }

    @Override
    public AchievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView adds the row view
        // itself.
        View view = ViewInflater.inflate(parent, "parent", R.layout.recycle_achievement, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AchievementViewHolder holder_ = (AchievementViewHolder) holder;

        Object e = items.get(position);
        ParentFragment item = (ParentFragment) e;

        holder_.title.setText(item.item.title);
        holder_.content.setText(item.item.content);
        // The same percentage drives both the bar and its label, so a value of 75 sets progress 75
        // and shows "75%".
        holder_.progress.setProgress(item.item.percentage);
        holder_.percentage.setText(item.item.percentage + "%");
        RequestBuilder<Drawable> request = Glide.with(commonData.activity)
                .load(item.item.imgLink);
        // The listener is attached before into starts the load, so the shimmer is taken down as
        // soon as the image is ready.
        request.listener(new AchievementImageListener(holder_));
        request.into(holder_.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class AchievementViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView content;
        public final RoundRectView shape;

        public final ShimmerFrameLayout shimmer;
        public final ImageView image;
        public final ProgressBar progress;
        public final TextView percentage;

        public static final int FLAG_NONE;

        static {
            FLAG_NONE = 0;
        }

        public AchievementViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.vShape);
            shape = (RoundRectView) view;
            view = itemView.findViewById(R.id.shImage);
            shimmer = (ShimmerFrameLayout) view;
            view = itemView.findViewById(R.id.ivImage);
            image = (ImageView) view;
            view = itemView.findViewById(R.id.tvTitle);
            title = (TextView) view;
            view = itemView.findViewById(R.id.tvContent);
            content = (TextView) view;
            view = itemView.findViewById(R.id.pbProgress);
            progress =(ProgressBar) view;
            view = itemView.findViewById(R.id.tvPercentage);
            percentage = (TextView) view;
            // One listener object is shared by all rows instead of one per holder.
            itemView.setOnClickListener(AchievementClickListener.INSTANCE);
        }
    }
}
