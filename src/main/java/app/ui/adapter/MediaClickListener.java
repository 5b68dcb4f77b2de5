package app.ui.adapter;

import android.view.View;

/**
 * Stateless, so one shared instance serves every item view.
 */
public final class MediaClickListener implements View.OnClickListener {
    public static final MediaClickListener INSTANCE = new MediaClickListener();

    // Consumes the click on the item without further action.
    @Override
    public final void onClick(
            View v
    ) {
        int flag = MediaDescriptionAdapter.MediaViewHolder.FLAG_NONE;
    }
}
