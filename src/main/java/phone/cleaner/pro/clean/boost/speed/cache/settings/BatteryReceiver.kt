package phone.cleaner.pro.clean.boost.speed.cache.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.MutableLiveData
import phone.cleaner.pro.clean.boost.speed.cache.CleanerApp

class BatteryReceiver : BroadcastReceiver() {

    // Battery percent and the time it is estimated to last
    class BatteryLevel(val level: Int, val hours: Int, val minutes: Int)

    val levelData = MutableLiveData<BatteryLevel>()

    override fun onReceive(context: Context, intent: Intent) {
        levelData.postValue(levelOf(intent))
    }

    // Reads the last battery broadcast again, e.g. after a saving mode was set
    fun refreshBatteryInfo() {
        CleanerApp.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.let { levelData.postValue(levelOf(it)) }
    }

    private fun levelOf(intent: Intent): BatteryLevel {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        val minutes = level * FULL_CHARGE_MINUTES / 100
        return BatteryLevel(level, minutes / 60, minutes % 60)
    }

    companion object {
        // How long a full battery lasts in ordinary use
        private const val FULL_CHARGE_MINUTES = 24 * 60

        private val instance = BatteryReceiver()

        fun getInstance(): BatteryReceiver = instance
    }
}
