/*
 * Runs one deferred action, chosen by the integer key that each constructor pairs with its target.
 * Fragment cases reset a scroll position, clear the search field or raise the soft keyboard on an
 * input. The fallback case streams a download task's URL into its file, resuming at a byte offset
 * when one is set and updating the task's progress as bytes arrive. On success it notifies the
 * task's listener; on an exception it deletes the file and posts an error notifier to the UI
 * thread.
 */
package app.tasks

import android.util.Log
import android.view.inputmethod.InputMethodManager

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import app.ui.AuthorFragment
import app.ui.SubscriptionDetailFragment
import app.ui.LoginFragment
import app.ui.PhoneFragment
import app.ui.SearchFragment2
import app.ui.SubscribeFragment

import app.download.DownloadManager
import app.download.DownloadTask2
import app.jobs.DownloadErrorNotifier

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection

/**
 * run casts target to the type its key was paired with, so new actions need a constructor and a
 * matching case that agree on both.
 */
class TaskRunnable private constructor(
  val key: Int,
  val target: Any
) :
  Runnable {
  constructor(fragment: SearchFragment2) : this(14, fragment)
  constructor(fragment: PhoneFragment) : this(16, fragment)
  constructor(fragment: LoginFragment) : this(15, fragment)
  constructor(fragment: SubscribeFragment) : this(17, fragment)
  constructor(fragment: SubscriptionDetailFragment) : this(18, fragment)
  constructor(fragment: AuthorFragment) : this(13, fragment)
  constructor(task: DownloadTask2) : this(19, task)

  override fun run() {
    when (this.key) {
      13 -> (this.target as AuthorFragment).scrollView.scrollTo(0, 0)
      14 -> (this.target as SearchFragment2).searchInput!!.setText("")
      // Keys 15 and 16 differ only in the fragment type and the input whose held view receives the
      // keyboard.
      15 -> {
        ((this.target as LoginFragment).requireContext().getSystemService("input_method") as InputMethodManager).showSoftInput(
          (this.target as LoginFragment).passInput.get(), 0
        )
      }
      16 -> {
        ((this.target as PhoneFragment).requireContext().getSystemService("input_method") as InputMethodManager).showSoftInput(
          (this.target as PhoneFragment).phoneInput.get(), 0
        )
      }
      17 -> {
        val fragment = this.target as SubscribeFragment
        fragment.itemList.scrollToPosition(1)
        fragment.updateCarousel()
      }
      18 -> (this.target as SubscriptionDetailFragment).scrollView.scrollTo(0, 0)
      else -> {
        // Key 19, and any key without a case of its own, lands here.
        val task = this.target as DownloadTask2
        try {
          val url = URL(task.url)
          val connection =
            FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
          connection.setDoInput(true)
          val append: Boolean
          // A positive totalSize keeps the bytes already in the file; otherwise the file is
          // truncated before writing.
          if (task.totalSize <= 0L) {
            append = false
          } else {
            append = true
          }

          if (task.offset > 0L) {
            // For example, an offset of 500 sends "bytes=500-".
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
            if (read == -1 || task.cancelled) {
              break
            }

            downloaded += read
            val rangeLength = task.endOffset - task.offset
            // For example, with a range of 1000 and 900 bytes already read, a 1024-byte read gives
            // 1924, an overshoot of 924, and 100 bytes written.
            if (downloaded > rangeLength) {
              // Only the part of this chunk that still lies inside the range is written.
              val overshoot = downloaded - rangeLength
              val remaining = read - overshoot.toInt()
              output.write(buffer.copyOfRange(0, remaining), 0, remaining)
              task.progress = 100
              break
            }

            val existing = task.totalSize
            // Bytes already on disk count as done: with 2000 existing, a range of 8000 and 4000
            // downloaded, progress is 6000*100/10000 = 60.
            task.progress = ((downloaded + existing) * 100L / (rangeLength + existing)).toInt()
            output.write(buffer, 0, read)
          }

          output.flush()
          output.close()
          input.close()
          val listener = task.listener
          // A cancelled transfer stops early and gets no onComplete call.
          if (listener != null && !task.cancelled) {
            task.progress = 100
            listener.onComplete()
          }
        } catch (e: Exception) {
          e.printStackTrace()
          Log.e("Nimbus", "Download Error: " + e.message)
          val listener = task.listener
          if (listener != null) {
            val downloadListener = listener as DownloadManager.DownloadListener
            File(downloadListener.path).delete()
            val failedTask = downloadListener.task
            failedTask.progress = 0
            downloadListener.manager.commonData.activity.runOnUiThread(DownloadErrorNotifier(downloadListener, failedTask))
          }
        }
      }
    }
  }
}
