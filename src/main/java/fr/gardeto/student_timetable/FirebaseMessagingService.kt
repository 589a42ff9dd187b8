/*
 * Handles Firebase Cloud Messaging events: a refreshed token is added to the signed-in user's
 * record, and each incoming message becomes a local notification built from its data payload.
 * sendRegistrationToServer reads and updates DataManager's shared userAuth, so it has an effect
 * only once a current user exists. Tapping a notification opens SplashActivity, while
 * ActionReceiver only logs the action of broadcasts it receives.
 */
package fr.gardeto.student_timetable

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.ui.SplashActivity

import java.util.ArrayList
import java.util.Random

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService(){

    companion object {

        private const val TAG = "FirebaseNotif"

        fun sendRegistrationToServer(token: String?) {

            Log.d(TAG, "sendRegistrationTokenToServer($token)")
            // With a null token or no signed-in user nothing is stored, and the token is kept only
            // if this is called again later.
            if(token != null && DataManager.sharedInstance.currentUser() != null){
                var notifications : MutableList<String>?= DataManager.sharedInstance.userAuth.notification_ids
                // A missing list is created and attached to userAuth first, so the add below
                // changes the list that gets saved.
                if(notifications == null)
                {
                    notifications = ArrayList()
                    DataManager.sharedInstance.userAuth.notification_ids = notifications
                }

                var hasAlready = false
                for (t in notifications) {
                    if(t == token){
                        hasAlready = true
                    }
                }
                // Saving happens only for a new token, so repeated refreshes of the same token
                // write nothing.
                if(!hasAlready){
                    notifications.add(token)
                    DataManager.sharedInstance.userAuth.save { }
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        val notif = remoteMessage.notification
        // The notification payload is only logged; the shown text comes from the data map's title
        // and body keys.
        if (notif != null) {
            Log.d(TAG, "Message Notification Body: " + notif.body)
            Log.d(TAG, "Message Notification Title: " + notif.title)
        }

        sendNotification(remoteMessage.data ?: emptyMap())
    }


    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private fun sendNotification(data: Map<String, Any?>) {
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // nextInt(8999) yields 0 to 8998, so the id lies between 1000 and 9998. It is both the
        // request code and the notification id, so two messages drawing the same value replace
        // each other's notification.
        val requestCode = Random().nextInt(8999) + 1000
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent,
            PendingIntent.FLAG_IMMUTABLE)
        // Falls back to channel1 when the payload has no string channel_id; on Android 8 and later
        // nothing shows unless a channel with that id exists.
        val channelId = data["channel_id"] as? String ?: "channel1"

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_notification))
            .setContentTitle(data["title"] as? String ?: "")
            .setContentText(data["body"] as? String ?: "")

        // BigTextStyle repeats the body so long text can be expanded, and setAutoCancel dismisses
        // the notification once it is tapped.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(data["body"] as? String ?: ""))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)


        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(requestCode, notificationBuilder.build())

    }

    class ActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.i(this::class.java.simpleName, "Action: " + intent.action)
        }

    }
}
