/*
 * Renders the home-screen player widget from PlayerService.player as RemoteViews. The system's
 * onUpdate and the static update both build the same views with buildViews. buildViews fills the
 * titles, swaps the play and pause icons and attaches two PendingIntents: one sends the toggle
 * action to PlayerService and the other launches MainActivity.
 */
package ir.selsavio.app.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import app.language.TextKey;
import app.player.PlaybackState;
import ir.selsavio.app.R;
import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;

/**
 * Home-screen player widget: media and chapter title, a play/pause button that sends "toggle" to
 * PlayerService, and a tap anywhere else opens the app. The player refreshes it on every state
 * change through update().
 */
public class PlayerWidget extends AppWidgetProvider {
    public static final PlayerWidget INSTANCE = new PlayerWidget();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    /**
     * Pushes the current player state to every placed widget; does nothing when none is placed.
     */
    public static void update() {
        // The activity serves as the context, so no widget is updated before AppState.initial sets
        // it.
        Context context = AppState.getInstance().activity;
        if (context == null)
            return;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, PlayerWidget.class));
        if (ids == null || ids.length == 0)
            return;
        manager.updateAppWidget(ids, buildViews(context));
    }

    private static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_player);
        PlaybackState player = PlayerService.player;
        boolean playing = false;
        // Without a player or media the title texts are not set, so the layout's own text remains
        // and the play icon shows.
        if (player != null && player.media != null) {
            views.setTextViewText(R.id.tvMediaName, player.media.getTitle());
            String chapterName = "";
            // Modes 2 and 4 show the demo label instead of any chapter title.
            if (player.mode == 2 || player.mode == 4)
                chapterName = AppState.getInstance().lang.get(TextKey.demo);
            else if (player.chapter != null)
                chapterName = player.chapter.title;
            views.setTextViewText(R.id.tvChapterName, chapterName);
            playing = player.isPlaying();
        }
        // INVISIBLE rather than GONE keeps both icons' space reserved, so the button does not
        // shift when they swap.
        views.setViewVisibility(R.id.ivPlay, playing ? View.INVISIBLE : View.VISIBLE);
        views.setViewVisibility(R.id.ivPause, playing ? View.VISIBLE : View.INVISIBLE);

        Intent toggleIntent = new Intent(context, PlayerService.class).setAction("toggle");
        // Android 12 and later reject PendingIntents without a mutability flag. The fixed request
        // code 0 and the identical intent mean each rebuild reuses the same PendingIntent.
        views.setOnClickPendingIntent(R.id.flPlay,
                PendingIntent.getService(context, 0, toggleIntent, PendingIntent.FLAG_IMMUTABLE));
        Intent openIntent = new Intent(context, MainActivity.class);
        views.setOnClickPendingIntent(R.id.llPlayerBar,
                PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE));
        return views;
    }
}
