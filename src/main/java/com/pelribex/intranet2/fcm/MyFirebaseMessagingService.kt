/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived picks a title, body and link from the message and passes them to
 * sendNotification. sendNotification puts the link in an intent extra named notiUrl and posts the
 * notification on a single channel. onNewToken saves each new push token in AppPref and marks it
 * as not yet registered.
 */
package com.pelribex.intranet2.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelribex.intranet2.R
import com.pelribex.intranet2.utils.AppPref
import com.pelribex.intranet2.view.MainActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification
        val data = remoteMessage.data

        // Each message is notified once: from its notification payload when it has one, else from
        // its data.
        if (notification != null) {
            val title = notification.title
            Log.d("MyFirebaseMsgService", "Notification Title: $title")
            val body = notification.body
            Log.d("MyFirebaseMsgService", "Notification Body: $body")
            // A notification payload still has its data map, so the link can come from there; with
            // no value containing "http", the link is the empty string.
            val link = data.values.firstOrNull { it.contains("http") } ?: ""
            // Unlike the data branch, a missing title or body here means no notification at all,
            // not a placeholder.
            if (title != null && body != null) {
                sendNotification(title, body, link)
            } else {
                Log.w("MyFirebaseMsgService", "Notification title or body is null, not sending notification.")
            }
        } else if (data.isNotEmpty()) {
            // The first data value that contains "http" is used as the link to open.
            val link = data.values.firstOrNull { it.contains("http") } ?: ""
            // Here the notification payload is null, so an empty or missing "title" falls straight
            // through to the placeholder: data {title: ""} gives "No Title".
            val title = data["title"]?.takeIf { it.isNotEmpty() } ?: remoteMessage.notification?.title ?: "No Title"
            val body = data["body"]?.takeIf { it.isNotEmpty() } ?: remoteMessage.notification?.body ?: "No Body"
            Log.d("MyFirebaseMsgService", "Received Message - Title: $title, Body: $body")
            sendNotification(title, body, link)
            Log.d("MyFirebaseMsgService", "Data Payload - Title: $title, Body: $body")
        } else if (remoteMessage.notification != null) {
            val title = data["title"]?.takeIf { it.isNotEmpty() } ?: remoteMessage.notification?.title ?: "No Title"
            val body = data["body"]?.takeIf { it.isNotEmpty() } ?: remoteMessage.notification?.body ?: "No Body"
            val link = data.values.firstOrNull { it.contains("http") } ?: ""
            Log.d("MyFirebaseMsgService", "Received Message - Title: $title, Body: $body")
            sendNotification(title, body, link)
            Log.d("MyFirebaseMsgService", "Notification Payload - Title: $title, Body: $body")
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MyFirebaseMsgService", "sendRegistrationTokenToServer($token)")
        // The new token is kept and registered again when the page next sends the user.
        AppPref.setPushToken(token)
        AppPref.setTokenReg(false)
    }

    /**
     * Tapping the notification starts MainActivity with url as the notiUrl extra, which may be
     * empty or null.
     */
    fun sendNotification(title: String?, messageBody: String?, url: String?) {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("notiUrl", url)
            // If MainActivity is already in the task, the activities above it are finished so that
            // it comes to the front.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Every notification uses request code 0, so FLAG_UPDATE_CURRENT gives the existing
        // pending intent the newest notiUrl. FLAG_IMMUTABLE is required when targeting Android 12
        // or later.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "fcm_default_channel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(messageBody)
        notificationBuilder.setAutoCancel(true)
        // The notification sound, with the sonification content type and notification usage.
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSmallIcon(R.drawable.img_pelribex_ic)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Creating a channel again with the same id keeps the settings the user has chosen for it.
        val channel = NotificationChannel(
            channelId,
            "Channel human readable title",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)

        // The fixed id 0 means each new message replaces the notification still showing instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
