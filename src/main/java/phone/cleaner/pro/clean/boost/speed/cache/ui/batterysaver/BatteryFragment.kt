/*
 * Shows the battery saver screen. A shared battery receiver feeds level data to an observer, which
 * shows the estimated remaining time plus a bonus for the active saver mode. Three buttons open
 * the saver activities. The first onResume after onActivityCreated plays a one-off animation:
 * battery image frames and a percent counter rising to the last known level. Button backgrounds
 * follow the last chosen mode in PrefsManager, which falls back to NORMAL.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.batterysaver

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.settings.BatteryReceiver
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper
import phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving.ExtremeSaverActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving.UltraSaverActivity

class BatteryFragment : Fragment(R.layout.fragment_battery_saver), TitleFragment {
    /**
     * One shared instance from getInstance. It is registered in onActivityCreated and unregistered
     * in onDestroy.
     */
    private val batteryReceiver = BatteryReceiver.getInstance()
    /**
     * Last level written by the observer. It stays 100 until the first update and is what the
     * resume animation counts up to.
     */
    private var batteryLevel = 100
    /**
     * Set in onActivityCreated and cleared after the first onResume, so the animation plays once
     * per creation rather than on every return to the screen.
     */
    private var animateOnResume = false

    override fun getIconRes(): Int {
        return R.drawable.menu_battery_selector
    }

    override fun getTitle(): Int {
        return R.string.saving_battery_life
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        animateOnResume = true
        // Registers for ACTION_BATTERY_CHANGED on the activity, so the receiver must be
        // unregistered from the same activity, which onDestroy does.
        requireActivity().registerReceiver(
            batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        requireView().findViewById<ImageView>(R.id.btn_info).setOnClickListener {
            val msg = getString(R.string.approximate_battery_life)
            ToastHelper.show(msg)
        }

        try {
            requireView().findViewById<Button>(R.id.normal).setOnClickListener {
                val intent = Intent(requireContext(), DefaultSaverActivity::class.java)
                startActivity(intent)
            }
            requireView().findViewById<Button>(R.id.ultra).setOnClickListener {
                val intent = Intent(requireContext(), UltraSaverActivity::class.java)
                startActivity(intent)
            }
            requireView().findViewById<Button>(R.id.extra).setOnClickListener {
                val intent = Intent(requireContext(), ExtremeSaverActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tied to viewLifecycleOwner so updates stop once the view is gone. Only the first active
        // mode in the order normal, ultra, extreme adds hours (1, 3 or 6). For example, 4h 20m
        // with ultra active shows "7h 20m".
        batteryReceiver.levelData.observe(viewLifecycleOwner) { newLevel ->
            newLevel?.let {
                var hours = newLevel.hours
                if (PrefsManager.isNormalModeActive()) {
                    hours += 1
                } else if (PrefsManager.isUltraModeActive()) {
                    hours += 3
                } else if (PrefsManager.isExtremeModeActive()) {
                    hours += 6
                }

                requireView().findViewById<TextView>(R.id.tv_remainig_time).apply {
                    text = "${hours}h ${newLevel.minutes}m"
                }
                // Kept for startAnimation, which reads it on the first resume.
                batteryLevel = newLevel.level
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is ignored, so destruction continues.
        try {
            requireActivity().unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
        }

    }

    /**
     * Launches two coroutines in lifecycleScope that run side by side. One swaps the battery image
     * every 250 ms, and the other writes the percent text from 1% up to value%.
     */
    private fun startAnimation(value: Int) {
        val bodyArray = listOf(
            R.drawable.battery_charge_state_1,
            R.drawable.battery_charge_state_2,
            R.drawable.battery_charge_state_3,
            R.drawable.battery_charge_state_4,
            R.drawable.battery_charge_state_5,
            R.drawable.battery_charge_state_6,
            R.drawable.battery_charge_state_7,
            R.drawable.battery_charge_state_8,
            R.drawable.battery_charge_state_9,
        )
        lifecycleScope.launch() {
            // Number of frames to show is the tens digit of the level
            var n = value / 10
            // Dividing 100 by 10 would give 10 frames, one more than the nine drawables, so 100 is
            // capped at 9. A value of 67 shows frames 0 to 5.
            if (value == 100) {
                n = 9
            }
            for (i in 0 until n) {
                withContext(Dispatchers.Main) {
                    Log.d("wow", i.toString())
                    requireView().findViewById<ImageView>(R.id.iv_above)
                        .setImageResource(bodyArray[i])
                    delay(250L)
                }
            }
        }
        // Skips the counter for a zero level, which would otherwise divide by zero in the delay
        // below.
        if (value > 0) {
            lifecycleScope.launch() {
                if (1 > value)
                    return@launch
                else {
                    var i = 1
                    while (true) {
                        // Each step waits 1000/value ms with integer division, so the count takes
                        // about one second in total. At 50 that is 20 ms per step, and at 100 it
                        // is 10 ms.
                        delay(1000L / value)
                        requireView().findViewById<TextView>(R.id.txt_percent).text =
                            "$i%"
                        // Stops once the text reads exactly value%.
                        if (i == value) break
                        i++
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateModeButtons()
        if (animateOnResume) startAnimation(batteryLevel)
        // Cleared after the check so later resumes do not replay the animation.
        animateOnResume = false
    }

    /**
     * Highlights one mode button. NORMAL returns at once. ULTRA and EXTRA return only while that
     * mode is still active; otherwise, like the else branch, they fall through to the reset below.
     */
    private fun updateModeButtons() {
        when (PrefsManager.getLastChosenMode()) {
            "NORMAL" -> {
                requireView().findViewById<Button>(R.id.normal)
                    .setBackgroundResource(R.drawable.ic_battery_mode_normal_on)
                requireView().findViewById<Button>(R.id.ultra)
                    .setBackgroundResource(R.drawable.ic_battery_mode_ultra_off)
                requireView().findViewById<Button>(R.id.extra)
                    .setBackgroundResource(R.drawable.ic_battery_mode_extra_off)
                return
            }

            "ULTRA" -> {
                if (PrefsManager.isUltraModeActive()) {
                    requireView().findViewById<Button>(R.id.normal)
                        .setBackgroundResource(R.drawable.ic_battery_mode_normal_off)
                    requireView().findViewById<Button>(R.id.ultra)
                        .setBackgroundResource(R.drawable.ic_battery_mode_ultra_on)
                    requireView().findViewById<Button>(R.id.extra)
                        .setBackgroundResource(R.drawable.ic_battery_mode_extra_off)
                    return
                }
            }

            "EXTRA" -> {
                if (PrefsManager.isExtremeModeActive()) {
                    requireView().findViewById<Button>(R.id.normal)
                        .setBackgroundResource(R.drawable.ic_battery_mode_normal_off)
                    requireView().findViewById<Button>(R.id.ultra)
                        .setBackgroundResource(R.drawable.ic_battery_mode_ultra_off)
                    requireView().findViewById<Button>(R.id.extra)
                        .setBackgroundResource(R.drawable.ic_battery_mode_extra_on)
                    return
                }
            }

            else -> {
                requireView().findViewById<Button>(R.id.normal)
                    .setBackgroundResource(R.drawable.ic_battery_mode_normal_on)
                requireView().findViewById<Button>(R.id.ultra)
                    .setBackgroundResource(R.drawable.ic_battery_mode_ultra_off)
                requireView().findViewById<Button>(R.id.extra)
                    .setBackgroundResource(R.drawable.ic_battery_mode_extra_off)
            }
        }
        // Unknown or no longer active modes fall back to NORMAL
        PrefsManager.setLastChosenMode("NORMAL")
        // This recursion runs at most once, because the stored mode is now "NORMAL", whose branch
        // returns.
        updateModeButtons()
    }
}
