/*
 * Runs a daily repeating alert: generatePendingIntent packs the message, name, id, days and
 * trigger time into a broadcast aimed at this receiver, and setAlarm registers it as an exact
 * one-shot wake-up alarm. When it fires, onReceive passes name, message and id to
 * NotificationService, then rebuilds the same broadcast one day later and re-arms it, so the chain
 * lasts only while each delivery succeeds.
 */
package fr.gardeto.student_timetable

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import java.util.concurrent.TimeUnit

class AlarmReceiver : BroadcastReceiver() {

    companion object {
        /**
         * These keys match the literals written in generatePendingIntent; changing one side alone
         * makes onReceive read defaults.
         */
        const val EXTRA_DAYS = "days"
        const val EXTRA_TRIGGER_TIME = "trigger"

        fun generatePendingIntent(
            context: Context,
            message: String,
            alertId: Int,
            deviceName: String,
            alertDays: IntArray,
            trigger: Long
        ): PendingIntent? {
            val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
            intent.putExtra("message", message)
            intent.putExtra("name", deviceName)
            intent.putExtra("requestCode", alertId)
            intent.putExtra("days", alertDays)
            intent.putExtra("trigger", trigger)

            // The alert id is the request code, so each alert owns one PendingIntent, and
            // FLAG_UPDATE_CURRENT overwrites an existing one's extras so a reschedule carries the
            // new trigger time.
            return PendingIntent.getBroadcast(
                context.applicationContext,
                alertId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * Android ignores extras when matching PendingIntents, so only the request code and target
         * class tell this apart from an alert's own.
         */
        fun generatePendingIntentDeletable(context: Context, customAlertId: Int): PendingIntent? {
            val intent = Intent(context.applicationContext, AlarmReceiver::class.java)
            intent.putExtra("message", "")
            intent.putExtra("name", "")
            intent.putExtra("requestCode", 0)
            intent.putExtra("days", intArrayOf())
            intent.putExtra("trigger", 0L)

            return PendingIntent.getBroadcast(
                context.applicationContext,
                customAlertId,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        fun setAlarm(context: Context, trigger: Long, intent: PendingIntent, customAlertId: Int) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // One-shot with no repeat interval, which is why onReceive schedules the next
            // occurrence; RTC_WAKEUP reads trigger as wall-clock epoch milliseconds and wakes the
            // device.
            am.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                trigger,
                intent
            )
            Log.i("VMMain", "alarm enabled : $customAlertId")
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val name = intent?.getStringExtra("name")
        val message = intent?.getStringExtra("message")
        val requestCode = intent?.getIntExtra("requestCode", 0)

        //get needed data from the intent
        val alertDays = intent?.getIntArrayExtra(EXTRA_DAYS)
        // getLongExtra returns a primitive, so this is null only when the intent is; a missing
        // extra gives 0.
        val triggerTime = intent?.getLongExtra(EXTRA_TRIGGER_TIME, 0)

        // Any missing value ends the chain: no notification and no next alarm.
        if (alertDays == null || triggerTime == null || requestCode == null || context == null || message == null || name == null) {
            return
        }

        Log.i("AlarmReceiver", "push sent id: $requestCode")
        // The next trigger is the previous scheduled time plus 86,400,000 ms, not the delivery
        // time plus a day, so a late delivery does not shift later alarms; alertDays is passed
        // along unchanged.
        val startServiceIntent = Intent(context, NotificationService::class.java)
        startServiceIntent.putExtra("name", name)
        startServiceIntent.putExtra("message", message)
        startServiceIntent.putExtra("requestCode", requestCode)
        context.startService(startServiceIntent)

        //calculate new triggerTime
        var newTriggerTime = triggerTime + TimeUnit.DAYS.toMillis(1)

        //regenerate intent
        val pendingIntent = generatePendingIntent(
            context,
            message,
            requestCode,
            name,
            alertDays,
            newTriggerTime
        ) ?: throw NullPointerException("pending intent is null")
        //reset the alarm
        setAlarm(context, newTriggerTime, pendingIntent, requestCode)

    }
}
