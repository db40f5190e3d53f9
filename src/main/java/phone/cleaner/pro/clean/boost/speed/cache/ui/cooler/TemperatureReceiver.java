/*
 * Copies the battery temperature from each battery-change broadcast into the shared
 * TemperatureConfig, in degrees Celsius.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import kotlin.jvm.internal.Intrinsics;

import phone.cleaner.pro.clean.boost.speed.cache.settings.TemperatureConfig;

final class TemperatureReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A reading of 315 becomes 31.5, because the float cast keeps the fraction; a broadcast
        // without the extra stores 0.
        Intrinsics.checkNotNullParameter(intent, "intent");

        // The battery reports tenths of a degree.
        TemperatureConfig.INSTANCE.setTemperature((float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10);
    }
}
