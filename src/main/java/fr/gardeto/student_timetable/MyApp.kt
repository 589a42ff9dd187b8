/*
 * Sets up process-wide services once when the app process starts: the Hawk storage, Firebase and
 * its analytics, RevenueCat purchases, a high-importance notification channel and a process
 * lifecycle observer. The companion keeps the application context for code that runs without an
 * Activity. isPremium and initReviewManager are called later by screens, once onCreate has
 * configured Purchases.
 */
package fr.gardeto.student_timetable

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.orhanobut.hawk.Hawk
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.getCustomerInfoWith

open class MyApp : Application() {

    lateinit var firebaseAnalytics: FirebaseAnalytics
    var currentActivity: Activity? = null

    companion object {
        const val CHANNEL_1_ID = "channel1"
        private const val REVENUECAT_API_KEY = "goog_placeholder"

        var context: Context? = null
    }

    override fun onCreate() {
        super.onCreate()
        // The application context lives as long as the process, so holding it in the companion
        // keeps no screen alive.
        context = applicationContext
        Hawk.init(this).build()
        FirebaseApp.initializeApp(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // DataManager logs the user in to RevenueCat once signed in: it must be configured first
        Purchases.configure(PurchasesConfiguration.Builder(this, REVENUECAT_API_KEY).build())

        // NotificationChannel exists only from API 26 (O); below it notifications need no channel,
        // so the block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_1_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
    }

    /** Premium is an active entitlement in the RevenueCat customer info; no answer counts as false. */
    fun isPremium(completion: (Boolean) -> Unit) {
        Purchases.sharedInstance.getCustomerInfoWith(onError = { completion(false) }) { customerInfo ->
            completion(customerInfo.entitlements.active.isNotEmpty())
        }
    }

    fun initReviewManager(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        // The review flow is launched only when the request succeeds; a failed request shows
        // nothing and reports nothing to the caller.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result)
            }
        }
    }
}
