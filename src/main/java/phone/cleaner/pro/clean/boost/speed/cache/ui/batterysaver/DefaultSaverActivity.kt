/*
 * Restores the device to normal mode. It first checks for permission to write system settings and,
 * if that is missing, asks for it through the system settings screen or a runtime request. Whether
 * access is granted up front in onCreate or later in either callback, enableSaver runs before
 * startSaving. startSaving then waits through timed delays, updates the status text, records
 * normal mode in preferences, refreshes battery info and shows an interstitial. A refused
 * permission finishes the screen at once; otherwise it closes when the ad is dismissed or, because
 * finishOnResume is set, the next time it resumes.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.batterysaver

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
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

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

class DefaultSaverActivity : AppCompatActivity(R.layout.revert_to_normal_normal),
    AdsDelegate {

    // Set once normal mode is restored, so the screen closes when it comes back to the front
    private var finishOnResume = false

    /**
     * On API 23 (M) and later, write access is a special app setting read through canWrite. Below
     * that, the manifest permission check decides.
     */
    fun checkAndStart(context: Activity) {
        val settingsCanWrite = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.canWrite(context)
            } else {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_SETTINGS
                ) == PackageManager.PERMISSION_GRANTED
            }
            if (settingsCanWrite) {
                enableSaver()
                startSaving()
            } else {
                requestWriteSettings()
            }
        }


    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:" + packageName)
            // The result comes back in onActivityResult, which rechecks canWrite rather than
            // reading resultCode.
            startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_SETTINGS),
                CODE_WRITE_SETTINGS_PERMISSION
            )
        }
        // The toast is shown on both branches, right after the request is launched.
        ToastHelper.show(getString(R.string.allow_write_settings))
    }

    // Restores normal settings: full brightness and automatic sync
    private fun enableSaver() {
        SettingsHelper.setAutoBrightness(applicationContext, true)
        // 255 is the top of the SCREEN_BRIGHTNESS range of 0 to 255.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        ContentResolver.setMasterSyncAutomatically(true)
    }

    private fun startSaving() {
        AdsManager.setup(this, "ca-app-pub-0000000000000000/0000000000")
        // The coroutine is bound to lifecycleScope, so it is cancelled if the activity is
        // destroyed mid-wait. The text changes at about 2 s, and preferences, the ad and the
        // animation are handled at about 5 s.
        lifecycleScope.launch {
            delay(2000)
            val textView = findViewById<TextView>(R.id.rv_actions)
            textView.text = getString(R.string.saving_battery_life)
            delay(3000)
            PrefsManager.setNormalMode()
            BatteryReceiver.getInstance().refreshBatteryInfo()
            PrefsManager.setLastChosenMode("NORMAL")
            PrefsManager.setNormalMode()
            // This is set before the ad is shown, so when this screen resumes after the ad leaves
            // the foreground, onResume finishes it.
            finishOnResume = true
            AdsManager.showInterstitial(this@DefaultSaverActivity)
            setSaverLevel(1)
            // The mode is also stored as the string "0" under "mode", next to the "NORMAL" value
            // saved above.
            PrefsManager.getPreferences().edit().putString("mode", "0").apply()
            // Once the mode is saved, the animation is stopped and hidden.
            val lottieAnimationView = findViewById<LottieAnimationView>(R.id.animation_view)
            lottieAnimationView.pauseAnimation()
            lottieAnimationView.cancelAnimation()
            lottieAnimationView.visibility = View.GONE
        }
    }

    fun setSaverLevel(saverLevel: Int) {

    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }

    override fun onAdDismissed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The flag is still false on the first resume after onCreate, so the screen stays open
        // until startSaving sets it.
        if (finishOnResume) {
            onAdDismissed()
        }
    }

    /**
     * Back presses are ignored, so the screen closes only through one of the finish paths.
     */
    override fun onBackPressed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or still having no write access, finishes the screen.
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && Settings.System.canWrite(this)) {
            Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION success")
            enableSaver()
            startSaving()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAndStart(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as with a cancelled request, counts as a denial and finishes the
        // screen.
        if (requestCode == CODE_WRITE_SETTINGS_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableSaver()
            startSaving()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Both request paths share this code: the settings screen and the runtime permission
         * request.
         */
        private const val CODE_WRITE_SETTINGS_PERMISSION = 1
    }

}
