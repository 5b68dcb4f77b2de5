/*
 * Finishes one API request made for MediaDetailFragment, with the kind of request fixed when the
 * task is built. onDone reads the finished ApiCall's code and result. When the code is 1, it
 * updates the owner fragment in one of several ways: it loads the media details and comments,
 * starts demo playback from the chapter list, completes a purchase, or logs a favourite change.
 * Shared data goes through the fragment's commonData: the msgBundle map, the analytics tracker,
 * the activity's player panel and GI. The chapter and favourite branches need the fragment's media
 * to be set already, and demo playback also needs the static PlayerService.player.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.player.AnalyticsTracker;
import app.player.AppUtils;
import app.player.PlaybackState;
import app.player.PlayerDragPanel;
import app.views.anim.MessageDialog;
import callback.Callback;
import app.language.TextKey;
import ir.selsavio.app.services.PlayerService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import model.Chapter;
import model.Comment;
import model.Media;
import network.api.ApiCall;

/**
 * The ApiCall given to the constructor is the one whose code and result onDone reads, so it has to
 * be the request this task was attached to.
 */
public final class ApiResponseTask implements Callback {
    /**
     * Picks the branch in onDone: 0 reads media details, 1 reads the chapter list, 2 handles a
     * purchase and 3 logs an added favourite. Any other value, including negatives, logs a
     * favourite removal.
     */
    public final int kind;
    public final ApiCall apiService;
    public final MediaDetailFragment owner;

    public ApiResponseTask(ApiCall apiCall, MediaDetailFragment mediaDetailFragment, int i) {
        this.kind = i;
        this.apiService = apiCall;
        this.owner = mediaDetailFragment;
    }

