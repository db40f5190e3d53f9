package phone.cleaner.pro.clean.boost.speed.cache.settings

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import java.io.File
import phone.cleaner.pro.clean.boost.speed.cache.models.AppCacheInfo

/**
 * Installed-app list and memory figures read from /proc/meminfo.
 */
object AppScanner {
    private const val APP_LIMIT = 60

    // The apps kept for the CPU scanner
    private val apps = ArrayList<AppCacheInfo>()

    fun scanApps(context: Context, limit: Int): List<ApplicationInfo> =
        context.packageManager.getInstalledApplications(0).take(limit)

    fun buildAppInfo(packageManager: PackageManager, packageName: String): AppCacheInfo =
        AppCacheInfo(packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0)))

    fun loadSettings(context: Context) {
        apps.clear()
        // At most 60 apps, each with its icon loaded now.
        scanApps(context, APP_LIMIT).mapTo(apps) { buildAppInfo(context.packageManager, it.packageName) }
    }

    /**
     * A copy, so a later clear never empties a list already handed out.
     */
    fun getApps(context: Context): List<AppCacheInfo> = apps.toList()

    fun onCoolingFinished() {
        // After cooling the list stays empty until loadSettings runs again.
        apps.clear()
    }

    // MemTotal, in kB as /proc/meminfo gives it
    fun totalMemoryKb(): Long = readMemInfo().getValue("MemTotal")

    // MemTotal - MemAvailable, in MB
    fun usedMemoryMb(): Long {
        val info = readMemInfo()
        // E.g. 3906250 - 1858000 = 2048250 kB, / 1024 = 2000 MB; integer division drops the rest.
        return (info.getValue("MemTotal") - info.getValue("MemAvailable")) / 1024
    }

    /**
     * "MemTotal:  3906250 kB" maps to MemTotal=3906250; an unparsable value becomes 0, and
     * getValue throws for an absent key.
     */
    private fun readMemInfo(): Map<String, Long> =
        File("/proc/meminfo").readLines().associate { line ->
            line.substringBefore(':') to (line.substringAfter(':').trim().substringBefore(' ').toLongOrNull() ?: 0L)
        }
}
