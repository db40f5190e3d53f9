/*
 * Runs a timed boost screen: onCreate prepares ads, fills a list with three uppercased step labels
 * and launches a coroutine tied to the activity lifecycle. That coroutine advances the list
 * adapter on a fixed timer, records the boost time, stops the animation and requests an
 * interstitial ad. The screen closes when the ad is dismissed, or on any later resume once
 * boostDone is set.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.booster

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.ActionAdapter
import java.util.Locale

class BoosterActivity : AppCompatActivity(R.layout.booster_activity), AdsDelegate {
    /**
     * Each access looks the view up again, so these work only once the layout passed to the
     * constructor has been set during onCreate.
     */
    private val rv_actions get() = findViewById<RecyclerView>(R.id.rv_actions)
    private val animation_view get() = findViewById<LottieAnimationView>(R.id.animation_view)

    private var adapter: ActionAdapter? = null
    private var boostDone = false

    private fun setupActions() {
        adapter = ActionAdapter(
            listOf(
                getString(R.string.scanning).uppercase(Locale.getDefault()),
                getString(R.string.boosting).uppercase(Locale.getDefault()),
                getString(R.string.optimizing).uppercase(Locale.getDefault())
            )
        )
        rv_actions.layoutManager = LinearLayoutManager(this)
        rv_actions.adapter = adapter
    }

    private fun startBoost() {
        lifecycleScope.launch {
            // Five ticks of 1600 ms put the finish about 8000 ms after launch; if the activity is
            // destroyed first, the scope cancels the coroutine and no boost time is recorded.
            repeat(5) {
                delay(1600)
                adapter?.advance()
            }
            PrefsManager.updateBoostTime()
            // Set before the ad is requested so that onResume can close the screen after the
            // boost.
            boostDone = true
            animation_view.apply {
                pauseAnimation()
                cancelAnimation()
            }
            AdsManager.showInterstitial(this@BoosterActivity)
        }
    }

    override fun onAdDismissed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdsManager.setup(this, "ca-app-pub-0000000000000000/0000000000")
        // The adapter must exist before startBoost, whose ticks call advance on it.
        setupActions()
        startBoost()
    }

    override fun onResume() {
        super.onResume()
        if (boostDone) {
            onAdDismissed()
        }
    }

    companion object {
        private var active = false

        fun setActive(value: Boolean) {
            active = value
        }
    }
}
