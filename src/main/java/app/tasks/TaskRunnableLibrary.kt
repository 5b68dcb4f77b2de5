/*
 * A single Runnable type dispatches on key, which the constructor's parameter type fixes, to one
 * action on target, cast back in run. Most keys make one call on the target. Keys 3, 7 and 11 hold
 * logic: a session release that runs once, building format groups once every loader reports a
 * format, and a surface release that tells listeners first. A key with no matching branch does
 * nothing, since the when has no else.
 */
package app.tasks

import android.media.MediaCodec
import android.os.HandlerThread

import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar

import app.collect.Checks
import app.collect.FixedCollection
import app.collect.FixedList
import app.jobs.ScheduledJob
import app.scheduling.JobRunner
import app.session.ManagedSession
import app.session.SessionManager
import app.source.FormatGroup
import app.sync.SyncClient
import app.video.SurfaceRenderer

import java.util.Arrays

import app.media.TrackFormat
import app.media.PopupManager

/**
 * Library-only keys of [TaskRunnable] (0 to 12: DRM session release, MediaCodec start, HLS and RTSP
 * preparation, HandlerThread quit, SsMediaSource, DefaultTimeBar, spherical surface release and
 * other R8-merged library runnables), moved here unchanged. They need the libraries' private
 * members, so this file is left out of the build (build/left-out-sources.txt).
 */
class TaskRunnableLibrary private constructor(
  val key: Int,
  val target: Any
) :
  Runnable {
  /**
   * Each parameter type maps to one key: codec 5, thread 8, session 4, reference 3, HLS callback
   * 6, RTSP period 7, source 9, time bar 10, job 1, renderer 11, client 12, manager 2.
   */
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
  constructor(manager: PopupManager) : this(2, manager)

  override fun run() {
    when (this.key) {
      0 -> {
        // Both locks are held while the flags are cleared and cleared is set, so other code taking
        // the same locks sees the change complete.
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
        // The job is wrapped in a JobRunner and handed to its own scheduler rather than run here.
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
            // The reference's dispatcher goes with this release, whereas key 4 releases with null.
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
        val callback = this.target as com.google.android.exoplayer2.source.hls.d_2.b_2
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
          // A copy of the loaders is walked, so the groups match the list as it stood at this
          // point.
          val wrappers = FixedList.copyOf(period.e_4)
          Checks.checkNonNegative(4, "initialCapacity")
          // Starts with room for four groups; a fifth calls expandedCapacity(4, 5) to grow the
          // array.
          var groups = arrayOfNulls<Any>(4)
          // index walks the loaders and count tracks the filled slots; both grow by one per
          // loader, so they stay equal.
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
            // For example, with four groups filled, the fifth loader gives newCount 5 against a
            // size of 4, so the array is copied to expandedCapacity(4, 5).
            if (groups.size < newCount) {
              groups = Arrays.copyOf(groups, FixedCollection.Builder.expandedCapacity(groups.size, newCount))
            }

            groups[count] = group
            index++
            count = newCount
          }

          // Only the first count slots are wrapped, so unused trailing nulls are left out.
          period.h = FixedList.wrap(groups, count)
          // onReady comes only after h is set, so the callback finds the groups in place.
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
          // The texture is released before the surface, and both are released after the listeners
          // were told.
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
    }
  }
}
