/*
 * Runs a timed CPU-cooling screen. onCreate loads the app list from AppScanner into a horizontal
 * list, builds a three-line status list, then starts two coroutines on the lifecycle scope. One
 * coroutine advances the status list three times. The other shuffles the app list once a second
 * for eight seconds, then records the cool-down, stops the Lottie animation, sets animationDone
 * and asks AdsManager to show an interstitial. onAdDismissed finishes the activity, and so does
 * the next onResume once animationDone is set; back presses are ignored.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.cpuscanner

import android.os.Bundle
import android.util.Log
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.airbnb.lottie.LottieAnimationView
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.models.AppCacheInfo
import phone.cleaner.pro.clean.boost.speed.cache.settings.AppScanner
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.TemperatureConfig
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager

class CpuScannerActivity : AppCompatActivity(R.layout.activity_cpu_scanner), AdsDelegate {
    /**
     * Set only after the eight shuffles end; onResume reads it so that coming back to this screen
     * after that point closes it.
     */
    private var animationDone = false
    private lateinit var apps: List<AppCacheInfo>
    /**
     * Created in onCreate before setupActions attaches it; the shuffle loop reaches it through a
     * safe call.
     */
    private var actionAdapter: CpuAppsAdapter? = null
    private lateinit var textAdapter: BatteryItemAdapter

    private fun markCooled() {
        PrefsManager.markCpuCooled()
    }

    private fun setupActions() {
        findViewById<RecyclerView>(ViewIds.rv_actions).apply {
            layoutManager = LinearLayoutManager(
                this@CpuScannerActivity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = actionAdapter
            itemAnimator = SlideInUpAnimator(OvershootInterpolator(1.0f))
        }
        findViewById<RecyclerView>(ViewIds.rv_actions).computeHorizontalScrollExtent()
    }

    private fun setupTextList() {
        // Three lines in display order: scanning, cooling, then the cooled-to line with
        // TemperatureConfig.temperature passed as its format argument, so a temperature of 32 is
        // formatted in as "32".
        textAdapter = BatteryItemAdapter(
            arrayListOf(
                R.string.scanning_cpu,
                R.string.cpu_cooling,
            ).map { getString(it) }.toMutableList()
                .also {
                    it.add(
                        getString(
                            R.string.cooled_cpu_to,
                            TemperatureConfig.temperature.toString()
                        )
                    )
                    Log.e("!!!", "Strings = $it")
                }
        )
        findViewById<RecyclerView>(ViewIds.rv_text_actions).apply {
            layoutManager = LinearLayoutManager(this@CpuScannerActivity)
            adapter = textAdapter
        }
    }

    private fun startCooling() {
        lifecycleScope.launch {
            repeat(3) { index ->
                delay(TimeUnit.SECONDS.toMillis(8) / 3)
                textAdapter.advance()
            }
        }
        lifecycleScope.launch {
            repeat(8) {
                delay(1000)
                // lifecycleScope runs on the main thread, so runOnUiThread runs this block at
                // once.
                runOnUiThread {
                    actionAdapter?.shuffleApps()
                }
            }

            // Reached only after all eight shuffles, about eight seconds after onCreate; if the
            // activity is destroyed sooner the scope is cancelled and none of this runs.
            AppScanner.onCoolingFinished()
            markCooled()

            findViewById<LottieAnimationView>(ViewIds.animation_view).run {
                pauseAnimation()
                cancelAnimation()
                animationDone = true
            }
            AdsManager.showInterstitial(this@CpuScannerActivity)
        }
    }

    override fun onAdDismissed() {
        finish()
    }

    /**
     * Does not call super, so the back button has no effect on this screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apps = AppScanner.getApps(this)
        actionAdapter = CpuAppsAdapter(apps.toMutableList())
        AdsManager.setup(
            this@CpuScannerActivity,
            "YOUR_CPU_SCANNER_AD_UNIT_ID"
        )
        // Must run before startCooling, because the first coroutine calls advance on the lateinit
        // textAdapter.
        setupTextList()
        setupActions()
        startCooling()
    }

    /**
     * Once the cooling loop has finished, returning here closes the screen through onAdDismissed.
     */
    override fun onResume() {
        super.onResume()
        if (animationDone) {
            onAdDismissed()
        }
    }
}
