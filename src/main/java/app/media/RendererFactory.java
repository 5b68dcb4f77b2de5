/*
 * Builds five new renderers on each call to a(), in the order video, audio, text, metadata, then
 * x6.b_2. Before the audio renderer is made, the code works out output capabilities from the
 * sticky HDMI audio plug broadcast and a global setting. The result goes into a y4.y_2 that is
 * passed to the audio renderer. The audioSink field, set in the constructor, is passed to both the
 * video and the audio renderer.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

import app.media.e1_2;
import app.media.h1_2;

public class RendererFactory implements h1_2
{
    public final Context context;
    public o5.n_2 audioSink;

    public e1_2[] a(
            Handler handler,
            w6.s_2 videoRendererEventListener,
            y4.q_2 audioRendererEventListener,
            i6.j_2 textRendererOutput,
            p5.f_2 metadataRendererOutput)
    {
        boolean enableDecoderFallback = false;
        boolean audioOffloadSupportedStatus = false;
        int i2;
        ArrayList<e1_2> result = new ArrayList<>();
        // Built with audioSink, 5000L, false, the handler, the video listener and 50. Its N0, O0
        // and P0 are then set false, as are the audio renderer's below.
        o5.l_2 videoRenderer = new w6.g_2(context, audioSink, 5000L, false, handler, videoRendererEventListener, 50);
        videoRenderer.N0 = false;
        videoRenderer.O0 = false;
        videoRenderer.P0 = false;
        result.add(videoRenderer);
        y4.f_2 audioCapabilities = y4.f_2.c;
        // A null receiver makes registerReceiver return the current sticky plug intent without
        // registering anything, or null if no such broadcast has been sent.
        Intent intent = context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
        // Amazon and Xiaomi devices report surround support through a global setting.
        if (v6.f0_2.a >= 17 && ("Amazon".equals(v6.f0_2.c) || "Xiaomi".equals(v6.f0_2.c)))
            i2 = 1;
        else
            i2 = 0;
        // Capabilities are chosen in this order: y4.f_2.d when i2 is 1 and the global setting
        // equals 1. Otherwise, a missing intent or a plug state of 0 gives y4.f_2.c. Otherwise,
        // the intent's encodings and maximum channel count are used, with a default of 8 channels
        // when that extra is absent.
        if (i2 != 0
                && Settings.Global.getInt(context.getContentResolver(), "external_surround_sound_enabled", 0) == 1)
            audioCapabilities = y4.f_2.d;
        else if (intent == null || intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 0)
            audioCapabilities = y4.f_2.c;
        else
            audioCapabilities = new y4.f_2(
                    intent.getIntArrayExtra("android.media.extra.ENCODINGS"),
                    intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
        // An empty processor array gives a chain with no processors. Both flags passed with it to
        // y4.y_2 are false.
        y4.i_2[] emptyAudioProcessors = new y4.i_2[0];
        y4.y_2.d_2 audioProcessorChain = new y4.y_2.d_2(emptyAudioProcessors);
        y4.y_2 audioSink2 = new y4.y_2(audioCapabilities, audioProcessorChain, audioOffloadSupportedStatus
                , enableDecoderFallback, 0);
        o5.l_2 audioRenderer = new y4.c0_2(context, audioSink, audioOffloadSupportedStatus,
                handler, audioRendererEventListener, audioSink2);
        audioRenderer.N0 = false;
        audioRenderer.O0 = false;
        audioRenderer.P0 = false;
        result.add(audioRenderer);
        // The text and metadata renderers are tied to the looper of the handler passed in.
        Looper looper = handler.getLooper();
        result.add(new i6.k_2(textRendererOutput, looper));
        Looper looper1 = handler.getLooper();
        result.add(new p5.g_2(metadataRendererOutput, looper1));
        result.add(new x6.b_2());
        // The array keeps insertion order, so index 0 is video, 1 is audio, 2 is text and 3 is
        // metadata.
        return result.toArray(new e1_2[0]);
    }

    public RendererFactory(Context context) {
        this.context = context;
        int selectorValue = o5.n_2.a;
        // audioSink is a method reference to o5.p_2.e. Because the field is public and not final,
        // later calls to a() use whatever value it holds at that time.
        this.audioSink = o5.p_2::e;
    }
}
