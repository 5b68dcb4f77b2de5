/*
 * Runs audio playback as a foreground service that is driven entirely by intent actions sent to
 * onStartCommand. The "start" action rebuilds the media session and builds a custom RemoteViews
 * notification whose buttons send "toggle", "next", "back" and "hide" intents back to this same
 * service, then promotes the service to the foreground with that notification. Later actions act
 * on the companion player and refresh the same notification, which updateNotification re-posts
 * under notificationId after swapping the play and pause icons. Because player is lateinit in the
 * companion, it must be assigned before any action that reads it.
 */
package ir.selsavio.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.media.AudioManager
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

import com.squareup.picasso.Picasso

import ir.selsavio.app.R
import ir.selsavio.app.activities.MainActivity
import ir.selsavio.app.tools.commonData.AppState

import app.language.TextKey
import app.player.PlaybackState
import media.MediaSessionCallback

class PlayerService : Service() {

    /**
     * Reset to 0 on each "start" and then passed as both the request code and the flags argument
     * of every PendingIntent built there.
     */
    var counter = 0

    lateinit var appState : AppState
    /**
     * One fixed id is shared by startForeground, notify and the Picasso target, so all of them
     * update the same notification.
     */
    val notificationId = 1
    var notification: Notification? = null
    /**
     * Kept in the companion, so the player and session belong to the class rather than to one
     * service instance.
     */
    companion object {
         lateinit var player: PlaybackState
         var mediaSession: MediaSessionCompat? = null
    }

    var remoteViews: RemoteViews? = null
    var notificationManager : NotificationManager? = null


    /**
     * The service is only started with intents, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    
    override fun onCreate() {
        super.onCreate()
        appState = AppState.getInstance()
    }

    /**
     * Does nothing until "start" has built remoteViews. While playing it shows the pause icon and
     * hides the play icon, otherwise the reverse, and then re-posts the stored notification so the
     * change becomes visible.
     */
    fun updateNotification() {

        if (remoteViews == null) return

        if (player!!.isPlaying()) {
            remoteViews?.apply {

                setViewVisibility(R.id.ivPlay, View.INVISIBLE)
                setViewVisibility(R.id.ivPause, View.VISIBLE)
            }

        } else {

            remoteViews?.apply {

                setViewVisibility(R.id.ivPlay, View.VISIBLE)
                setViewVisibility(R.id.ivPause, View.INVISIBLE)
            }

        }

        notificationManager?.notify(notificationId, notification)
    }


    /**
     * Chooses pause or play from the current isPlaying state, then refreshes the notification
     * icons to match the new state.
     */
    fun togglePlayback() {

        if (player!!.isPlaying()) {

            player!!.pause()

        } else {

            player!!.play()
        }

        updateNotification()
    }
   
