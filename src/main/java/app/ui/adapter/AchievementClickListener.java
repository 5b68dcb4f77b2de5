package app.ui.adapter;

import android.view.View;

/**
 * Stateless, so one shared instance is set on every achievement item view.
 */
public final class AchievementClickListener implements View.OnClickListener {
    public static final AchievementClickListener INSTANCE = new AchievementClickListener();

    // Consumes the click on the item without further action.
    @Override
    public final void onClick(
            View v
    ) {
        int flag = AchievementAdapter.AchievementViewHolder.FLAG_NONE;
    }
}
