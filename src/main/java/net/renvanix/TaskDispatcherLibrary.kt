/*
 * Adapts many unrelated callback interfaces to one class. Each instance pairs a strategy number
 * with a task object, and because the primary constructor is private, the secondary constructor
 * that is called fixes both. Every interface method casts task, and its own arguments, to the
 * types its strategy uses, then forwards to them or acts on them. J, apply, d and i branch on the
 * strategy, while a, c, e, f and h assume a single one. Calling a method on an instance built for
 * another strategy fails with a ClassCastException at the first cast.
 */
package net.renvanix

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import androidx.appcompat.widget.m_2

import com.alimuzaffar.lib.pin.PinEntryEditText

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import net.renvanix.c_2

import org.json.JSONObject

import s4.k_2

import app.session.RetryTimer

/**
 * Library-only strategies of [TaskDispatcher] (0 to 17: DataTransport CCT backend, SQLiteEventStore,
 * Crashlytics, ExoPlayer, remote config), moved here unchanged, and strategy 20 (a retry timer that
 * nothing in the tree constructs and whose RetryTimer type exists nowhere). They need the libraries'
 * private members, so this file is left out of the build (build/left-out-sources.txt).
 */
class TaskDispatcherLibrary private constructor(
    val strategy: Int,
    val task : Any
) :
    t4.b_2.a_2<Any?>,
    k_2.d_2<Any?>,
    k_2.b_2<Any?, Any?>,
    v6.n_2.b_2<Any?>,
    w4.d0_2.e_2,
    v6.f_2<Any?>,
    c5.a_2.d_2,
    o5.p_2.g_2<Any?>,
    y5.y_2.a_2,
    com.google.android.exoplayer2.source.rtsp.b_2.a_2,
    z4.h_2.a_2<z4.h_2>,
    g8.a_2<Any?, Any?>,
    g8.h_2<Any?, com.google.firebase.remoteconfig.internal.a_2.a_3>
{

    /**
     * The overload is picked from the argument's declared type at compile time, and each overload
     * fixes one strategy number; no constructor yields 18 or 19.
     */
    constructor(task: SQLiteDatabase) : this(4, task)

    constructor(task: c5.m_2) : this(11, task)

    constructor(task: c5.q_2) : this(9, task)

    constructor(task: com.google.android.exoplayer2.source.rtsp.e_2.c_2) : this(12, task)

    constructor(task: com.google.firebase.remoteconfig.internal.a_2.a_3) : this(17, task)
    constructor(task: i6.b_2) : this(13, task)

    constructor(task: j6.d_2) : this(14, task)

    /**
     * Strategy 8 is read only by a, which passes this exception on.
     */
    constructor(task: Exception) : this(8, task)

    /**
     * Strategy 5 is the map that apply's row grouping fills in its non-0 branch.
     */
    constructor(task: MutableMap<*, *>) : this(5, task)

    /**
     * Strategy 16 is used by J's default branch, which counts the latch down once per call.
     */
    constructor(task: CountDownLatch) : this(16, task)
    constructor(task: c_2) : this(0, task)

    constructor(task: r4.i_2) : this(2, task)

    constructor(task: s4.c_2) : this(1, task)

    constructor(task: s4.p_2) : this(3, task)
    /**
     * Strategy 20 is acted on only by onResult.
     */
    constructor(task: RetryTimer) : this(20, task)

    constructor(task: w4.b0_2) : this(7, task)

    constructor(task: w4.g0_2) : this(10, task)

    constructor(task: w4.x0_2) : this(6, task)

    constructor(task: x9.i0_2) : this(15, task)

    // Strategy 15 handles a report send result. Every other strategy only releases the latch.
    override fun J(completed: g8.i_2<Any?>): Any? {
        when (this.strategy) {
            15 -> {
                val reportSender = task as x9.i0_2
                // Returns true only if the task succeeded, after the report's files in all three
                // store locations were deleted.
                var enqueued = false
                if (completed.m()) {
                    // The successful result is cast to x9.z_2; its b() gives both the logged id
                    // and the key for the file filter.
                    val report = completed.i() as x9.z_2
                    val message = "Crashlytics report successfully enqueued to DataTransport: " + report.b()
                    // 3 is Log.DEBUG, so the message is logged only when debug logging is enabled
                    // for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null)
                    }
                    val fileStore = reportSender.b
                    val sessionId = report.b()
                    val filter = ca.b_2(sessionId)
                    @Suppress("UNCHECKED_CAST")
                    val files = ca.d_2.a(ca.d_2.e(fileStore.c, filter), ca.d_2.e(fileStore.e, filter),
                        ca.d_2.e(fileStore.d, filter)) as ArrayList<File>
                    // The delete results are not checked; the method returns true once the loop
                    // ends.
                    for (file in files) {
                        file.delete()
                    }
                    enqueued = true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", completed.h())
                }
                return enqueued
            }
            else -> {
                // Any strategy other than 15 lands here, so it needs a CountDownLatch task. Each
                // call lowers the count by one and returns null.
                val latch = task as CountDownLatch
                latch.countDown()
                return null
            }
        }
    }

    // Strategy 8 delivers the stored exception to the listener.
    override fun a(listener: Any?) {
        // Valid only for strategy 8, and the listener must be a b5.i_2.a_2.
        val exc = task as Exception
        (listener as b5.i_2.a_2).e(exc)
    }

    // Strategy 0 posts one gzip JSON request and maps the outcome to a status, a redirect URL and
    // a next-request delay. Every other strategy groups cursor rows into task.
    override fun apply(input: Any?): Any? {
        when (this.strategy) {
            0 -> {
                val backend = task as c_2
                val request = input as c_2.a_2
                m_2.e("CctTransportBackend", "Making request to: %s", request.a)
                val httpURLConnection = request.a.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                // backend.g.
                httpURLConnection.connectTimeout = 30000
                httpURLConnection.readTimeout = backend.g
                httpURLConnection.doOutput = true
                // Redirects are not followed here, so 301, 302 and 307 reach the caller together
                // with their Location header.
                httpURLConnection.instanceFollowRedirects = false
                httpURLConnection.requestMethod = "POST"
                // The header comes out as "datatransport/3.0.0 android/".
                httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"))
                // The body is written through GZIPOutputStream, so this header must match it.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
                httpURLConnection.setRequestProperty("Content-Type", "application/json")
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
                val str = request.c
                // The key header is sent only when request.c is set.
                if (str != null) {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", str)
                }
                // ConnectException and UnknownHostException are subclasses of IOException, so they
                // must be caught first to get 500 rather than 400.
                try {
                    // Closing the GZIP stream through use writes its trailer before the
                    // connection's output stream is closed.
                    httpURLConnection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                            val encoder = backend.a
                            val payload = request.b
                            val bufferedWriter = BufferedWriter(OutputStreamWriter(gZIPOutputStream))
                            (encoder as la.d_2).a(payload, bufferedWriter)
                        }
                    }
                } catch (e: ConnectException) {
                    m_2.g("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    // Every failure here returns no redirect URL and a zero next-request delay.
                    return c_2.b_2(500, null, 0L)
                } catch (e2: UnknownHostException) {
                    m_2.g("CctTransportBackend", "Couldn't open connection, returning with 500", e2)
                    return c_2.b_2(500, null, 0L)
                } catch (e3: ja.c_2) {
                    m_2.g("CctTransportBackend", "Couldn't encode request, returning with 400", e3)
                    return c_2.b_2(400, null, 0L)
                } catch (e4: IOException) {
                    m_2.g("CctTransportBackend", "Couldn't encode request, returning with 400", e4)
                    return c_2.b_2(400, null, 0L)
                }
                // Reading the status runs only after the gzip stream has been closed, so the whole
                // body has already been sent.
                val responseCode = httpURLConnection.responseCode
                m_2.k("CctTransportBackend", "Status Code: $responseCode")
                m_2.k("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"))
                m_2.k("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"))
                // Any status other than 200 and the three redirects is returned without reading
                // the body, with a zero delay.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return c_2.b_2(responseCode, null, 0L)
                    }
                    // The body is unzipped only when the reply's Content-Encoding is exactly
                    // "gzip"; otherwise it is read as sent.
                    httpURLConnection.inputStream.use { inputStream ->
                        val inputStream2 = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
                        inputStream2.use { stream ->
                            val nextRequestMillis = (m4.s_2.a(BufferedReader(InputStreamReader(stream))) as m4.m_2).a
                            return c_2.b_2(responseCode, null, nextRequestMillis)
                        }
                    }
                }
                // Reached only for 301, 302 and 307, whose Location header becomes the returned
                // URL.
                val headerField = httpURLConnection.getHeaderField("Location")
                return c_2.b_2(responseCode, URL(headerField), 0L)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val b1 = task as MutableMap<Long, MutableSet<k_2.c_2>>
                // Every strategy other than 0 arrives here, so task must be the Long-keyed map and
                // input must be a Cursor.
                val cursor = input as Cursor
                // Column 0 is the key. A set is created the first time a key appears, and later
                // rows with that key add to it.
                while (cursor.moveToNext()) {
                    val j = cursor.getLong(0)
                    var hashSet = b1[j]
                    if ( hashSet== null) {
                        hashSet = HashSet<k_2.c_2>()
                        b1[j] = hashSet
                    }
                    // Columns 1 and 2 fill each k_2.c_2, with null as the third argument. Rows
                    // (7,a,b), (7,c,d) and (9,a,b) give key 7 two entries and key 9 one. An entry
                    // equal to one already in the set is not added again.
                    hashSet.add(k_2.c_2(cursor.getString(1), cursor.getString(2), null))
                }
                return null
            }
        }
    }

    fun onResult() {
        // Every strategy except 20 makes this a no-op.
        when (strategy) {
            20 -> {
                val task1 = task as RetryTimer
                // The retry count is cleared before reset and schedule, so the new schedule starts
                // from zero attempts.
                task1.retryCount = 0
                task1.reset()
                task1.schedule()

            }
        }
    }

    override fun c(listener: Any?, flags: v6.j_2) {
        // Valid only for strategy 6: the flags are wrapped in w4.x0_2.d_2 and passed, with the
        // stored task, to the listener's b0.
        val player = task as w4.x0_2
        (listener as w4.x0_2.c_2).b0(player, w4.x0_2.d_2(flags))
    }

    override fun d(): Any? {
        // Strategy 1 returns the task's i(); any other strategy must hold an r4.i_2, which is
        // strategy 2.
        when (strategy) {
            1 -> return (task as s4.c_2).i()
            else -> {
                val scheduler = task as r4.i_2
                // Every transport context returned by N() is passed to a(...) with 1, and the
                // method always returns null.
                for (transportContext in scheduler.b.N()) {
                    scheduler.c.a(transportContext, 1)
                }
                return null
            }
        }
    }

    // Returns -1 when the check throws o5.p_2.c_2, 1 when it passes and 0 when it fails.
    override fun f(codecInfo: Any?): Int {
        val format = task as w4.g0_2
        val info = codecInfo as o5.k_2
        var score = -1
        try {
            score = if (info.e(format)) 1 else 0
        } catch (ignored: o5.p_2.c_2) {
        }
        return score
    }

    // The container argument is ignored, and the stored fetch response is always what gets
    // wrapped.
    override fun h(container: Any?): g8.i_2<com.google.firebase.remoteconfig.internal.a_2.a_3> {
        // Valid only for strategy 17, whose stored response is handed to g8.l_2.e.
        val fetchResponse = task as com.google.firebase.remoteconfig.internal.a_2.a_3
        return g8.l_2.e(fetchResponse)
    }

    override fun i(buffer: z4.h_2) {
        // Strategy 13 returns a buffer to an i6.b_2; any other strategy is treated as 14, with a
        // j6.d_2.
        when (strategy) {
            13 -> {
                val decoder = task as i6.b_2
                val outputBuffer = buffer as i6.i_2
                // Clearing the buffer, storing it at index h, incrementing h and calling h() all
                // happen under decoder.b, so they cannot interleave with other holders of that
                // lock.
                synchronized(decoder.b) {
                    outputBuffer.z()
                    // The post-increment means that with h at 2 the buffer lands in f[2] and h
                    // becomes 3.
                    decoder.f[decoder.h++] = outputBuffer
                    decoder.h()
                }
            }
            else -> {
                val subtitleDecoder = task as j6.d_2
                val outputBuffer = buffer as j6.d_2.c_2
                // The buffer's fields are reset before it goes back into b, so a reused buffer
                // carries no old state.
                outputBuffer.a = 0
                outputBuffer.c = null
                subtitleDecoder.b.add(outputBuffer)
            }
        }
    }

    /**
     * Valid only for strategy 9: forwards timeUs to the stored c5.q_2's g and returns its result.
     */
    override fun e(timeUs: Long): Long = (task as c5.q_2).g(timeUs)
}
