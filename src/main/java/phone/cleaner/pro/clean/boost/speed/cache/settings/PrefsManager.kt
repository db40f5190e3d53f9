package phone.cleaner.pro.clean.boost.speed.cache.settings

import android.content.Context
import android.content.SharedPreferences
import java.util.Random
import phone.cleaner.pro.clean.boost.speed.cache.CleanerApp

object PrefsManager {
    // How long a boost, a cooling, a cleaning or a saving mode stays in effect
    const val ACTIVE_WINDOW_MS = 60 * 60 * 1000L

    private const val BOOST_TIME = "boost_time"
    private const val COOL_TIME = "cool_time"
    private const val CLEAN_TIME = "clean_time"
    // Saving mode: "0" normal, "1" ultra, "2" extreme
    private const val MODE = "mode"
    private const val MODE_TIME = "mode_time"
    private const val LAST_CHOSEN_MODE = "last_chosen_mode"
    private const val GARBAGE_SIZE = "garbage_size"

    fun getPreferences(): SharedPreferences =
        CleanerApp.context.getSharedPreferences("cleaner", Context.MODE_PRIVATE)

    private fun mark(key: String) {
        // Stores wall-clock time, so a clock set back makes the mark count as recent for longer.
        getPreferences().edit().putLong(key, System.currentTimeMillis()).apply()
    }

    private fun isRecent(key: String): Boolean =
        System.currentTimeMillis() - getPreferences().getLong(key, 0L) < ACTIVE_WINDOW_MS

    fun updateBoostTime() = mark(BOOST_TIME)

    val isBoostered: Boolean
        get() = isRecent(BOOST_TIME)

    fun markCpuCooled() = mark(COOL_TIME)

    fun isCooled(): Boolean = isRecent(COOL_TIME)

    fun markJunkCleaned() {
        // With the size removed, the next getGarbageSize draws a fresh value.
        getPreferences().edit().remove(GARBAGE_SIZE).apply()
        mark(CLEAN_TIME)
    }

    fun isCleaned(): Boolean = isRecent(CLEAN_TIME)

    private fun setMode(mode: String) {
        // Mode and its time go in one edit, so one is never stored without the other.
        getPreferences().edit().putString(MODE, mode).putLong(MODE_TIME, System.currentTimeMillis()).apply()
    }

    private fun isModeActive(mode: String): Boolean =
        getPreferences().getString(MODE, null) == mode && isRecent(MODE_TIME)

    fun setNormalMode() = setMode("0")

    fun setUltraMode() = setMode("1")

    fun setExtremeMode() = setMode("2")

    fun isNormalModeActive(): Boolean = isModeActive("0")

    fun isUltraModeActive(): Boolean = isModeActive("1")

    fun isExtremeModeActive(): Boolean = isModeActive("2")

    /**
     * Falls back to "NORMAL" when no mode was ever chosen.
     */
    fun getLastChosenMode(): String = getPreferences().getString(LAST_CHOSEN_MODE, null) ?: "NORMAL"

    fun setLastChosenMode(mode: String) {
        getPreferences().edit().putString(LAST_CHOSEN_MODE, mode).apply()
    }

    // Junk found, in MB, sized as CleanerFragment.generateJunkSize() does; kept until cleaned
    fun getGarbageSize(): Int {
        val preferences = getPreferences()
        if (!preferences.contains(GARBAGE_SIZE)) {
            val random = Random()
            // 5..24 + 10..24 + 15..44 + 10..34, so between 40 and 126 MB.
            val size = random.nextInt(20) + 5 + (random.nextInt(15) + 10) +
                    (random.nextInt(30) + 15) + (random.nextInt(25) + 10)
            // Stored, so every later call returns the same size until markJunkCleaned removes it.
            preferences.edit().putInt(GARBAGE_SIZE, size).apply()
        }
        // apply updates the in-memory preferences at once, so the value just written is read back
        // here.
        return preferences.getInt(GARBAGE_SIZE, 0)
    }
}
