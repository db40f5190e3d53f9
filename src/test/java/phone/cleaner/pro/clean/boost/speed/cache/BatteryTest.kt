package phone.cleaner.pro.clean.boost.speed.cache

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentResolver
import android.content.Context
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.batterysaver.BatteryFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.batterysaver.DefaultSaverActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving.ExtremeSaverActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving.UltraSaverActivity

@RunWith(RobolectricTestRunner::class)
class BatteryTest {

    /**
     * One battery-saver mode and what choosing it must leave behind.
     */
    private class Mode(
        val button: Int, val screen: Class<out Activity>, val extraHours: Int, val brightness: Int,
        val brightnessMode: Int, val sync: Boolean?, val name: String, val on: Int, val off: Int
    )

    private val modes = listOf(
        Mode(R.id.normal, DefaultSaverActivity::class.java, 1, 255, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, true, "NORMAL", R.drawable.ic_battery_mode_normal_on, R.drawable.ic_battery_mode_normal_off),
        Mode(R.id.ultra, UltraSaverActivity::class.java, 3, 30, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, null, "ULTRA", R.drawable.ic_battery_mode_ultra_on, R.drawable.ic_battery_mode_ultra_off),
        Mode(R.id.extra, ExtremeSaverActivity::class.java, 6, 20, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, false, "EXTRA", R.drawable.ic_battery_mode_extra_on, R.drawable.ic_battery_mode_extra_off)
    )

    /**
     * The drawable resource a view's background was inflated from.
     */
    private fun View.backgroundRes(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

    @Test
    fun tabShowsBatteryLevelAndRemainingTime() {
        // Level 50 of scale 100: "50%" and a base of 12h remaining.
        sendBatteryBroadcast(50, 100)
        val tab = launchMain(1).get().tab<BatteryFragment>()
        assertEquals("12h 0m", tab.text(R.id.tv_remainig_time))
        assertEquals("50%", tab.text(R.id.txt_percent))
        tab.click(R.id.btn_info)
        assertEquals("Approximate battery life", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachModeSetsTheScreenAndExtendsTheRemainingTime() {
        sendBatteryBroadcast(50, 100)
        // Tab 1 is the battery tab.
        val controller = launchMain(1)
        val tab = controller.get().tab<BatteryFragment>()
        val resolver = app.contentResolver
        // Modes are chosen one after another on the same tab, so each check also proves the
        // previous mode was replaced.
        for (mode in modes) {
            tab.click(mode.button)
            val saver = opened(controller.get(), mode.screen).get()
            // Six seconds lets the saver screen run its steps and finish itself.
            idle(6000)
            assertEquals(mode.brightness, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
            assertEquals(mode.brightnessMode, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE))
            // A null sync means the mode leaves the sync setting unchecked.
            mode.sync?.let { assertEquals(it, ContentResolver.getMasterSyncAutomatically()) }
            val actions = saver.findViewById<View>(R.id.rv_actions)
            // Some saver screens show a single text here, others a list of steps.
            if (actions is TextView) {
                assertEquals("Saving battery life", actions.text.toString())
            } else {
                val rows = actions as RecyclerView
                assertTrue((0 until rows.adapter!!.itemCount).all { rows.findViewHolderForAdapterPosition(it)!!.itemView.alpha == 1f })
            }
            assertEquals(mode.name, PrefsManager.getLastChosenMode())
            assertTrue(saver.isFinishing)

            // Returning to the main screen lets the tab refresh from the stored mode.
            controller.comeBack()
            idle(100)
            // Base 12h plus the mode's hours: 13h normal, 15h ultra, 18h extreme.
            assertEquals("${12 + mode.extraHours}h 0m", tab.text(R.id.tv_remainig_time))
            for (other in modes) {
                // Only the chosen mode shows its "on" background; the others show "off".
                assertEquals(mode.name, if (other === mode) other.on else other.off, tab.backgroundRes(other.button))
            }
        }
    }

    @Test
    fun withoutWriteSettingsEachModeAsksForItAndClosesWhenRefused() {
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Denies WRITE_SETTINGS to this app, so every saver screen must ask for it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        for (mode in modes) {
            val saver = Robolectric.buildActivity(mode.screen).setup().get()
            val request = shadowOf(saver).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.action)
            // Points settings at this app's own entry.
            assertEquals("package:${app.packageName}", request.dataString)
            assertEquals("Allow the app to modify system settings", ShadowToast.getTextOfLatestToast())
            // Refusing the request must close the saver screen.
            shadowOf(saver).receiveResult(request, Activity.RESULT_CANCELED, null)
            assertTrue(mode.name, saver.isFinishing)
        }
    }

    @Test
    fun aModeNoLongerActiveFallsBackToNormal() {
        PrefsManager.setUltraMode()
        PrefsManager.setLastChosenMode("ULTRA")
        PrefsManager.getPreferences().edit()
            .putLong("mode_time", System.currentTimeMillis() - PrefsManager.ACTIVE_WINDOW_MS - 1).apply()
        val controller = launchMain(1)
        // Opening the tab rewrites an expired choice to "NORMAL".
        assertEquals("NORMAL", PrefsManager.getLastChosenMode())
        val tab = controller.get().tab<BatteryFragment>()
        assertEquals(R.drawable.ic_battery_mode_normal_on, tab.backgroundRes(R.id.normal))
        assertEquals(R.drawable.ic_battery_mode_ultra_off, tab.backgroundRes(R.id.ultra))
    }
}
