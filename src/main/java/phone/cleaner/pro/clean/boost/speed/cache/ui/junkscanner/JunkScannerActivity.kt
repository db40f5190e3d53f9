/*
 * Plays a junk-scan screen over the first 50 or fewer installed applications. Each app's sourceDir
 * is shown in a text view, with a random pause of 50 to 149 ms between apps. After the last one,
 * the screen records the clean in PrefsManager, stops the Lottie animation and asks AdsManager for
 * an interstitial. A second coroutine changes the caption to the cleaning string after 1.5
 * seconds. A companion flag marks the screen as running from onCreate, and the intent extras are
 * kept so their "junk" string is written into saved state.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.junkscanner

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.resources.ids.ViewIds
import com.airbnb.lottie.LottieAnimationView
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager

class JunkScannerActivity : AppCompatActivity(R.layout.activity_junk_scanner), AdsDelegate {

    private var savedState: Bundle? = null
    private var installedApps: List<ApplicationInfo> = emptyList()
    private var finishOnResume = false

    fun getInstalledApps(): List<ApplicationInfo> {
        return installedApps
    }

    private fun markCleaned() {
        PrefsManager.markJunkCleaned()
    }

    private fun startMainAnimation() {
        installedApps = packageManager.getInstalledApplications(0)
        // Capping at 50 bounds the loop: at 50 to 149 ms per step the scan lasts roughly 2.5 to
        // 7.5 seconds.
        if (installedApps.size > 50) {
            installedApps = installedApps.subList(0, 50)
        }
        lifecycleScope.launch {
            // A failure while setting the text is caught and ignored, so the loop still reaches
            // markCleaned.
            repeat(getInstalledApps().size) { index ->
                try {
                    findViewById<TextView>(ViewIds.rv_actions).text =
                        getInstalledApps()[index].sourceDir
                } catch (e: Exception) {
                }
                delay(Random.nextLong(50, 150))
            }
            markCleaned()
            findViewById<LottieAnimationView>(ViewIds.animation_view).run {
                pauseAnimation()
                Log.d("!!!!!", "ITUSABLEALLOK")
                cancelAnimation()
            }
            AdsManager.showInterstitial(this@JunkScannerActivity)
        }
        lifecycleScope.launch {
            delay(1500)
            findViewById<TextView>(ViewIds.txt).text = getString(R.string.cleaning)
        }
    }

    override fun onAdDismissed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the companion flag; in this class only setRunning can change it back.
        running = true
        // Starts as the launch extras, which can be null; onRestoreInstanceState later replaces it
        // with the restored bundle.
        savedState = intent.extras
        AdsManager.setup(
            this@JunkScannerActivity,
            "YOUR_JUNK_SCANNER_AD_UNIT_ID"
        )
        startMainAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Needs savedState to be non-null, meaning the activity was started with extras or
        // restored from saved state. Otherwise the !! throws.
        outState.putString(
            "junk", savedState!!.getString("junk")
        )
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        savedState = savedInstanceState
    }

    override fun onResume() {
        super.onResume()
        if (finishOnResume) {
            onAdDismissed()
        }
    }

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance for the life of the
         * process.
         */
        private var running: Boolean = false
        fun isRunning(): Boolean {
            return running
        }

        fun setRunning(isRunning: Boolean) {
            running = isRunning
        }
    }
}
