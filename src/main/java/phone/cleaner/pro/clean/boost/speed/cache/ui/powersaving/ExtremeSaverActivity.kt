/*
 * Puts the device into an extreme power-saving mode once it may change system settings. It turns
 * off automatic brightness, sets brightness to 20 and turns off master sync. It then steps the
 * action list once a second for five seconds, saves the mode in PrefsManager, refreshes battery
 * info and shows an interstitial ad. The permission arrives by one of two paths: a system settings
 * screen on Android M and later, which replies through onActivityResult, or a runtime request on
 * older versions, which replies through onRequestPermissionsResult. Denial on either path finishes
 * the activity. pendingFinish ties the end of the sequence to onResume and onAdDismissed.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.powersaving

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.SettingsHelper
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.BatteryReceiver
import phone.cleaner.pro.clean.boost.speed.cache.ui.ActionAdapter

class ExtremeSaverActivity : AppCompatActivity(R.layout.revert_to_normal), AdsDelegate {
    private var actionsAdapter: ActionAdapter? = null
    /**
     * Set once the saving sequence ends. After that, any return to this activity closes it,
     * whether or not the ad's dismissal callback arrives.
     */
    private var pendingFinish = false

    override fun onResume() {
        super.onResume()
        if (pendingFinish) {
            onAdDismissed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On the granted path startSaving runs before setupActions assigns actionsAdapter. That is
        // harmless, because the first advance waits one second and uses a null-safe call.
        checkWriteSettingsAndStart(this)
        setupActions()
    }

    private fun setupActions() {
        val actions = listOf(
            R.string.decreasing_brightness_up_to_90,
            R.string.decreasing_device_performance,
            R.string.closing_background_apps_and_sevices,
            R.string.closing_all_power_consuming
        ).map { getString(it) }

        actionsAdapter = ActionAdapter(actions)
        findViewById<RecyclerView>(R.id.rv_actions).layoutManager = LinearLayoutManager(this@ExtremeSaverActivity)
        findViewById<RecyclerView>(R.id.rv_actions).adapter = actionsAdapter
    }

    private fun startSaving() {
        AdsManager.setup(this, "ca-app-pub-0000000000000000/0000000000")

        lifecycleScope.launch {
            // Five advances one second apart, so the mode is saved about five seconds after the
            // start.
            repeat(5) {
                delay(1000)
                actionsAdapter?.advance()
            }

            PrefsManager.setLastChosenMode("EXTRA")
            PrefsManager.setExtremeMode()
            setSaverLevel(1)
            BatteryReceiver.getInstance().refreshBatteryInfo()
            pendingFinish = true
            findViewById<LottieAnimationView>(R.id.animation_view).pauseAnimation()
            findViewById<LottieAnimationView>(R.id.animation_view).cancelAnimation()

            AdsManager.showInterstitial(this@ExtremeSaverActivity)
        }
    }

    /**
     * On M and later WRITE_SETTINGS is granted on a system screen, not in a dialog, so the outcome
     * is read in onActivityResult. Older versions use the runtime request handled in
     * onRequestPermissionsResult. The toast is shown in both cases.
     */
    private fun requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    .setData(Uri.parse("package:$packageName")), CODE_WRITE_SETTINGS_PERMISSION
            )
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_SETTINGS), CODE_WRITE_SETTINGS_PERMISSION
            )
        }
        ToastHelper.show(getString(R.string.allow_write_settings))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && grantResults.get(
                0
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Brightness is set after automatic brightness is switched off. The value 20 is on the
            // system 0..255 scale.
            SettingsHelper.setAutoBrightness(applicationContext, false)
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20
            )
            ContentResolver.setMasterSyncAutomatically(false)
            startSaving()
        } else {
            finish()
        }
    }

    /**
     * When writing is already allowed, the saving sequence starts at once and the settings are
     * applied right after. Otherwise the permission is requested, and the sequence starts from one
     * of the result callbacks.
     */
    fun checkWriteSettingsAndStart(context: Activity) {
        val canWrite: Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.System.canWrite(context) else ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_SETTINGS
            ) == PackageManager.PERMISSION_GRANTED
        if (canWrite) {
            startSaving()
            SettingsHelper.setAutoBrightness(applicationContext, false)
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20
            )
            ContentResolver.setMasterSyncAutomatically(false)
        } else {
            requestWriteSettingsPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code from the settings screen does not show a grant, so canWrite is checked
        // again. Any other outcome closes the activity.
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {
            Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION success")
            SettingsHelper.setAutoBrightness(applicationContext, false)
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS, 20
            )
            SettingsHelper.setAutoBrightness(this, false)
            ContentResolver.setMasterSyncAutomatically(false)
            startSaving()
        } else {
            finish()
        }
    }

    /**
     * Back presses are ignored. The activity ends only through finish(), on denial or when the ad
     * flow ends.
     */
    override fun onBackPressed() {
    }

    override fun onAdDismissed() {
        Log.d("wow111", "wow")
        finish()
    }

    fun setSaverLevel(saverLevel: Int) {
    }

    companion object {
        /**
         * One request code is shared by the settings-screen path and the runtime-permission path.
         */
        private const val CODE_WRITE_SETTINGS_PERMISSION = 1
    }
}
