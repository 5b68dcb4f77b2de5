/*
 * Handles the player's control buttons, with kind choosing the action: 0 toggles downloads of the
 * current media, 1 opens the purchase popup, 2 lowers the volume of stream 3 and any higher kind
 * raises it. The actions read the current media through the static PlayerService.player and throw
 * NullPointerException if it is null. The volume actions restart the shared
 * AudioPlayerView.volumeTimer, then move the seek bar and the stream together.
 */
package app.player;

import android.media.AudioManager;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.SeekBar;

import app.download.DownloadManager;
import app.popup.PurchasePopup;
import app.ui.adapter.PaymentOption;

import ir.selsavio.app.services.PlayerService;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import model.Chapter;
import model.Media;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Any value other than 0, 1 or 2 falls into the volume-up branch.
     */
    public final int kind;
    public final AudioPlayerView owner;

    public ControlClickListener(AudioPlayerView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                // Delete the downloaded media, or download every unchecked chapter
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                DownloadManager urlResolver = player.urlResolver;
                PlaybackState player2 = PlayerService.player;
                Intrinsics.checkNotNull(player2);
                Media media = player2.media;
                Intrinsics.checkNotNull(media);
                // If any file for this media id is already downloaded, the button deletes them all
                // instead of downloading; the download list is then refreshed.
                if (urlResolver.countDownloaded(media.id) > 0) {
                    PlaybackState player3 = PlayerService.player;
                    Intrinsics.checkNotNull(player3);
                    DownloadManager urlResolver2 = player3.urlResolver;
                    PlaybackState player4 = PlayerService.player;
                    Intrinsics.checkNotNull(player4);
                    Media media2 = player4.media;
                    Intrinsics.checkNotNull(media2);
                    urlResolver2.delete(media2.id);
                    PlaybackState player5 = PlayerService.player;
                    Intrinsics.checkNotNull(player5);
                    player5.urlResolver.refresh();
                } else {
                    ArrayList<PaymentOption> chapterItems = this.owner.chapterItems;
                    if (chapterItems == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("data");
                    }
                    // en is the last index; an empty list gives -1 and skips the loop, so nothing
                    // is queued.
                    int en = chapterItems.size() + -1;
                    if (en >= 0) {
                        int index = 0;
                        // Walks indices 0 to en; with checked flags true, false, false, the
                        // chapters at indices 1 and 2 are queued.
                        while (true) {
                            int i = index;
                            index++;
                            ArrayList<PaymentOption> chapterItems2 = this.owner.chapterItems;
                            if (chapterItems2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("data");
                            }
                            Boolean checked = chapterItems2.get(i).checked;
                            // A null checked flag throws NullPointerException rather than counting
                            // as unchecked.
                            Intrinsics.checkNotNull(checked);
                            if (!checked.booleanValue()) {
                                ArrayList<PaymentOption> chapterItems3 = this.owner.chapterItems;
                                if (chapterItems3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("data");
                                }
                                Chapter chapter = chapterItems3.get(i).type;
                                PlaybackState player6 = PlayerService.player;
                                Intrinsics.checkNotNull(player6);
                                DownloadManager urlResolver3 = player6.urlResolver;
                                PlaybackState player7 = PlayerService.player;
                                Intrinsics.checkNotNull(player7);
                                // Queues the item's chapter with its list position i for the
                                // current media.
                                urlResolver3.addDownload(player7.media, chapter, i);
                            }
                            if (index > en) {
                                break;
                            }
                        }
                    }
                }
                // Called after both the delete branch and the queue branch.
                this.owner.updateDownloadLabel();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                KeyValueBundle msgBundle = this.owner.commonData.msgBundle;
                PlaybackState player = PlayerService.player;
                Intrinsics.checkNotNull(player);
                // The current media is placed under media before PurchasePopup is built with 0;
                // ApiResponseCallback builds it with 1 and the credit keys instead.
                msgBundle.put("media", player.media);
                new PurchasePopup(this.owner.popupManager, 0);
                this.owner.popupManager.setShown(true);
                return;
            }
            case 2: {
                // Volume down
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // volumeTimer is static and shared; it must be set before any volume press, or
                // this check throws.
                CountDownTimer volumeTimer = AudioPlayerView.volumeTimer;
                Intrinsics.checkNotNull(volumeTimer);
                // Cancel then start restarts the countdown from its full length, so each press
                // pushes back the timer's finish.
                volumeTimer.cancel();
                CountDownTimer volumeTimer2 = AudioPlayerView.volumeTimer;
                Intrinsics.checkNotNull(volumeTimer2);
                volumeTimer2.start();
                AudioManager audioManager = this.owner.audioManager;
                if (audioManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                }
                int streamVolume = audioManager.getStreamVolume(3);
                // Lowering stops at 0: volume 0 stays 0, and volume 5 becomes 4.
                if (streamVolume > 0) {
                    streamVolume--;
                }
                SeekBar sbVol = this.owner.volumeBar;
                if (sbVol == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sbVol");
                }
                // Setting progress from code reports fromUser false to seek bar listeners, so the
                // stream itself is set on the next line.
                sbVol.setProgress(streamVolume);
                AudioManager audioManager2 = this.owner.audioManager;
                if (audioManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                }
                // Flag 0 sets the volume without asking the system to show its own volume UI.
                audioManager2.setStreamVolume(3, streamVolume, 0);
                return;
            }
            default: {
                // Volume up
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                CountDownTimer volumeTimer = AudioPlayerView.volumeTimer;
                Intrinsics.checkNotNull(volumeTimer);
                volumeTimer.cancel();
                CountDownTimer volumeTimer2 = AudioPlayerView.volumeTimer;
                Intrinsics.checkNotNull(volumeTimer2);
                volumeTimer2.start();
                AudioManager audioManager = this.owner.audioManager;
                if (audioManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                }
                int streamVolume = audioManager.getStreamVolume(3);
                AudioManager audioManager2 = this.owner.audioManager;
                if (audioManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                }
                // Raising stops at the stream maximum: with a maximum of 15, volume 15 stays 15
                // and volume 14 becomes 15.
                if (streamVolume < audioManager2.getStreamMaxVolume(3)) {
                    streamVolume++;
                }
                SeekBar sbVol = this.owner.volumeBar;
                if (sbVol == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sbVol");
                }
                sbVol.setProgress(streamVolume);
                AudioManager audioManager3 = this.owner.audioManager;
                if (audioManager3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("audioManager");
                }
                audioManager3.setStreamVolume(3, streamVolume, 0);
                return;
            }
        }
    }
}
