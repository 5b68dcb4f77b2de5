package app.tasks

import android.media.MediaCodec
import android.os.HandlerThread
import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import app.ui.AuthorFragment
import app.ui.SubscriptionDetailFragment
import app.ui.LoginFragment
import app.ui.PhoneFragment
import app.ui.SearchFragment2
import app.ui.SubscribeFragment

import app.collect.Checks
import app.collect.FixedCollection
import app.collect.FixedList
import app.download.DownloadManager
import app.download.DownloadTask2
import app.jobs.DownloadErrorNotifier
import app.jobs.ScheduledJob
import app.scheduling.JobRunner
import app.session.ManagedSession
import app.session.SessionManager
import app.source.FormatGroup
import app.sync.SyncClient
import app.video.SurfaceRenderer

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.util.Arrays

import app.media.TrackFormat
import app.media.PopupManager

/**
 * Each public constructor fixes the key for its target type, and run() casts target back by key,
 * so a key paired with another type throws ClassCastException.
 */
class TaskRunnable private constructor(
  val key: Int,
  val target: Any
) :
  Runnable {
  constructor(codec: MediaCodec) : this(5, codec)
  constructor(thread: HandlerThread) : this(8, thread)
  constructor(session: ManagedSession) : this(4, session)
  constructor(reference: SessionManager.SessionReference) : this(3, reference)
  constructor(callback: com.google.android.exoplayer2.source.hls.d_2.b_2) : this(6, callback)
  constructor(period: com.google.android.exoplayer2.source.rtsp.e_2) : this(7, period)
  constructor(source: SsMediaSource) : this(9, source)
  constructor(timeBar: DefaultTimeBar) : this(10, timeBar)
  constructor(job: ScheduledJob) : this(1, job)
  constructor(renderer: SurfaceRenderer) : this(11, renderer)
  constructor(client: SyncClient) : this(12, client)
  constructor(fragment: SearchFragment2) : this(14, fragment)
  constructor(fragment: PhoneFragment) : this(16, fragment)
  constructor(fragment: LoginFragment) : this(15, fragment)
  constructor(fragment: SubscribeFragment) : this(17, fragment)
  constructor(fragment: SubscriptionDetailFragment) : this(18, fragment)
  constructor(fragment: AuthorFragment) : this(13, fragment)
  constructor(task: DownloadTask2) : this(19, task)
  constructor(manager: PopupManager) : this(2, manager)

  override fun run() {
    when (this.key) {
      0 -> {
        val binder = this.target as ButtonLangBinder
        // Locks are taken binder first, then state.
        synchronized(binder) {
          binder.pending = false
          val state = binder.state
          synchronized(state) {
            Arrays.fill(state.flags, false)
            state.cleared = true
          }
        }
      }
      1 -> {
        val job = this.target as ScheduledJob
        job.scheduler.schedule(JobRunner(job))
      }
      2 -> {
        val manager = this.target as PopupManager
        manager.update()
      }
      3 -> {
        val reference = this.target as SessionManager.SessionReference
        // The released flag makes this run once per reference; later runs do nothing.
        if (!reference.released) {
          val session = reference.session
          if (session != null) {
            session.release(reference.dispatcher)
          }

          // The reference is dropped and marked released even when it holds no session.
          reference.manager.references.remove(reference)
          reference.released = true
        }
      }
      4 -> {
        val session = this.target as ManagedSession
        session.release(null)
      }
      5 -> (this.target as MediaCodec).start()
      6 -> {
        val callback = this.target as com.google.android.exoplayer2.source.hls.c_2
        callback.n()
      }
      7 -> {
        val period = this.target as com.google.android.exoplayer2.source.rtsp.e_2
        if (!period.m && !period.n) {
          // Preparation can only finish once every loader knows its format.
          for (index in 0 until period.e_4.size) {
            if (period.e_4.get(index).c.format() == null) {
              // Returning here leaves n false, so a later run can retry preparation.
              return
            }
          }

          // Setting n means later runs skip this block.
          period.n = true
          val wrappers = FixedList.copyOf(period.e_4)
          Checks.checkNonNegative(4, "initialCapacity")
          // Starts with room for four groups; a fifth calls expandedCapacity(4, 5) to grow the
          // array.
          var groups = arrayOfNulls<Any>(4)
          var index = 0
          var count = 0

          while (index < wrappers.size) {
            val sampleBuffer = (wrappers.get(index) as com.google.android.exoplayer2.source.rtsp.e_2.d_2).c
            val formats = arrayOfNulls<TrackFormat>(1)
            val format = sampleBuffer.format()
            // The loop above already saw a non-null format for every loader.
            formats[0] = format!!
            val group = FormatGroup(*formats)
            val newCount = count + 1
            if (groups.size < newCount) {
              groups = Arrays.copyOf(groups, FixedCollection.Builder.expandedCapacity(groups.size, newCount))
            }

            groups[count] = group
            index++
            count = newCount
          }

          // Only the first count slots are wrapped, so unused trailing nulls are left out.
          period.h = FixedList.wrap(groups, count)
          period.g!!.onReady(period)
        }
      }
      8 -> (this.target as HandlerThread).quit()
      9 -> (this.target as SsMediaSource).z()
      10 -> {
        val timeBar = this.target as DefaultTimeBar
        timeBar.g(false)
      }
      11 -> {
        val renderer = this.target as SurfaceRenderer
        val surface = renderer.surface
        if (surface != null) {
          val listeners = renderer.listeners.iterator()

          // Listeners hear of the surface before it is released, while it is still valid.
          while (listeners.hasNext()) {
            val listener = listeners.next()
            listener.onSurfaceReleased(surface)
          }
        }

        val surfaceTexture = renderer.surfaceTexture
        if (surfaceTexture != null) {
          surfaceTexture.release()
        }

        if (surface != null) {
          surface.release()
        }

        // Clearing both fields makes a second run skip every release.
        renderer.surfaceTexture = null
        renderer.surface = null
      }
      12 -> (this.target as SyncClient).sync(false)
      13 -> (this.target as AuthorFragment).svMain.scrollTo(0, 0)
      14 -> (this.target as SearchFragment2).searchInput!!.setText("")
      15 -> {
        ((this.target as LoginFragment).a0().getSystemService("input_method") as InputMethodManager).showSoftInput(
          (this.target as LoginFragment).tiPass.get(), 0
        )
      }
      16 -> {
        ((this.target as PhoneFragment).a0().getSystemService("input_method") as InputMethodManager).showSoftInput(
          (this.target as PhoneFragment).tiPhone.get(), 0
        )
      }
      17 -> {
        val fragment = this.target as SubscribeFragment
        fragment.rvItems.j0(1)
        fragment.updateItems()
      }
      18 -> (this.target as SubscriptionDetailFragment).svMain.scrollTo(0, 0)
      else -> {
        val task = this.target as DownloadTask2
        try {
          val url = URL(task.url)
          val connection =
            FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
          connection.setDoInput(true)
          val append: Boolean
          // A positive totalSize means the file already holds bytes, so new data is appended;
          // otherwise the file is truncated.
          if (task.totalSize <= 0L) {
            append = false
          } else {
            append = true
          }

          if (task.offset > 0L) {
            // Open-ended range: offset 1000 gives "bytes=1000-".
            connection.setRequestProperty("Range", "bytes=" + task.offset + '-')
          }

          connection.contentLength
          val inputStream: InputStream = connection.getInputStream()
          val input = BufferedInputStream(inputStream, 8192)
          val output: OutputStream = FileOutputStream(task.path, append)
          val buffer = ByteArray(1024)
          var downloaded = 0L

          while (true) {
            val read = input.read(buffer)
            // Cancellation is checked once per chunk and leaves a partial file without onComplete.
            if (read == -1 || task.cancelled) {
              break
            }

            downloaded += read
            // With offset 1000 and endOffset 5000, at most 4000 bytes are wanted.
            val rangeLength = task.endOffset - task.offset
            if (downloaded > rangeLength) {
              // Only the part of this chunk that still lies inside the range is written.
              val overshoot = downloaded - rangeLength
              // If a 1024-byte read brings downloaded to 4500 with a range of 4000, overshoot is
              // 500 and 524 bytes are written.
              val remaining = read - overshoot.toInt()
              output.write(buffer.copyOfRange(0, remaining), 0, remaining)
              task.progress = 100
              break
            }

            val existing = task.totalSize
            // Progress counts bytes already on disk: 2000 existing plus 1000 downloaded over 4000
            // plus 2000 gives 50. If the range and existing size sum to zero, the
            // ArithmeticException goes to the catch below.
            task.progress = ((downloaded + existing) * 100L / (rangeLength + existing)).toInt()
            output.write(buffer, 0, read)
          }

          output.flush()
          output.close()
          input.close()
          val listener = task.listener
          if (listener != null && !task.cancelled) {
            task.progress = 100
            listener.onComplete()
          }
        } catch (e: Exception) {
          e.printStackTrace()
          Log.e("Nimbus", "Download Error: " + e.message)
          val listener = task.listener
          if (listener != null) {
            // On any failure the listener's file is deleted, progress reset to 0, and the error
            // reported on the UI thread.
            val downloadListener = listener as DownloadManager.DownloadListener
            File(downloadListener.path).delete()
            val failedTask = downloadListener.task
            failedTask.progress = 0
            downloadListener.manager.host.activity.runOnUiThread(DownloadErrorNotifier(downloadListener, failedTask))
          }
        }
      }
    }
  }
}
