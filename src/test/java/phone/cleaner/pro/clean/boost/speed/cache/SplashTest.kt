package phone.cleaner.pro.clean.boost.speed.cache

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.policy.PrivacyPoliceActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.splash.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @Test
    fun splashShowsThePolicyThenPassesToTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.privacyPoliceBtn).performClick()
        val policy = opened(splash, PrivacyPoliceActivity::class.java).get()
        policy.findViewById<View>(R.id.okBtn).performClick()
        assertTrue(policy.isFinishing)

        // No ad loads, so the ad shown after two seconds is dismissed at once
        Thread.sleep(2500)
        idle(0)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
