/*
 * Reacts to ExoPlayer state changes for one PlaybackState. In the ready state it marks the player
 * ready, starts PlayerService with "start" and updates the widget. If playing, it opens a read
 * session in mode 1, logs mediaPlay, records the play time and recomputes the most common part of
 * the day. If not playing, it closes the session, logs mediaPause and saves progress. Other states
 * clear ready, close the session and send "refresh". A session opens as a ReadSession with stopTS
 * 0 and closes when getIncomplete returns it and stopTS is stamped.
 */
package app.player;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.exoplayer2.Player;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;
import ir.selsavio.app.tools.commonData.AppState;
import ir.selsavio.app.widgets.PlayerWidget;
import model.Media;
import model.ReadSession;

import java.util.Calendar;
import java.util.Objects;

public final class PlayerStateListener implements Player.EventListener {
    public final PlaybackState player;

    public PlayerStateListener(PlaybackState playbackController) {
        this.player = playbackController;
    }

    @Override
    public void onPlayerStateChanged(boolean playing, int state) {
        // State 3 sets ready; any other state clears it, closes an open session in mode 1, and
        // refreshes the service and widget.
        if (state == 3) {
            this.player.ready = true;
            Intent intent = new Intent(this.player.app.activity, PlayerService.class);
            intent.setAction("start");
            // If startService throws, API 26 and later retry with startForegroundService; below 26
            // the exception is dropped and the service is not started.
            try {
                this.player.app.activity.startService(intent);
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= 26) {
                    this.player.app.activity.startForegroundService(intent);
                }
            }
            PlayerWidget playerWidget = PlayerWidget.INSTANCE;
            PlayerWidget.update();
            if (playing) {
                if (this.player.mode == 1) {
                    MainActivity mainActivity = this.player.app.activity;
                    int chapterId = this.player.chapter.id;
                    Objects.requireNonNull(mainActivity);
                    Calendar calendar = Calendar.getInstance();
                    ReadSession readSession = new ReadSession();
                    readSession.chapterId = chapterId;
                    readSession.startTS = calendar.getTimeInMillis() / 1000;
                    // stopTS 0 leaves the session open; closeOpenSession later looks it up with
                    // getIncomplete and fills in the stop time.
                    readSession.stopTS = 0L;
                    mainActivity.appData.db.playTimeDao().insert(readSession);
                }
                // recordAppStart is called only when the activity lacks window focus.
                if (!this.player.app.activity.hasWindowFocus()) {
                    this.player.app.activity.recordAppStart();
                }
                // The mediaPlay and mediaPause events both carry mediaId, mediaType, category,
                // userId and time.
                AnalyticsTracker analyticsTracker = this.player.app.analytics;
                Media media = this.player.media;
                Objects.requireNonNull(analyticsTracker);
                Bundle bundle = new Bundle();
                bundle.putInt("mediaId", media.id);
                bundle.putString("mediaType", media.type.text);
                bundle.putString("category", media.category.text);
                bundle.putInt("userId", analyticsTracker.getUserId());
                bundle.putLong("time", analyticsTracker.getTimeSeconds());
                analyticsTracker.firebase.logEvent("mediaPlay", bundle);
                long timeInMillis = Calendar.getInstance().getTimeInMillis();
                // The play-time list grows by one entry per play event and is rescanned in full
                // below each time.
                AppState.getInstance().GI.analyticsData.getPlayTimes().add(Long.valueOf(timeInMillis));
                // count plays per part of the day and keep the highest count
                int maxCount = 0;
                int morningCount = 0;
                int afternoonCount = 0;
                int eveningCount = 0;
                int nightCount = 0;
                for (Long l : AppState.getInstance().GI.analyticsData.getPlayTimes()) {
                    long longValue = l.longValue();
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(longValue);
                    int hour = calendar2.get(Calendar.HOUR_OF_DAY);
                    // Buckets by hour: 6 to 11 morning, 12 to 17 afternoon, 18 to 20 evening, and
                    // 21 to 23 or 0 to 5 night; for example, a play at 19:30 counts as evening.
                    boolean isMorning = 6 <= hour && hour <= 11;
                    if (isMorning) {
                        morningCount++;
                        if (maxCount < morningCount) {
                            maxCount = morningCount;
                        }
                    } else {
                        boolean isAfternoon = 12 <= hour && hour <= 17;
                        if (isAfternoon) {
                            afternoonCount++;
                            if (maxCount < afternoonCount) {
                                maxCount = afternoonCount;
                            }
                        } else {
                            boolean isEvening = 18 <= hour && hour <= 20;
                            if (isEvening) {
                                eveningCount++;
                                if (maxCount < eveningCount) {
                                    maxCount = eveningCount;
                                }
                            } else {
                                nightCount++;
                                if (maxCount < nightCount) {
                                    maxCount = nightCount;
                                }
                            }
                        }
                    }
                }
                // Ties go in the order Morning, Afternoon, Evening, Night; for example, counts 3,
                // 3, 1, 0 give Morning. The list just gained an entry, so maxCount is at least 1
                // and equals one of the counts, so one branch always matches.
                if (maxCount == morningCount) {
                    AppState.getInstance().GI.analyticsData.setCommonPlayTime("Morning");
                } else if (maxCount == afternoonCount) {
                    AppState.getInstance().GI.analyticsData.setCommonPlayTime("Afternoon");
                } else if (maxCount == eveningCount) {
                    AppState.getInstance().GI.analyticsData.setCommonPlayTime("Evening");
                } else if (maxCount == nightCount) {
                    AppState.getInstance().GI.analyticsData.setCommonPlayTime("Night");
                }
                // Reported after commonPlayTime is updated, so the report sees the new value.
                analyticsTracker.reportUserStats();
                // Returning here keeps the pause handling below from also running for a play
                // event.
                return;
            }
            // Ready but not playing is treated as a pause.
            closeOpenSession();
            if (!this.player.app.activity.hasWindowFocus()) {
                this.player.app.activity.recordAppStop();
            }
            AnalyticsTracker analyticsTracker2 = this.player.app.analytics;
            Media media2 = this.player.media;
            Objects.requireNonNull(analyticsTracker2);
            Bundle bundle2 = new Bundle();
            bundle2.putInt("mediaId", media2.id);
            bundle2.putString("mediaType", media2.type.text);
            bundle2.putString("category", media2.category.text);
            bundle2.putInt("userId", analyticsTracker2.getUserId());
            bundle2.putLong("time", analyticsTracker2.getTimeSeconds());
            analyticsTracker2.firebase.logEvent("mediaPause", bundle2);
            // Progress is saved only on this ready-and-paused path, not for the other states
            // handled below.
            this.player.saveProgress();
            return;
        }
        // Reached for every state other than 3, such as buffering or ended; no analytics are
        // logged and progress is not saved here.
        this.player.ready = false;
        closeOpenSession();
        Intent intent2 = new Intent(this.player.app.activity, PlayerService.class);
        intent2.setAction("refresh");
        try {
            this.player.app.activity.startService(intent2);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.player.app.activity.startForegroundService(intent2);
            }
        }
        PlayerWidget playerWidget3 = PlayerWidget.INSTANCE;
        PlayerWidget.update();
    }

    /** In mode 1, closes the session that the play path left open; null means there is nothing to close. */
    private void closeOpenSession() {
        if (this.player.mode == 1) {
            MainActivity mainActivity2 = this.player.app.activity;
            Objects.requireNonNull(mainActivity2);
            Calendar calendar3 = Calendar.getInstance();
            // Only the session that getIncomplete returns is closed; when it returns null, nothing
            // is written.
            ReadSession incomplete = mainActivity2.appData.db.playTimeDao().getIncomplete();
            if (incomplete != null) {
                incomplete.stopTS = calendar3.getTimeInMillis() / 1000;
                // The session with its new stopTS is written back through insert.
                mainActivity2.appData.db.playTimeDao().insert(incomplete);
            }
        }
    }
}