    @Override
    public final void onDone() {
        switch (this.kind) {
            case 0:
                ApiCall apiService = this.apiService;
                MediaDetailFragment mediaDetailFragment = this.owner;
                Intrinsics.checkNotNullParameter(apiService, "$apiService");
                Intrinsics.checkNotNullParameter(mediaDetailFragment, "this$0");
                Integer num = apiService.code;
                if (num != null && num.intValue() == 1) {
                    try {
                        // The result must be the text of a JSON object. Otherwise the
                        // JSONException is caught below and the fragment is left as it was.
                        JSONObject jSONObject = new JSONObject(apiService.result);
                        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
                        // Each of media, pairedMedia and fullMedia is read as a string and parsed
                        // by Gson into a Media. A missing key throws on its own line, so the
                        // fields assigned before it already hold new values and the later ones
                        // keep their old ones.
                        mediaDetailFragment.media = jsonParser.fromJson(jSONObject.getString("media"), Media.class);
                        mediaDetailFragment.pairedMedia = jsonParser.fromJson(jSONObject.getString("pairedMedia"), Media.class);
                        mediaDetailFragment.fullMedia = jsonParser.fromJson(jSONObject.getString("fullMedia"), Media.class);
                        // The media is put into the shared bundle before it is shown. Comments
                        // are stored the same way, under "comments".
                        mediaDetailFragment.commonData.msgBundle.put("media", mediaDetailFragment.media);
                        mediaDetailFragment.onPurchaseComplete();
                        // Description and comments are read after the media is shown. A missing
                        // "description" or "comments" key still leaves the media on screen, and
                        // the catch only prints the stack trace.
                        String string = jSONObject.getString("description");
                        Intrinsics.checkNotNullExpressionValue(string, "obj.getString(\"description\")");
                        mediaDetailFragment.showDescription(string);
                        // CommentListType gives Gson the full generic type, so it builds an
                        // ArrayList of Comment instead of a list of plain maps.
                        Object parsedComments = jsonParser.fromJson(jSONObject.getString("comments"), new CommentListType().getType());
                        Intrinsics.checkNotNullExpressionValue(parsedComments, "gson.fromJson(obj.getString(\"comments\"),\n                            object : TypeToken<ArrayList<Comment>>() {}.type)");
                        ArrayList<Comment> arrayList = (ArrayList) parsedComments;
                        // The same list object is stored in the fragment field and in the bundle,
                        // so both share one instance. updateComments runs only after both have
                        // been set.
                        mediaDetailFragment.comments = arrayList;
                        mediaDetailFragment.commonData.msgBundle.put("comments", arrayList);
                        mediaDetailFragment.updateComments();
                        return;
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            case 1:
                ApiCall apiService2 = this.apiService;
                MediaDetailFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(apiService2, "$apiService");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Integer num2 = apiService2.code;
                if (num2 != null && num2.intValue() == 1) {
                    com.google.gson.Gson jsonParser2 = new com.google.gson.Gson();
                    String str = apiService2.result;
                    Type type = new ChapterListType().getType();
                    // Here the whole result is a JSON array of chapters, not an object.
                    // ChapterListType turns it into an ArrayList of Chapter.
                    ArrayList chapters = (ArrayList) jsonParser2.fromJson(str, type);
                    // arrayList2 collects chapters whose isDemo is true and arrayList3 those whose
                    // isDemo is false, each in the original order. For example, [A demo, B, C
                    // demo] gives demos [A, C] and others [B].
                    ArrayList arrayList2 = new ArrayList();
                    ArrayList arrayList3 = new ArrayList();
                    Intrinsics.checkNotNullExpressionValue(chapters, "chapters");
                    Iterator it = chapters.iterator();
                    while (it.hasNext()) {
                        Chapter chapter = (Chapter) it.next();
                        if (chapter.isDemo) {
                            arrayList2.add(chapter);
                        } else {
                            arrayList3.add(chapter);
                        }
                    }
                    // Nothing is stored or played when no chapter is a demo, and that includes an
                    // empty list. Otherwise "demos" holds the demo chapters and "demoChapters"
                    // holds the remaining ones.
                    if (arrayList2.size() > 0) {
                        fragment.commonData.msgBundle.put("demos", arrayList2);
                        fragment.commonData.msgBundle.put("demoChapters", arrayList3);
                        // The mini bar stops following the old panel until pollPlayback's collapse
                        // refreshes it with the panel that show() builds for the new mode.
                        fragment.commonData.activity.playerState.minPanel.progressActive = false;
                        Media media = fragment.media;
                        Intrinsics.checkNotNull(media);
                        // A type.id of 1 sets player mode 2 together with the Audio panel mode. A
                        // type.id of 3 sets mode 4 together with Video. Any other id leaves both
                        // modes as they were before the demo plays.
                        if (media.type.id == 1) {
                            PlaybackState playbackController = PlayerService.player;
                            Intrinsics.checkNotNull(playbackController);
                            playbackController.mode = 2;
                            PlayerDragPanel playerDragPanel = fragment.commonData.activity.playerState;
                            Intrinsics.checkNotNull(playerDragPanel);
                            playerDragPanel.mode = PlayerDragPanel.PanelMode.Audio;
                        } else {
                            Media media2 = fragment.media;
                            Intrinsics.checkNotNull(media2);
                            if (media2.type.id == 3) {
                                PlaybackState playbackController2 = PlayerService.player;
                                Intrinsics.checkNotNull(playbackController2);
                                playbackController2.mode = 4;
                                PlayerDragPanel playerDragPanel2 = fragment.commonData.activity.playerState;
                                Intrinsics.checkNotNull(playerDragPanel2);
                                playerDragPanel2.mode = PlayerDragPanel.PanelMode.Video;
                            }
                        }
                        // The order is: log the demo play, set the media on the player, play the
                        // demo URL, then start polling so the fragment shows the player once it is ready.
                        AnalyticsTracker analyticsTracker = fragment.commonData.analytics;
                        Media media3 = fragment.media;
                        Intrinsics.checkNotNull(media3);
                        analyticsTracker.logDemoPlay(media3);
                        PlaybackState playbackController3 = PlayerService.player;
                        Intrinsics.checkNotNull(playbackController3);
                        Media media4 = fragment.media;
                        Intrinsics.checkNotNull(media4);
                        playbackController3.setMedia(media4);
                        PlaybackState playbackController4 = PlayerService.player;
                        Intrinsics.checkNotNull(playbackController4);
                        Media media5 = fragment.media;
                        // Only the first demo in the order the server sent is played: with demos
                        // [A, C], A's url is passed to playUrl.
                        String str2 = ((Chapter) arrayList2.get(0)).url;
                        Intrinsics.checkNotNullExpressionValue(str2, "demos[0].url");
                        playbackController4.playUrl(media5, str2);
                        fragment.pollingEnabled = true;
                        fragment.pollPlayback();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ApiCall apiService3 = this.apiService;
                MediaDetailFragment fragment2 = this.owner;
                Intrinsics.checkNotNullParameter(apiService3, "$apiService");
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Integer num3 = apiService3.code;
                if (num3 != null && num3.intValue() == 1) {
                    // The buy button stops loading only for codes 1 and 6.
                    fragment2.buyButton().hideLoading();
                    try {
                        JSONObject jSONObject2 = new JSONObject(apiService3.result);
                        // getInt and getString throw JSONException when amount or link is missing,
                        // and the catch returns without showing anything. link is read before
                        // amount is compared, so a response without link ends in the catch even
                        // when amount is 0.
                        int i4 = jSONObject2.getInt("amount");
                        String link = jSONObject2.getString("link");
                        // A positive amount stores the media in GI.buyMedia and then opens the
                        // returned link. An amount of zero or below shows the book-added
                        // dialog instead.
                        if (i4 > 0) {
                            fragment2.commonData.GI.buyMedia = fragment2.media;
                            Intrinsics.checkNotNullExpressionValue(link, "link");
                            AppUtils.openUrl(link);
                            return;
                        }
                        fragment2.showBookAddedDialog();
                        return;
                    } catch (JSONException ignored) {
                        return;
                    }
                }
                Integer num4 = apiService3.code;
                if (num4 != null && num4.intValue() == 6) {
                    // For code 6 the message text comes from commonData.lang. The dialog is built
                    // on requireContext, which throws IllegalStateException if the fragment is no
                    // longer attached.
                    fragment2.buyButton().hideLoading();
                    Context context = fragment2.requireContext();
                    String str3 = fragment2.commonData.lang.get(TextKey.paypalNotAvailable);
                    Intrinsics.checkNotNullExpressionValue(str3, "D.lang.get(Key.paypalNotAvailable)");
                    new MessageDialog(context, str3).show();
                    return;
                }
                return;
            case 3:
                ApiCall apiService4 = this.apiService;
                MediaDetailFragment fragment3 = this.owner;
                Intrinsics.checkNotNullParameter(apiService4, "$apiService");
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Integer num5 = apiService4.code;
                // The favourite branches only log analytics, and only for code 1. Any other code
                // is silent, and checkNotNull throws if the fragment has no media.
                if (num5 != null && num5.intValue() == 1) {
                    AnalyticsTracker analyticsTracker2 = fragment3.commonData.analytics;
                    Media media6 = fragment3.media;
                    Intrinsics.checkNotNull(media6);
                    analyticsTracker2.logAddFavorite(media6);
                    return;
                }
                return;
            // Any kind outside 0 to 3 arrives here and is handled as a favourite removal.
            default:
                ApiCall apiService5 = this.apiService;
                MediaDetailFragment fragment4 = this.owner;
                Intrinsics.checkNotNullParameter(apiService5, "$apiService");
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                Integer num6 = apiService5.code;
                if (num6 != null && num6.intValue() == 1) {
                    AnalyticsTracker analyticsTracker3 = fragment4.commonData.analytics;
                    Media media7 = fragment4.media;
                    Intrinsics.checkNotNull(media7);
                    analyticsTracker3.logRemoveFavorite(media7);
                    return;
                }
                return;
        }
    }
}
