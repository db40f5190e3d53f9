package phone.cleaner.pro.clean.boost.speed.cache.settings

import android.app.ActivityManager
import android.content.Context
import android.provider.Settings
import phone.cleaner.pro.clean.boost.speed.cache.CleanerApp

object SettingsHelper {
    // Switches the screen brightness between automatic and manual
    fun setAutoBrightness(context: Context, enabled: Boolean) {
        Settings.System.putInt(
            context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS_MODE,
            if (enabled) Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            else Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        )
    }

    // Kills the background processes of every other installed app
    fun stopBackgroundProcesses() {
        val context = CleanerApp.context
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (app in context.packageManager.getInstalledApplications(0)) {
            if (app.packageName != context.packageName) {
                activityManager.killBackgroundProcesses(app.packageName)
            }
        }
    }
}
