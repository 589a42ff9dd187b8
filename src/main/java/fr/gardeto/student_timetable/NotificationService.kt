/*
 * Builds and posts one notification for each intent this background worker receives, taking the
 * body text, title and notification id from the intent's extras. Tapping the notification opens
 * SplashActivity through a one-shot, immutable PendingIntent, and it uses channel
 * MyApp.CHANNEL_1_ID with the default notification sound.
 */
package fr.gardeto.student_timetable

import android.app.IntentService
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import fr.gardeto.student_timetable.ui.SplashActivity

class NotificationService : IntentService("NotificationService") {
    companion object {
        const val EXTRA_MESSAGE = "message"
        const val EXTRA_DEVICE_NAME = "name"
        const val EXTRA_REQUEST_CODE = "requestCode"
    }

    override fun onHandleIntent(intent: Intent?) {
        val message: String? = intent?.getStringExtra(EXTRA_MESSAGE)
        val name: String? = intent?.getStringExtra(EXTRA_DEVICE_NAME)
        val requestCode: Int? = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)


        val context: MyApp = application as MyApp
        // This shadows the incoming intent parameter, so from here on intent means the launch
        // intent for SplashActivity.
        val intent = Intent(context, SplashActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context.applicationContext, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(context.applicationContext, MyApp.CHANNEL_1_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText(message)
                .setContentTitle(name)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setColor(ContextCompat.getColor(context.applicationContext, R.color.colorPrimary))
                .setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(context.applicationContext)
        notificationManager.notify(requestCode ?: 0, builder.build())
    }
}
