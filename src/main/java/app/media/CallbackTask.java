/*
 * Packs a deferred callback into one Runnable. Each constructor fixes a kind code and up to three
 * arguments. run() switches on that code, casts the arguments back to the types that constructor
 * took and makes the matching call. The kind-6 branch posts a new kind-7 task to a handler after a
 * failed write, so one task can lead to another. Constructors set kind to 0, 1, 2, 3, 5, 6, 7, 8,
 * 9, 10, 11 or 12. Because the fields are final, a task cannot change after it is built.
 */
package app.media;

import java.util.AbstractCollection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import app.media.g0_2;
import app.media.o0_2;
import app.media.x0_2;

public final class CallbackTask implements Runnable {

    /**
     * Selects the branch of run(). It must match the constructor used, since each branch casts
     * first, second and third to that constructor's parameter types and a mismatch throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Arguments in constructor order. Their static type is Object, and each branch of run()
     * recovers the real types only through its casts.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final o0_2 owner = (o0_2) first;
                final j9.s_2.a_2 dynamicInfo = (j9.s_2.a_2) second;
                final y5.r_2.a_2 mediaInfo = (y5.r_2.a_2) third;

                // The target, its tracker and the host are fetched first, and host and tracker are
                // checked non-null before any tracker state is changed.
                x4.t_2 target = owner.c;
                AbstractCollection queue = dynamicInfo.c();
                x4.t_2.a_2 tracker = target.d;
                x0_2 host = target.g;
                Objects.requireNonNull(host);
                Objects.requireNonNull(tracker);
                // The tracker's b is recomputed from the whole queue on every run. e and f are
                // updated only when the queue has at least one element, so an empty queue leaves
                // their previous values in place.
                tracker.b = j9.s_2.y(queue);
                if (!queue.isEmpty()) {
                    // The first element is read through a cast to j9.o0_2, so the collection
                    // returned by c() must be of that type or the cast throws.
                    tracker.e = (y5.r_2.a_2) ((j9.o0_2) queue).get(0);
                    // mediaInfo is required only when the queue is non-empty. With an empty queue,
                    // a null third argument passes.
                    Objects.requireNonNull(mediaInfo);
                    tracker.f = mediaInfo;
                }
                // d is computed once, from host, b, e and a after this run's updates, and is kept
                // on later runs while it stays non-null.
                if (tracker.d == null) {
                    tracker.d = x4.t_2.a_2.b(host, tracker.b, tracker.e, tracker.a);
                }
                // Always ends by passing host.I() to the tracker, whether or not the queue was
                // empty.
                tracker.d(host.I());
            } break;
            case 1: {
                final y4.q_2.a_2 listener = (y4.q_2.a_2) first;
                final g0_2 format = (g0_2) second;
                final z4.g_2 decoderReuseEvaluation = (z4.g_2) third;

                y4.q_2 eventListener = listener.b;
                int sdkLevel = v6.f0_2.a;
                // The listener's b gets the format through y first, then the format with the
                // decoder reuse evaluation through e0, in that order.
                eventListener.y(format);
                listener.b.e0(format, decoderReuseEvaluation);
            } break;
            case 2: {
                final b5.i_2.a_2 listener = (b5.i_2.a_2) first;
                final b5.i_2 mediaSource = (b5.i_2) second;
                final Exception exception  = (Exception) third;

                // Forwards the listener's a and b fields, with the exception, to the source's f
                // method.
                mediaSource.f(listener.a, listener.b, exception);
            } break;
            case 3: {
                final y5.u_2.a_2 listener = (y5.u_2.a_2) first;
                final y5.u_2 mediaSource = (y5.u_2) second;
                final y5.n_2 loadEventInfo = (y5.n_2) third;

                // Forwards the listener's a and b fields, with the load event info, to the
                // source's B method.
                mediaSource.B(listener.a, listener.b, loadEventInfo);
            } break;
            case 5: {
                final com.google.android.exoplayer2.source.rtsp.b_2 session = (com.google.android.exoplayer2.source.rtsp.b_2) first;
                final String response = (String) second;
                final com.google.android.exoplayer2.source.rtsp.a_2 messageMethod = (com.google.android.exoplayer2.source.rtsp.a_2) third;

                // The session's c is cast to l4.b_2, and its b is cast again to the callbacks
                // type. Either cast throws if the session holds other objects.
                com.google.android.exoplayer2.source.rtsp.e_2.c_2 callbacks = (com.google.android.exoplayer2.source.rtsp.e_2.c_2) ((l4.b_2) session.c).b;
                callbacks.c = response;
                // The message method is stored in the outer object's d.g under the key j() only
                // when p() is true. The response above is stored in every case.
                if (messageMethod.p()) {
                    callbacks.this$0.d.g.put(messageMethod.j(), messageMethod);
                }
                // The outer object's b() runs whether or not the entry was stored.
                callbacks.this$0.b();
            } break;
            case 6: {
                final com.google.android.exoplayer2.source.rtsp.f_2.f_3 writer = (com.google.android.exoplayer2.source.rtsp.f_2.f_3) first;
                final byte[] message = (byte[]) second;
                final List unsentInterleavedChannels = (List) third;

                Objects.requireNonNull(writer);
                // An exception from the write is caught here, not thrown. It travels with the same
                // list inside a new kind-7 task posted to the outer object's a, so it is dealt
                // with when that task runs.
                try {
                    writer.a.write(message);
                } catch (Exception exception) {
                    // Reports the failure on the owner's handler.
                    writer.this$0.a.post(new CallbackTask(writer, unsentInterleavedChannels, exception));
                }
            } break;
            case 7: {
                final com.google.android.exoplayer2.source.rtsp.f_2.f_3 writer = (com.google.android.exoplayer2.source.rtsp.f_2.f_3) first;
                final List unsentInterleavedChannels = (List) second;
                final Exception exception = (Exception) third;

                // When the outer object's f is true, the task does nothing. Otherwise it throws
                // NullPointerException if that object's b is null.
                if (!writer.this$0.f) {
                    Objects.requireNonNull(writer.this$0.b);
                }
            } break;
            case 8: {
                final w6.s_2.a_2 listener = (w6.s_2.a_2) first;
                final g0_2 format = (g0_2) second;
                final z4.g_2 decoderReuseEvaluation = (z4.g_2) third;

                w6.s_2 eventListener = listener.b;
                int sdkLevel = v6.f0_2.a;
                eventListener.t(format);
                listener.b.W(format, decoderReuseEvaluation);
            } break;
            case 9: {
                final hb.e_2 dispatcher = (hb.e_2) first;
                final jb.h_2 query = (jb.h_2) second;
                final jb.d_2 callback = (jb.d_2) third;

                bb.a_2 shared = hb.e_2.p;
                // Throws NullPointerException before any builder is made if no dispatcher was
                // given.
                Objects.requireNonNull(dispatcher);
                // Cases 9 to 11 share one shape: make a builder with jb.i_2.H(), call q() on it,
                // set one value on its b through E, D or C, then pass builder and callback to the
                // dispatcher's e. Only the setter and the argument type differ.
                jb.i_2.b_2 builder = jb.i_2.H();
                builder.q();
                jb.i_2.E(builder.b, query);
                dispatcher.e(builder, callback);
            } break;
            case 10: {
                final hb.e_2 dispatcher = (hb.e_2) first;
                final jb.m_2 streamParams = (jb.m_2) second;
                final jb.d_2 callback = (jb.d_2) third;

                bb.a_2 shared = hb.e_2.p;
                Objects.requireNonNull(dispatcher);
                jb.i_2.b_2 builder = jb.i_2.H();
                builder.q();
                jb.i_2.D(builder.b, streamParams);
                dispatcher.e(builder, callback);
            } break;
            case 11: {
                final hb.e_2 dispatcher = (hb.e_2) first;
                final jb.g_2 filmParams = (jb.g_2) second;
                final jb.d_2 callback = (jb.d_2) third;

                bb.a_2 shared = hb.e_2.p;
                Objects.requireNonNull(dispatcher);
                jb.i_2.b_2 builder = jb.i_2.H();
                builder.q();
                jb.i_2.C(builder.b, filmParams);
                dispatcher.e(builder, callback);
            } break;

            // Only the kind-12 constructor leads here, because no case label lists 12. The
            // handler's a receives the diagnostic text and the value.
            default: {
                final l7.b_2 handler = (l7.b_2) first;
                final String diagnostic = (String) second;
                final mb.e_2 value = (mb.e_2) third;

                Pattern pattern = mb.g_2.e;
                handler.a(diagnostic, value);
            } break;
        }


    }

    /**
     * Each constructor sets kind to a fixed code and stores its three arguments in order. The
     * parameter types decide which branch of run() unpacks them.
     */
    public CallbackTask(o0_2 owner, j9.s_2.a_2 dynamicInfo, y5.r_2.a_2 mediaInfo) {
        kind = 0;
        first = owner;
        second = dynamicInfo;
        third = mediaInfo;
    }

