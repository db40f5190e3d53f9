package phone.cleaner.pro.clean.boost.speed.cache

import android.content.Intent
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
        // Real time is measured because the splash waits in real time, not on the looper's clock.
        val created = System.nanoTime()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        splash.findViewById<View>(R.id.privacyPoliceBtn).performClick()
        val policy = opened(splash, PrivacyPoliceActivity::class.java).get()
        policy.findViewById<View>(R.id.okBtn).performClick()
        // OK closes the policy screen.
        assertTrue(policy.isFinishing)

        // No ad loads, so the ad shown after two seconds (real time) is dismissed at once, well before
        // the eight-second fallback
        var next: Intent? = null
        // Polls every 100 ms for up to 6 s of wall time. The sleep lets real time pass, and
        // idle(0) runs whatever has become due.
        while (next == null && System.nanoTime() - created < 6_000_000_000) {
            Thread.sleep(100)
            idle(0)
            next = shadowOf(splash).nextStartedActivity
        }
        // Fails here if nothing was started within the 6 s.
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        // Its eight-second fallback must not reach the tests that follow
        controller.pause().stop().destroy()
    }
}
