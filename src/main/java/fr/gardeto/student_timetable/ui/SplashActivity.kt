/*
 * Runs the startup screen: it counts sessions, fills in default settings, loads the user's data
 * and schedules reminders. It then sends the user to onboarding, to the main screen, or to a
 * consent form followed by an interstitial ad. onCreate increments the session counter and reads
 * the launch extras. onStart seeds the defaults and calls DataManager.initDatas, whose callback
 * posts reminder scheduling and the routing decision to the main thread. displayConsent gathers ad
 * consent and hands off to displayInterstitialAfterAskingConsent, which loads the ad through
 * initInterstitial and shows it; after the ad is dismissed, fails to show or fails to load,
 * goToMainActivity runs.
 */
package fr.gardeto.student_timetable.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.orhanobut.hawk.Hawk

import fr.gardeto.student_timetable.MainActivity
import fr.gardeto.student_timetable.MyApp
import fr.gardeto.student_timetable.databinding.ActivitySplashBinding
import fr.gardeto.student_timetable.datas.Constant
import fr.gardeto.student_timetable.datas.DataManager
import fr.gardeto.student_timetable.ui.OnBoarding.OnBoardingActivity

import java.util.Calendar
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    /**
     * Holds the inflated layout; the binding getter below throws if it is read before onCreate
     * assigns it.
     */
    private var _binding: ActivitySplashBinding? = null
    private val binding get() = _binding!!

    var saveActionStr: String? = null

    private val APP_ID = "ca-app-pub-0000000000000000~0000000000"
    private val INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Defaults to true and is replaced in onCreate by the initialLaunch extra; goToMainActivity
     * uses it to choose between returning RESULT_OK to the caller and starting MainActivity in a
     * fresh task.
     */
    private var initialLaunch = true

    companion object {
        // Sets variables to show or not the ad
        var mInterstitial: InterstitialAd? = null
        /**
         * Both fields sit in the companion, so a loaded ad and this flag outlive a single
         * SplashActivity and are shared by every instance; showAd stays null until onStart's data
         * callback sets it to true.
         */
        var showAd: Boolean? = null

        /**
         * Clears wasBackground, starts onboarding in a new task that replaces the back stack, and
         * finishes the calling activity.
         */
        fun goToOnBoardingActivity(activity: Activity) {
            Hawk.put("wasBackground", false)
            val intent = Intent(activity, OnBoardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }

        fun goToMainActivity(activity: Activity, action: String? = null) {
            activity.runOnUiThread {
                // numberSession is incremented in onCreate before any routing, so 1 means the very
                // first launch: the first run stores 0 + 1 = 1 and goes to onboarding, while the
                // second stores 2 and continues here.
                if (Hawk.get<Int?>("numberSession", 0) != 1) {
                    Hawk.put("wasBackground", false)
                    val intent = Intent(activity, MainActivity::class.java)
                    // Only a SplashActivity is routed here; any other activity passed in is just
                    // finished.
                    if (activity is SplashActivity) {
                        // With initialLaunch false, the splash reports RESULT_OK to whoever
                        // started it and closes instead of launching another MainActivity.
                        if (!activity.initialLaunch) {
                            activity.setResult(Activity.RESULT_OK, Intent())
                        } else {
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            activity.startActivity(intent)
                        }
                    }
                    activity.finish()
                } else {
                    goToOnBoardingActivity(activity)
                }
            }
        }

        fun newIntent(
            context: Context,
            initialLaunch: Boolean,
            forceConsent: Boolean = false
        ): Intent {
            val intent = Intent(context, SplashActivity::class.java)

            val bundle = Bundle()
            bundle.putBoolean("initialLaunch", initialLaunch)
            // The key is written only when true, so onCreate's containsKey check passes only for a
            // forced display, and the value it then reads is true.
            if (forceConsent) {
                bundle.putBoolean("forceConsent", forceConsent)
            }
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Premium users skip consent and ads. Otherwise the consent status is refreshed and the
         * form is shown as needed; with adsAfter the interstitial follows, and without it the flow
         * ends in goToMainActivity once the form closes or the request fails.
         */
        fun displayConsent(activity: SplashActivity, adsAfter: Boolean = true, forceShow: Boolean = false) {
            (activity.application as MyApp).isPremium { premium ->
                if (premium) {
                    goToMainActivity(activity)
                } else {
                    val params = ConsentRequestParameters
                        .Builder()
                        .build()

                    // Create consent form activity and load
                    val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                    // Ads start once: from stored consent below, or else from the consent callbacks.
                    var adsStarted = false
                    consentInformation.requestConsentInfoUpdate(
                        activity,
                        params,
                        {
                            // A forced display shows the form even when consent is already given.
                            (if (forceShow) UserMessagingPlatform::showPrivacyOptionsForm else UserMessagingPlatform::loadAndShowConsentFormIfRequired)(
                                activity, UserMessagingPlatform.OnConsentFormDismissedListener { loadAndShowError ->
                                // Consent has been gathered.
                                Log.w(
                                    "TAG", String.format(
                                        "%s: %s",
                                        loadAndShowError?.errorCode ?: "no error",
                                        loadAndShowError?.message ?: "no error"
                                    )
                                )
                                if (adsAfter && activity is SplashActivity) {
                                    if (!adsStarted) activity.displayInterstitialAfterAskingConsent()
                                } else {
                                    goToMainActivity(activity)
                                }
                            })
                        },
                        { requestConsentError ->
                            Log.w(
                                "TAG", String.format(
                                    "%s: %s",
                                    requestConsentError.errorCode,
                                    requestConsentError.message ?: "no error"
                                )
                            )
                            // Consent not obtained in current session.
                            if (adsAfter && activity is SplashActivity) {
                                if (!adsStarted) activity.displayInterstitialAfterAskingConsent()
                            } else {
                                goToMainActivity(activity)
                            }
                        }
                    )
                    // This check runs right after the request is queued, before its callbacks
                    // fire: if consent stored from an earlier session already allows ads, the
                    // interstitial starts now, and adsStarted keeps the callbacks from starting it
                    // a second time.
                    if (adsAfter && consentInformation.canRequestAds()) {
                        if (activity is SplashActivity) {
                            adsStarted = true
                            activity.displayInterstitialAfterAskingConsent()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hawk must be initialized before any read below and before the companion helpers read
        // numberSession.
        Hawk.init(this).build()
        val numberSession = Hawk.get<Int>("numberSession", 0)
        Hawk.put("numberSession", numberSession + 1)

        val extras = intent.extras
        // A missing extras bundle and a missing key both count as an initial launch.
        initialLaunch = extras?.getBoolean("initialLaunch", true) ?: true

        val firebaseAnalytics = (application as MyApp).firebaseAnalytics
        firebaseAnalytics.logEvent("splash_screen", null)

        // Start the initialization of the mobile ads sdk
        MobileAds.initialize(getApplicationContext())

        // Check if forceConsent extra is given and force ads consent
        if (intent.extras != null && intent.extras?.containsKey("forceConsent") == true) {
            // adsAfter is false here, so no ad is loaded after a forced consent display; closing
            // the form goes straight to goToMainActivity.
            displayConsent(this, false, intent.extras?.getBoolean("forceConsent", true) ?: true)
        }
    }

    override fun onStart() {
        super.onStart()

        (applicationContext as MyApp).currentActivity = this

        // Defaults are written only when absent, so values already stored survive each launch.
        if (!Hawk.contains(Constant.kDefaultCourseLenght)) {
            Hawk.put(Constant.kDefaultCourseLenght, 3600)
        }
        if (Hawk.get<Int?>(Constant.kTypeWeek, 0) == null) Hawk.put(Constant.kTypeWeek, 0)

        var firstDayWeekValue = Hawk.get<Int?>(Constant.kFirstDayOfWeek, null)
        // A stored 1 is treated as unset and recomputed from the device locale; Calendar.SUNDAY
        // (1) is stored as 0, so a Sunday-first locale writes 0 and a Monday-first one writes
        // Calendar.MONDAY, which is 2.
        if (firstDayWeekValue == null || firstDayWeekValue == 1) {
            firstDayWeekValue = Calendar.getInstance().firstDayOfWeek
            if (firstDayWeekValue == Calendar.SUNDAY) firstDayWeekValue = 0
            Hawk.put(Constant.kFirstDayOfWeek, firstDayWeekValue)
        }

        val tempDefo = Calendar.getInstance(Locale.US).firstDayOfWeek

        val activity = this
        // Routing waits for the data load: the callback marks an ad as wanted and posts the rest
        // to the main looper, where reminders are scheduled before leaving the splash.
        DataManager.sharedInstance.initDatas(this) { success ->
            print("Firebase User: " + DataManager.sharedInstance.currentUser().id_firebase)

            showAd = true

            // Schedule notifications
            Handler(Looper.getMainLooper()).post {
                // Reminders are scheduled for every stored course, homework and test on each
                // launch.
                for (it in DataManager.sharedInstance.user.courses)
                    it.value.scheduleCourseReminder(this)
                for (it in DataManager.sharedInstance.user.homeworks)
                    it.value.scheduleHomeworkReminder(this)
                for (it in DataManager.sharedInstance.user.tests)
                    it.value.scheduleTestReminder(this)

                // If it's been more than 5 sessions show consent form
                if (Hawk.get<Int>("numberSession", 0) > 5) {
                    displayConsent(activity)
                } else {
                    goToMainActivity(activity)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later intent reads see the new extras; initialLaunch and
        // forceConsent are read only in onCreate, so they keep their earlier values.
        setIntent(intent)
    }

    /**
     * Shows the loaded interstitial if there is one; otherwise it loads one through
     * initInterstitial, whose load callback calls back here to show it. Premium users and a
     * finishing activity get nothing.
     */
    fun displayInterstitialAfterAskingConsent() {
        (application as MyApp).isPremium { premium ->
            if (premium || isFinishing) {
                return@isPremium
            }
            if (mInterstitial != null) {
                mInterstitial!!.show(this)
            } else if (showAd != null) {
                if (showAd == true) {
                    initInterstitial()
                } else {
                    showAd = if (premium) false else true
                    initInterstitial()
                }
            } else {
                showAd = if (premium) false else true
                initInterstitial()
            }
        }
    }

    // Load the interstitial ad
    private fun initInterstitial() {
        (application as MyApp).isPremium { premium ->
            if (premium) return@isPremium

            // The test device IDs are set on the global request configuration before each load, so
            // those devices receive test ads.
            val configuration = MobileAds.getRequestConfiguration().toBuilder()
                .setTestDeviceIds(
                    listOf(
                        "F1208CE20791F50F789B1EA39ADA26B6",
                        "C83509DEF2393B68255EC2CFDB3FD11A"
                    )
                ).build()

            MobileAds.setRequestConfiguration(configuration)

            // Load interstitial
            var adRequest = AdRequest.Builder().build()
            // The load is asynchronous; whether the ad is shown and then dismissed, fails to show
            // or fails to load, the outcome ends in goToMainActivity.
            InterstitialAd.load(this, INTERSTITIAL_ID, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitial = interstitialAd
                    Log.i("Ads", "onAdLoaded")
                    mInterstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("Ads", "Ad was dismissed.")
                            // Show the main activity after closing the ad
                            goToMainActivity(this@SplashActivity)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.d("Ads", "Ad failed to show.")
                            // Show the main activity when the ad can't be shown
                            goToMainActivity(this@SplashActivity)
                        }

                        // Once shown, the ad is dropped, so a later call loads a fresh one instead
                        // of showing this one again.
                        override fun onAdShowedFullScreenContent() {
                            Log.d("Ads", "Ad showed fullscreen content.")
                            mInterstitial = null
                            showAd = false
                        }
                    }
                    // Start ads
                    displayInterstitialAfterAskingConsent()
                    showAd = false

                }

                // A failed load leaves no ad to wait for, so the splash moves on immediately.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.i("Ads", loadAdError.message)
                    mInterstitial = null
                    showAd = false
                    goToMainActivity(this@SplashActivity)
                }
            })
        }
    }
}
