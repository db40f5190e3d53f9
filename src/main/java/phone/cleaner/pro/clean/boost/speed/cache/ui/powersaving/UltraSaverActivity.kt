/*
 * Applies an ultra power-saving mode. When the screen opens it checks whether it may change system
 * settings. If it may, it sets a fixed screen brightness, turns automatic brightness off and
 * starts a timed countdown. If it may not, it asks for that access and continues the same path
 * from the result callbacks, or finishes when refused. The countdown steps through the action
 * list, then records the mode, refreshes battery info, stops background processes and shows an
 * interstitial ad, after which the activity closes.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.airbnb.lottie.LottieAnimationView

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.settings.BatteryReceiver
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.SettingsHelper
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.ActionAdapter

class UltraSaverActivity : AppCompatActivity(R.layout.revert_to_normal), AdsDelegate {
    /**
     * Looked up on every access rather than cached, so it must only be read once the layout from
     * the constructor has been set in onCreate.
     */
    private val rv_actions get() = findViewById<RecyclerView>(R.id.rv_actions)
    private val animation_view get() = findViewById<LottieAnimationView>(R.id.animation_view)

    /**
     * Stays null until setupActionList runs; the countdown uses a safe call, so steps taken while
     * it is null are skipped.
     */
    private var adapter: ActionAdapter? = null
    /**
     * Set only at the end of the countdown, just before the interstitial is shown, so that
     * returning to this activity after the ad closes it.
     */
    private var finishOnResume = false
    
    override fun onAdDismissed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The countdown waits a second before its first adapter call, so building the list after
        // this call still sets adapter before it is used.
        checkWriteSettingsAndStart(this)
        setupActionList()
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) onAdDismissed()
    }

    private fun setupActionList() {
        val actions = mutableListOf<Int>().apply {
            add(R.string.decreasing_brightness_up_to_80)
            add(R.string.decreasing_device_performance)
            add(R.string.closing_background_apps_and_sevices)
            add(R.string.closing_system_sevices_like_bluetooth_screen_sync)
        }
        // The resource ids are resolved to text here; ActionAdapter receives strings in the order
        // they were added.
        adapter = ActionAdapter(actions.map { getString(it) })
        rv_actions.layoutManager = LinearLayoutManager(this)
        rv_actions.adapter = adapter
    }

    fun checkWriteSettingsAndStart(context: Activity) {
        // From API 23 writing system settings is a special access checked with canWrite; older
        // versions use the ordinary permission check.
        val canWrite = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED
        }

        // The same three steps also run from onActivityResult or onRequestPermissionsResult once
        // access is granted.
        if (canWrite) {
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 30)
            SettingsHelper.setAutoBrightness(context, false)
            startCountdown()
        } else requestWriteSettings()
    }

    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package URI opens the settings page for this app, and request code 1 is what
            // both result callbacks test for.
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:${packageName}")
            }
            @Suppress("DEPRECATION")
            startActivityForResult(intent, 1)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_SETTINGS), 1)
        }
        ToastHelper.show(getString(R.string.allow_write_settings))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or access still missing after returning from settings, closes
        // the screen without applying the mode.
        if (requestCode == 1 && Settings.System.canWrite(this)) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 30)
            SettingsHelper.setAutoBrightness(this, false)
            startCountdown()
        } else finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant through the runtime permission dialog leads to the same brightness change and
        // countdown as the settings path.
        if (requestCode == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 30)
            SettingsHelper.setAutoBrightness(this, false)
            startCountdown()
        } else finish() // Just finish if denied
    }

    private fun startCountdown() {
        AdsManager.setup(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        // lifecycleScope cancels this coroutine if the activity is destroyed, so a screen closed
        // mid-countdown skips every remaining step.
        lifecycleScope.launch {
            // Advance the action list once per second, five steps in total
            repeat(5) { 
                // Each step waits before advancing, so about five seconds pass before any mode
                // changes below are applied.
                delay(1000)
                adapter?.advance()
            }
            PrefsManager.setLastChosenMode("ULTRA")
            BatteryReceiver.getInstance().refreshBatteryInfo()
            SettingsHelper.stopBackgroundProcesses()
            PrefsManager.setUltraMode()

            val view: LottieAnimationView = animation_view
            view.pauseAnimation()
            view.cancelAnimation()

            PrefsManager.setUltraMode()

            // Set before the ad is shown, so the next onResume ends the activity even if
            // onAdDismissed is never called.
            finishOnResume = true
            AdsManager.showInterstitial(this@UltraSaverActivity)
            onSaverStep(1)
        }
    }

    fun onSaverStep(step: Int) {
    }


}
