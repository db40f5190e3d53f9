package phone.cleaner.pro.clean.boost.speed.cache

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment

// The app's start under Robolectric: launches the manifest's launcher activity as Android does,
// lets the splash pass to the main screen, and prints what that screen shows.
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Taken from the manifest, so the test follows whichever activity is the launcher.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Started ${splash.javaClass.simpleName}")
        // The splash moves on from a thread of its own, in real time
        var next: Intent? = null
        while (next == null) {
            // The splash thread runs in real time, so looper idling alone would not move it on;
            // the loop has no time limit.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
        }
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<FragmentActivity>, next).setup().get()
        // Three seconds of looper time for the main screen's delayed start-up work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("${splash.javaClass.simpleName} passed to ${main.javaClass.simpleName}")
        val pager = main.findViewById<ViewPager>(R.id.vp_navigation)
        val adapter = pager.adapter!!
        // Every tab fragment must implement TitleFragment, or the cast throws.
        val titles = (0 until adapter.count).map { main.getString((adapter.instantiateItem(pager, it) as TitleFragment).title) }
        println("Tabs: ${titles.joinToString(" | ")}")
        println("Current tab: ${titles[pager.currentItem]}")
        // Relies on the fragment manager listing the tab fragments in pager order.
        printTexts(main.supportFragmentManager.fragments[pager.currentItem].requireView())
    }

    private fun printTexts(view: View) {
        // isShown requires the view and all its ancestors to be visible.
        if (view is TextView && view.isShown) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
