package phone.cleaner.pro.clean.boost.speed.cache

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity

// Shared steps of the screen tests: the app's screens driven as Android drives them.

val app get() = RuntimeEnvironment.getApplication()

/**
 * Advances the main looper's clock by millis and runs every task due by then. Work posted with a
 * delay runs only through calls like this.
 */
fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

fun launchMain(tab: Int = 0): ActivityController<MainActivity> {
    // setup() takes the activity through create, start and resume until it is visible.
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    controller.get().findViewById<ViewPager>(R.id.vp_navigation).currentItem = tab
    // The 3 s let work the screens post with a delay run before a test looks.
    idle(3000)
    return controller
}

/**
 * Throws if no fragment of type T is attached, or if its view has not been created.
 */
inline fun <reified T : Fragment> MainActivity.tab(): View =
    supportFragmentManager.fragments.first { it is T }.requireView()

// Builds the activity that `from` started last, from the intent it started it with
fun <T : Activity> opened(from: Activity, type: Class<T>): ActivityController<T> {
    // Each call takes the intent off the queue, so the next call returns the one started before
    // it.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    // Built from the same intent, so its extras reach the new activity.
    return Robolectric.buildActivity(type, intent).setup()
}

// Back on a screen after another one closed
fun ActivityController<*>.comeBack(): ActivityController<*> = pause().resume()

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.click(id: Int) = findViewById<View>(id).performClick()

/**
 * installApps(2) installs and returns ["com.example.app1", "com.example.app2"]. A count of 0
 * installs nothing.
 */
fun installApps(count: Int): List<String> = (1..count).map {
    val info = PackageInfo().apply {
        packageName = "com.example.app$it"
        applicationInfo = ApplicationInfo().apply {
            packageName = "com.example.app$it"
            sourceDir = "/data/app/com.example.app$it/base.apk"
        }
    }
    shadowOf(app.packageManager).installPackage(info)
    info.packageName
}

/**
 * Temperature is in tenths of a degree Celsius: 300 means 30.0 °C.
 */
fun sendBatteryBroadcast(level: Int, scale: Int, temperature: Int = 300) {
    // Sticky, so a receiver registered later still gets this last value.
    app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, scale)
            .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
    )
    // Lets the receivers run before the caller checks anything.
    idle(100)
}