    public CallbackTask(y4.q_2.a_2 listener, g0_2 format, z4.g_2 decoderReuseEvaluation) {
        kind = 1;
        first = listener;
        second = format;
        third = decoderReuseEvaluation;
    }

    public CallbackTask(b5.i_2.a_2 listener, b5.i_2 mediaSource, Exception exception) {
        kind = 2;
        first = listener;
        second = mediaSource;
        third = exception;
    }

    public CallbackTask(y5.u_2.a_2 listener, y5.u_2 mediaSource, y5.n_2 loadEventInfo) {
        kind = 3;
        first = listener;
        second = mediaSource;
        third = loadEventInfo;
    }

    public CallbackTask(com.google.android.exoplayer2.source.rtsp.b_2 session, String response,
            com.google.android.exoplayer2.source.rtsp.a_2 messageMethod) {
        kind = 5;
        first = session;
        second = response;
        third = messageMethod;
    }

    public CallbackTask(com.google.android.exoplayer2.source.rtsp.f_2.f_3 writer, byte[] message, List unsentInterleavedChannels) {
        kind = 6;
        first = writer;
        second = message;
        third = unsentInterleavedChannels;
    }

    /**
     * Built by the kind-6 branch after a failed write, carrying the writer's list and the caught
     * exception.
     */
    public CallbackTask(com.google.android.exoplayer2.source.rtsp.f_2.f_3 writer, List unsentInterleavedChannels, Exception exception) {
        kind = 7;
        first = writer;
        second = unsentInterleavedChannels;
        third = exception;
    }

    public CallbackTask(w6.s_2.a_2 listener, g0_2 format, z4.g_2 decoderReuseEvaluation) {
        kind = 8;
        first = listener;
        second = format;
        third = decoderReuseEvaluation;
    }

    public CallbackTask(hb.e_2 dispatcher, jb.h_2 query, jb.d_2 callback) {
        kind = 9;
        first = dispatcher;
        second = query;
        third = callback;
    }

    public CallbackTask(hb.e_2 dispatcher, jb.m_2 streamParams, jb.d_2 callback) {
        kind = 10;
        first = dispatcher;
        second = streamParams;
        third = callback;
    }

    public CallbackTask(hb.e_2 dispatcher, jb.g_2 filmParams, jb.d_2 callback) {
        kind = 11;
        first = dispatcher;
        second = filmParams;
        third = callback;
    }


    public CallbackTask(l7.b_2 handler, String diagnostic, mb.e_2 value) {
        kind = 12;
        first = handler;
        second = diagnostic;
        third = value;
    }
}
