/*
 * Handles clicks in the popup for one media item; the index, chosen at construction, picks the
 * action. The favorite toggle flips the media's flag and updates the popup at once. It then sends
 * a delete or add request whose ApiResultCallback logs the change on success. Opening the paired
 * media tries the local database first and falls back to a media details request. Removing
 * downloads deletes matching files, shows a message, hides the popup and slides the player away
 * when it holds the same media. Every branch except closing needs the popup's media to be set, or
 * checkNotNull throws.
 */
package app.popup;

import android.view.View;
import android.widget.ProgressBar;

import network.api.ApiCall;
import network.api.ApiResponse;
import app.views.anim.MessageDialog;
import app.tasks2.ApiResultTask;
import app.language.TextKey;
import app.player.AudioPlayerView;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;

import ir.selsavio.app.activities.MainActivity;
import ir.selsavio.app.services.PlayerService;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import model.Media;

import retrofit2.Call;

public final class MediaActionListener implements View.OnClickListener {
    public final int index;
    public final RemoveDownloadPopup owner;

    public MediaActionListener(RemoveDownloadPopup removeDownloadPopup, int i) {
        this.index = i;
        this.owner = removeDownloadPopup;
    }

    // index 0 closes, 1 toggles favorite, 2 opens the paired media, any other removes the downloaded files
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                RemoveDownloadPopup removeDownloadPopup = this.owner;
                Intrinsics.checkNotNullParameter(removeDownloadPopup, "this$0");
                removeDownloadPopup.popupManager.setShown(false);
                return;
            case 1:
                RemoveDownloadPopup removeDownloadPopup2 = this.owner;
                Intrinsics.checkNotNullParameter(removeDownloadPopup2, "this$0");
                Media media = removeDownloadPopup2.media;
                Intrinsics.checkNotNull(media);
                // The flag is flipped locally before the request is sent, and the popup is updated
                // right after, without waiting for the response.
                if (media.isFavorite) {
                    Media media2 = removeDownloadPopup2.media;
                    Intrinsics.checkNotNull(media2);
                    media2.isFavorite = false;
                    Call<ApiResponse> deleteFavorite = removeDownloadPopup2.getApi().deleteFavorite(removeDownloadPopup2.getCommonData().token, removeDownloadPopup2.media.id);
                    ApiCall apiCall = new ApiCall(deleteFavorite);
                    // Index 1 makes ApiResultCallback log a removal; the add branch below passes 0
                    // so an addition is logged.
                    apiCall.setListener(new ApiResultCallback(apiCall, removeDownloadPopup2, 1)).start();
                } else {
                    Media media3 = removeDownloadPopup2.media;
                    Intrinsics.checkNotNull(media3);
                    media3.isFavorite = true;
                    Call<ApiResponse> addFavorite = removeDownloadPopup2.getApi().addFavorite(removeDownloadPopup2.getCommonData().token, removeDownloadPopup2.media.id);
                    ApiCall apiCall2 = new ApiCall(addFavorite);
                    apiCall2.setListener(new ApiResultCallback(apiCall2, removeDownloadPopup2, 0)).start();
                }
                Media media4 = removeDownloadPopup2.media;
                Intrinsics.checkNotNull(media4);
                // Reads the flag after the flip, so a media that was a favorite is now shown as
                // not a favorite.
                removeDownloadPopup2.setFavoriteState(media4.isFavorite);
                return;
            case 2:
                RemoveDownloadPopup removeDownloadPopup3 = this.owner;
                Intrinsics.checkNotNullParameter(removeDownloadPopup3, "this$0");
                // A mutable holder is passed to ApiResultTask with the call, so the task shares
                // the reference the local lookup fills.
                Ref.ObjectRef<Media> pairedRef = new Ref.ObjectRef<>();
                Media media5 = removeDownloadPopup3.media;
                Intrinsics.checkNotNull(media5);
                // Looks up the paired media by pairId in the local database; null means it is not
                // stored locally.
                pairedRef.element = removeDownloadPopup3.getCommonData().db.mediaDao().get(media5.pairId);
                Media media6 = (Media) pairedRef.element;
                if (media6 == null) {
                    // While the details request runs, the progress bar is visible and this branch
                    // returns without hiding the popup; the ApiResultTask receives the response.
                    ProgressBar progressBar = removeDownloadPopup3.pairedProgress;
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        Media media7 = removeDownloadPopup3.media;
                        Intrinsics.checkNotNull(media7);
                        Call<ApiResponse> mediaDetails = removeDownloadPopup3.getApi().getMediaDetails(removeDownloadPopup3.getCommonData().token, media7.pairId);
                        ApiCall apiCall3 = new ApiCall(mediaDetails);
                        apiCall3.setListener(new ApiResultTask(apiCall3, removeDownloadPopup3, pairedRef)).start();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("pbPaired");
                    throw null;
                }
                // Type id 1 plays the paired media, 2 opens it as an e-book, and any other id
                // opens nothing; the popup hides in all three cases.
                int i = media6.type.id;
                if (i == 1) {
                    removeDownloadPopup3.playMedia(media6);
                } else if (i == 2) {
                    removeDownloadPopup3.openEBook(media6);
                }
                removeDownloadPopup3.popupManager.setShown(false);
                return;
            default:
                RemoveDownloadPopup removeDownloadPopup4 = this.owner;
                Intrinsics.checkNotNullParameter(removeDownloadPopup4, "this$0");
                Media media8 = removeDownloadPopup4.media;
                Intrinsics.checkNotNull(media8);
                // listFiles returns null when the path is not a readable directory; then no file
                // is deleted, but the message still shows and the popup still hides.
                File[] listFiles = new File(removeDownloadPopup4.getDownloadDirectory()).listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        Intrinsics.checkNotNullExpressionValue(file, "it");
                        // isFileOfMedia decides which files in the download directory belong to
                        // this media; only those are deleted.
                        if (removeDownloadPopup4.isFileOfMedia(media8, file)) {
                            file.delete();
                        }
                    }
                }
                MainActivity activity = removeDownloadPopup4.getCommonData().activity;
                Intrinsics.checkNotNullExpressionValue(activity, "D.activity");
                String str = removeDownloadPopup4.getCommonData().lang.get(TextKey.filesRemoved);
                Intrinsics.checkNotNullExpressionValue(str, "D.lang.get(Key.filesRemoved)");
                // The confirmation message is shown before the popup hides.
                new MessageDialog(activity, str).show();
                removeDownloadPopup4.popupManager.setShown(false);
                // if the removed media is the one loaded in the visible player, slide the player away
                if (removeDownloadPopup4.getCommonData().activity.playerState != null) {
                    PlayerDragPanel playerDragPanel = removeDownloadPopup4.getCommonData().activity.playerState;
                    Intrinsics.checkNotNull(playerDragPanel);
                    if (playerDragPanel.audioPanel != null) {
                        PlayerDragPanel playerDragPanel2 = removeDownloadPopup4.getCommonData().activity.playerState;
                        Intrinsics.checkNotNull(playerDragPanel2);
                        if (playerDragPanel2.shown) {
                            // PlayerService.player must be non-null once the panel exists and is
                            // shown, or checkNotNull throws here.
                            PlaybackState playbackController = PlayerService.player;
                            Intrinsics.checkNotNull(playbackController);
                            if (playbackController.media != null) {
                                Media media9 = removeDownloadPopup4.media;
                                Intrinsics.checkNotNull(media9);
                                int i2 = media9.id;
                                PlaybackState playbackController2 = PlayerService.player;
                                Intrinsics.checkNotNull(playbackController2);
                                Media currentMedia = playbackController2.media;
                                Intrinsics.checkNotNull(currentMedia);
                                // Matching is by media id, so a different media in the player is
                                // left untouched.
                                if (i2 == currentMedia.id) {
                                    PlayerDragPanel playerDragPanel3 = removeDownloadPopup4.getCommonData().activity.playerState;
                                    Intrinsics.checkNotNull(playerDragPanel3);
                                    // Slides the panel left by a full screen width, for example to
                                    // -1080 on a 1080-pixel-wide screen, then clears the audio
                                    // panel's current media.
                                    playerDragPanel3.slideHorizontally(-playerDragPanel3.layoutMetrics.getScreenWidth(), true);
                                    PlayerDragPanel playerDragPanel4 = removeDownloadPopup4.getCommonData().activity.playerState;
                                    Intrinsics.checkNotNull(playerDragPanel4);
                                    AudioPlayerView audioPlayerView2 = playerDragPanel4.audioPanel;
                                    Intrinsics.checkNotNull(audioPlayerView2);
                                    audioPlayerView2.currentMedia = null;
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