    /**
     * Every path returns START_NOT_STICKY, so the system does not recreate the service after
     * killing it. A null intent returns at once.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent == null) return Service.START_NOT_STICKY

        when(intent.action) {

            "start" -> {

                counter = 0

                // Releases any earlier session before creating its replacement, so repeated
                // "start" intents do not leave an older session active.
                mediaSession?.apply {

                    release()
                }

                mediaSession = MediaSessionCompat(applicationContext, appState.TAG).apply {

                    // Media buttons and transport controls reach MediaSessionCallback, which
                    // receives this service instance.
                    setCallback(MediaSessionCallback(this@PlayerService), null)

                    setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
                    setPlaybackToLocal(AudioManager.STREAM_MUSIC)
                    isActive = true
                }

                val packageName = packageName

                //    build notification

                remoteViews = RemoteViews(packageName, R.layout.view_notification_player)

                // Each button intent targets this service with an action that the when block below
                // handles.
                val toggleIntent = Intent(this, PlayerService::class.java).apply { action = "toggle" }
                val togglePendingIndent = PendingIntent.getService(this, counter, toggleIntent, counter)

                val nextIntent = Intent(this, PlayerService::class.java).apply { action = "next" }
                val nextPendingIntent = PendingIntent.getService(this, counter, nextIntent, counter)

                val backIntent = Intent(this, PlayerService::class.java).apply { action = "back" }
                val backPendingIntent = PendingIntent.getService(this, counter, backIntent, counter)

                val hideIntent = Intent(this, PlayerService::class.java).apply { action = "hide" }
                val hidePendingIntent = PendingIntent.getService(this, counter, hideIntent, counter)
                
                val openAppIntent = Intent(this, MainActivity::class.java)
                val openAppPendingIntent = PendingIntent.getActivity(this, counter, openAppIntent, counter)

                remoteViews?.apply {

                    setOnClickPendingIntent(R.id.flPlay, togglePendingIndent)
                    setOnClickPendingIntent(R.id.flNext, nextPendingIntent)
                    setOnClickPendingIntent(R.id.flBack, backPendingIntent)
                    setOnClickPendingIntent(R.id.flClose, hidePendingIntent)

                    // A tap on the bar outside the four buttons opens MainActivity.
                    setOnClickPendingIntent(R.id.llPlayerBar, openAppPendingIntent)
                }



                // Returns before any notification is built or startForeground is called, but the
                // RemoteViews built above stay in remoteViews.
                if (!player!!.ready) return Service.START_NOT_STICKY

                // play mode 2 shows the demo label, play mode 1 the chapter title
                if (player!!.mode == 2) remoteViews?.setTextViewText(R.id.tvChapterName, appState.lang[TextKey.demo])
                else if (player!!.mode == 1) remoteViews?.setTextViewText(R.id.tvChapterName, player!!.chapter!!.title)
                
                // Any play mode other than 1 or 2 leaves tvChapterName as the layout defines it.
                remoteViews?.setTextViewText(R.id.tvMediaName, player!!.media!!.getTitle())


                val notificationBuilder: NotificationCompat.Builder
                // Android O and later require a channel, and the id given to the builder must
                // match the channel id created here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    val mNotificationChannel = NotificationChannel("ir.selsavio.app", "Playback",
                        NotificationManager.IMPORTANCE_LOW)
                    mNotificationChannel.lightColor = Color.BLUE
                    mNotificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                    notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager?.createNotificationChannel(mNotificationChannel)


                    notificationBuilder = NotificationCompat.Builder(this, "ir.selsavio.app")
                        .apply {
                            setOngoing(true)
                            setSmallIcon(R.mipmap.iconn)
                            setContent(remoteViews)
                            setPriority(3)
                            setCategory("service")
                        }

                    notification = notificationBuilder.build()
                    // The notification is posted before the artwork is available.
                    startForeground(notificationId, notification)

                    // Picasso loads the image asynchronously, places it into ivImage, and re-posts
                    // notificationId with the stored notification once the load finishes.
                    Picasso.get().load(player!!.media!!.imgLink).into(remoteViews!!, R.id.ivImage, notificationId, notification!!)

                } else {

                    // Before O there are no channels, so a bare Notification is built and its
                    // content view, flags, icon and priority are set directly.
                    notificationManager = this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notification = Notification.Builder(this).build()
                    notification?.contentView = remoteViews
                    notification?.flags = Notification.FLAG_ONGOING_EVENT
                    notification?.icon = R.mipmap.iconn
                    notification?.priority = Notification.PRIORITY_DEFAULT

                    startForeground(notificationId, notification)


                    Picasso.get().load(player!!.media!!.imgLink).into(remoteViews!!, R.id.ivImage, notificationId, notification!!)
                }


                // Sets the play and pause icons to match the player's state at the time of the
                // start.
                updateNotification()

            }

            "stop" -> {
                // Removes the notification and ends the service.
                stopForeground(true)
                stopSelf()
            }

            "refresh" -> updateNotification()

            "toggle" -> togglePlayback()

            "next" -> if (!player!!.introActive) player!!.seekForward(15)

            "back" -> if (!player!!.introActive) player!!.seekBack(15)

            "hide" -> {

                // Pauses and removes the notification, but leaves the service running because
                // stopSelf is not called.
                player!!.pause()
                stopForeground(true)
            }

            else -> {}
        }

        return Service.START_NOT_STICKY
    }
}
