/*
 * Shows the shared PlaybackState player in landscape, immersive full screen and switches chapters
 * on it. onCreateView builds and wires the view once. refreshContent then moves the player onto
 * this screen's PlayerView, hides the bottom bar and the player panel, and starts a FinishTimer
 * that applies full screen again. playCurrentChapter chooses a source for the current chapter: the
 * local file, a URL that is still valid, or a getChapters request handled by ApiTask. onBack
 * undoes the orientation and system UI changes and hands the player back to the video panel.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Calendar;
import java.util.List;

import app.core.ApiTask;
import app.player.PlaybackState;
import app.player.PlayerUi;
import ir.selsavio.app.R;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.views.VideoExpandMenu;
import model.Chapter;
import model.ChapterPosition;
import model.Media;
import network.api.ApiCall;

/**
 * Full-screen (landscape) video player. It shows the shared player of PlayerService on its own
 * PlayerView; the player panel stays hidden while this screen is up, and onBack shows it again.
 */
public class FullScreenVideoFragment extends BaseFragment {
    /**
     * Shared timer slot of the full-screen controls; cancelled when the screen is left.
     */
    public static CountDownTimer hideTimer;

    public PlayerView playerView;
    public FrameLayout controlLayer;
    public VideoExpandMenu expandMenu;
    public TextView chapterNameText;
    /**
     * True from refreshContent until onBack, where it is cleared before the system bars are
     * restored.
     */
    public boolean fullScreenActive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is kept across calls, so the layout is inflated and listeners are attached only
        // once. The numbers 0 to 3 tell apart the four controls that share
        // PlayerControlClickListener.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video, container, false);
            init();
            playerView = view.findViewById(R.id.exoVideo);
            playerView.setControllerVisibilityListener(new ControlVisibilityListener(this));
            controlLayer = view.findViewById(R.id.flControlLayer);
            chapterNameText = view.findViewById(R.id.tvChapterName);
            expandMenu = view.findViewById(R.id.emMenu);
            expandMenu.setOnClickListener(new PlayerControlClickListener(this, 0));
            view.findViewById(R.id.ivBack).setOnClickListener(new PlayerControlClickListener(this, 1));
            view.findViewById(R.id.ivNext).setOnClickListener(new PlayerControlClickListener(this, 2));
            view.findViewById(R.id.ivPrev).setOnClickListener(new PlayerControlClickListener(this, 3));
            view.findViewById(R.id.flBackward).setOnClickListener(TimerClickListener.rewindListener);
            view.findViewById(R.id.flForward).setOnClickListener(TimerClickListener.forwardListener);
        }
        // Runs on every call, even when view was kept, so coming back to this screen attaches the
        // player again and reapplies landscape and full screen.
        refreshContent();
        return view;
    }

    @Override
    public void refreshContent() {
        if (view == null) return;
        // SENSOR_LANDSCAPE lets the sensor choose either landscape side; onBack sets portrait
        // again.
        commonData.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        commonData.activity.hideBottomBar();
        commonData.activity.playerState.hide();
        PlaybackState player = PlayerService.player;
        // The shared player moves from the panel's view to this one.
        playerView.setPlayer(null);
        playerView.setPlayer(player.player);
        // A null chapter leaves whatever chapter name was already on screen.
        if (player.chapter != null) chapterNameText.setText(player.chapter.title);
        fullScreenActive = true;
        applyFullScreen();
        // The layout change can bring the system bars back, so full screen is applied once more.
        new FinishTimer(this).start();
    }

    /** Hides the status and navigation bars while this screen is up. */
    public void applyFullScreen() {
        commonData.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onBack() {
        // hideTimer is static and may still hold a timer from an earlier run; null means none has
        // been started.
        if (hideTimer != null) hideTimer.cancel();
        fullScreenActive = false;
        // Bars and portrait orientation are restored before the pop, so the screen underneath is
        // not laid out in full-screen landscape.
        commonData.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        commonData.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Detaching here means the player is attached to only one view once the panel takes it.
        playerView.setPlayer(null);
        // The video panel takes the player back and shows its view again.
        PlayerUi panel = commonData.activity.playerState.videoPanel;
        // Without a video panel, the player is left attached to no view at all.
        if (panel != null) {
            panel.playerView.setPlayer(PlayerService.player.player);
            panel.playerView.setVisibility(View.VISIBLE);
        }
        // As the other screens opened over the panel do: shown again and refreshed, which restarts its timer.
        commonData.activity.playerState.show();
        commonData.activity.playerState.syncBookmarks();
        commonData.activity.popFragment();
    }

    /**
     * Plays PlayerService.player.chapterIndex from its start: from the downloaded file, from the
     * chapter's URL while it is valid for 20 more seconds, or after fetching fresh chapter URLs.
     */
    public void playCurrentChapter() {
        PlaybackState player = PlayerService.player;
        Media media = player.media;
        // The chapter list comes from the video panel, so videoPanel must be set and chapterIndex
        // must be within the list, or get throws.
        List<Chapter> chapters = commonData.activity.playerState.videoPanel.getChapters();
        ChapterPosition chapterInfo = new ChapterPosition();
        chapterInfo.mediaId = media.id;
        chapterInfo.chapterNum = player.chapterIndex;
        // The saved position is taken, and player.position is reset to 0. A later call therefore
        // starts at 0 unless something sets position again.
        chapterInfo.sec = player.position;
        player.position = 0;
        Chapter chapter = chapters.get(chapterInfo.chapterNum);
        chapterNameText.setText(chapter.title);
        if (player.urlResolver.isDownloaded(media.id, chapterInfo.chapterNum)) {
            player.urlResolver.prepareLocal(media.id, chapterInfo.chapterNum);
            player.startChapter(media, chapter, chapterInfo.chapterNum);
            playerView.setPlayer(null);
            playerView.setPlayer(player.player);
            // position is kept in seconds and seekTo takes milliseconds, so 90 seconds becomes
            // 90000.
            player.player.seekTo(chapterInfo.sec * 1000L);
            player.play();
        } else if (chapter.expTs != null && Calendar.getInstance().getTimeInMillis() / 1000L + 20 < chapter.expTs) {
            playChapter(chapter, chapterInfo);
        } else {
            // A missing expTs also ends up here; the chapter and saved position go to ApiTask
            // along with the request.
            ApiCall apiCall = new ApiCall(getApiInterface().getChapters(commonData.token, media.id));
            apiCall.setListener(new ApiTask(apiCall, this, chapter, chapterInfo)).start();
        }
    }

    /**
     * Streams chapter.url on the shared player and records the chapter and its index there, then
     * reattaches the view, seeks and plays as the local branch does.
     */
    public void playChapter(Chapter chapter, ChapterPosition chapterInfo) {
        PlaybackState player = PlayerService.player;
        player.playUrl(player.media, chapter.url);
        player.chapter = chapter;
        player.chapterIndex = chapterInfo.chapterNum;
        playerView.setPlayer(null);
        playerView.setPlayer(player.player);
        player.player.seekTo(chapterInfo.sec * 1000L);
        player.play();
    }
}
