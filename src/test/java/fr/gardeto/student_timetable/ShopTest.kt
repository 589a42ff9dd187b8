/*
 * Runs the shop screen in Robolectric. It opens the shop from the settings and checks that the
 * bottom navigation is hidden, that its texts are filled in, and that the buy button keeps its own
 * label. It then taps buy and expects no toast, premium still off and the shop still shown. Going
 * back must show the settings again, with the navigation visible.
 */
package fr.gardeto.student_timetable

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.gardeto.student_timetable.ui.tabs.settings.SettingsFragment
import fr.gardeto.student_timetable.ui.tabs.settings.shop.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShopTest {

    @Test
    fun shopShowsItsTextsAndTheBuyButtonAnswersUnpaid() {
        val activity = SettingsUi.open()
        SettingsUi.tap(activity, R.id.seePremiumLL)
        // The wait's result is asserted, so the test fails if the shop never becomes the current
        // fragment.
        assertTrue(idleUntil { SettingsUi.current(activity) is ShopFragment })
        // More idling lets the shop's start-up work run before its visibility and texts are read.
        idle(20)
        assertEquals(View.GONE, activity.findViewById<BottomNavigationView>(R.id.nav_view).visibility)
        for (id in listOf(R.id.shop_title_tv, R.id.shop_subtitle_tv, R.id.shop_text1_tv, R.id.cancelable_text)) {
            assertTrue(SettingsUi.view<TextView>(activity, id).text.isNotEmpty())
        }
        // no store here: the offerings fail, so the button keeps its own text (no price)
        val buy = SettingsUi.view<Button>(activity, R.id.buy_btn)
        assertEquals("Subscribe", buy.text.toString())
        screenshot(activity, "shop.png")
        // canMakePayments answers false, the offerings fail again: no purchase, no toast, premium off
        buy.performClick()
        idle(100)
        assertNull(ShadowToast.getTextOfLatestToast())
        // isPremium answers through a callback, so premium starts as null; null means "no answer
        // yet", which keeps it apart from the false answer checked below.
        var premium: Boolean? = null
        (activity.application as MyApp).isPremium { premium = it }
        assertTrue(idleUntil { premium != null })
        assertEquals(false, premium)
        // A failed purchase must not navigate away from the shop.
        assertTrue(SettingsUi.current(activity) is ShopFragment)

        // back: the bottom navigation comes back with the settings
        SettingsUi.tap(activity, R.id.backBtn)
        // Tapping back takes a single step back to the settings fragment.
        assertTrue(SettingsUi.current(activity) is SettingsFragment)
        assertEquals(View.VISIBLE, activity.findViewById<BottomNavigationView>(R.id.nav_view).visibility)
    }
}
