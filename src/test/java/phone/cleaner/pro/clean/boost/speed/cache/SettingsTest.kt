package phone.cleaner.pro.clean.boost.speed.cache

import android.content.Intent
import android.os.BatteryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.cleaner.pro.clean.boost.speed.cache.settings.BatteryReceiver
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun aMarkCountsOnlyWithinTheWindow() {
        // Each test starts with fresh preferences, so no mark exists yet.
        assertFalse(PrefsManager.isBoostered)
        PrefsManager.updateBoostTime()
        assertTrue(PrefsManager.isBoostered)
        // Backdating the mark one millisecond past ACTIVE_WINDOW_MS puts it just outside the
        // window.
        PrefsManager.getPreferences().edit()
            .putLong("boost_time", System.currentTimeMillis() - PrefsManager.ACTIVE_WINDOW_MS - 1).apply()
        assertFalse(PrefsManager.isBoostered)
    }

    @Test
    fun junkSizeIsKeptUntilCleaned() {
        val size = PrefsManager.getGarbageSize()
        // The size is drawn within 40..126, then kept: the second read gives the same value.
        assertTrue("$size", size in 40..126)
        assertEquals(size, PrefsManager.getGarbageSize())
        PrefsManager.markJunkCleaned()
        // Cleaning drops the key, so the next read draws a new size.
        assertFalse(PrefsManager.getPreferences().contains("garbage_size"))
    }

    @Test
    fun remainingTimeIsEstimatedFromLevelAndScale() {
        val receiver = BatteryReceiver.getInstance()
        receiver.onReceive(
            app,
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 74).putExtra(BatteryManager.EXTRA_SCALE, 200)
        )
        // Runs what onReceive posted to the main looper before levelData is read.
        idle(0)
        val estimate = receiver.levelData.value!!
        // Level 74 of scale 200 is 37 %. The 8 h 52 min estimate is derived from that level.
        assertEquals(listOf(37, 8, 52), listOf(estimate.level, estimate.hours, estimate.minutes))
    }
}
