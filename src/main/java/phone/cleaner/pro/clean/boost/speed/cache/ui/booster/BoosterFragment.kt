/*
 * Shows a memory-usage screen built from AppScanner's total and used memory, whose shown usage
 * depends on PrefsManager.isBoostered. When the view is created, and again when a screen it
 * started returns a result, startUsageAnimations computes one usage percent. It drives a percent
 * counter, a gigabyte readout and an arc chart from that percent. It also rewires the optimize
 * button and status text from the boost flag. When not boosted, the button opens BoosterActivity
 * and hides itself until onResume or the returned result shows it again; when boosted, it only
 * shows a toast.
 */
package phone.cleaner.pro.clean.boost.speed.cache.ui.booster

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.hookedonplay.decoviewlib.DecoView
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent
import java.text.DecimalFormat
import kotlin.math.roundToLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import phone.cleaner.pro.clean.boost.speed.cache.R
import phone.cleaner.pro.clean.boost.speed.cache.settings.AppScanner
import phone.cleaner.pro.clean.boost.speed.cache.util.TitleFragment
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.ToastHelper
import phone.cleaner.pro.clean.boost.speed.cache.ads.AdsDelegate
import phone.cleaner.pro.clean.boost.speed.cache.ui.MainActivity

/**
 * Nearly every method reaches widgets through requireView(), so it must run while the fragment's
 * view exists. The animation callbacks catch and drop any exception, so one firing after the view
 * is gone changes nothing.
 */
class BoosterFragment : Fragment(R.layout.fragment_booster), TitleFragment, AdsDelegate {

    override fun getIconRes(): Int = R.drawable.menu_booster_selector
    override fun getTitle(): Int = R.string.phone_booster


    /**
     * Nothing runs if the fragment has no activity. The listener set here for the not-boosted case
     * is set again by updateBoostStatus, which always runs afterwards and covers both states.
     */
    private fun setupOptimizeButtonOnUiThread() {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (!PrefsManager.isBoostered) {
                    requireView().findViewById<Button>(R.id.optbutton)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                openBoosterActivity()
                            }
                        })
                }
                updateBoostStatus()
            }
        })

    }

    /**
     * AppScanner gives kilobytes, so dividing by 1024.0 yields megabytes, e.g. 4194304 KB becomes
     * 4096.0 MB.
     */
    private fun getTotalMemoryMb(): Double =
        AppScanner.totalMemoryKb() / 1024.0


    /**
     * Returns megabytes. Example before boosting: total 4096 and used 2000 give free 2096; 2000 +
     * 2096 * 0.7 = 3467.2 rounds to 3467. Once boosted, the raw AppScanner value is returned
     * unchanged.
     */
    private fun getUsedMemory(): Long {
        var currentUsedMemory = AppScanner.usedMemoryMb()

        // Before boosting, the shown usage is moved 70% of the way towards the total
        if (!PrefsManager.isBoostered) {
            val minFree = getTotalMemoryMb() - currentUsedMemory
            currentUsedMemory = (currentUsedMemory + minFree * 0.7).roundToLong()
        }

        return currentUsedMemory
    }

    private fun getUsagePercent(): Int {

        // Values stay fractional until the final truncation: 3467 / 4096 * 100 = 84.64, which
        // toInt() turns into 84.
        val percentUsed: Double = getUsedMemory() / getTotalMemoryMb() * 100

        return percentUsed.toInt()
    }

    /**
     * Picks a random whole number from the band holding the percent. Any percent outside 0..90,
     * including a negative one, falls to 3800..4000; for example, 84 picks from 3500..3799.
     */
    private fun randomMemoryForPercent(percent: Int): Int {
        return when (percent) {
            in 0..10 -> 100..499
            in 11..20 -> 500..999
            in 21..30 -> 1000..1499
            in 31..40 -> 1500..1799
            in 41..50 -> 1800..2199
            in 51..60 -> 2200..2499
            in 61..70 -> 2500..2999
            in 71..80 -> 3000..3499
            in 81..90 -> 3500..3799
            else -> 3800..4000
        }.random()
    }

    private fun startUsageAnimations() {
        // Computed once so the counter and the arc show the same figure even if memory readings
        // change while they run.
        val usagePercent: Int = getUsagePercent()
        scheduleUiSetup()


        // Counts the percent text up from 1 to usagePercent in one coroutine tied to the
        // fragment's lifecycleScope, so it stops when the fragment is destroyed.
        lifecycleScope.launch {
            val max = randomMemoryForPercent(usagePercent)
            var text = 0
            val step = max / usagePercent
            for (i in 1..usagePercent) {
                text += step
                // Integer division spreads about 2.5 s over the steps; with 84 each pause is 2500
                // / 84 = 29 ms, about 2.4 s in all.
                delay((2500 / usagePercent).toLong())
                try {
                    @SuppressLint("SetTextI18n")
                    requireView().findViewById<TextView>(R.id.tv_usage_percents).text = "${i}%"
                } catch (_: Exception) {
                }
            }
        }

        lifecycleScope.launch {
            // Converts megabytes to gigabytes, so 3467 MB becomes about 3.386.
            val max = getUsedMemory().toFloat() / 1024
            val df = DecimalFormat("#.##")
            val valueAnimator = ValueAnimator.ofFloat(0f, max)
            valueAnimator.duration = 1500
            // Each frame reads the view again, so a later layout stays correct. With 3467 MB used
            // of 4096 MB, the final text is "3.39 GB / 4 GB", because "#.##" drops the trailing
            // zeros of 4.0.
            valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    try {
                        @SuppressLint("SetTextI18n")
                        requireView().findViewById<TextView>(R.id.tv_usage_mb).text =
                            String.format("%.2f", animation.animatedValue) + " GB / " + df.format(
                                getTotalMemoryMb() / 1024
                            ) + " GB"

                    } catch (_: Exception) {
                    }
                }
            })
            valueAnimator.start()
        }
        setupDecoArcView(usagePercent)
    }

    /**
     * Uses request code 0; onActivityResult reruns the whole readout for any result, whatever its
     * code.
     */
    private fun openBoosterActivity() {
        startActivityForResult(
            Intent(
                requireContext(),
                BoosterActivity::class.java
            ), 0
        )
        // Hides the button while BoosterActivity is open; onResume and updateBoostStatus make it
        // visible again.
        setOptimizeButtonEnabled(false)
    }

    /**
     * Sets both the listener and the texts in each branch, so it can be called repeatedly when the
     * boost flag changes. It also re-enables MainActivity's tabs. The percent text jumps straight
     * to the final figure here, even if the counting coroutine is still running.
     */
    private fun updateBoostStatus() {
        setOptimizeButtonEnabled(true)
        MainActivity.setTabsEnabled(true)
        if (PrefsManager.isBoostered) {
            requireView().findViewById<Button>(R.id.optbutton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val message: String = getString(R.string.phone_is_already_optimized)
                        ToastHelper.show(message)
                    }
                })
            requireView().findViewById<Button>(R.id.optbutton).text = getString(R.string.optimized)
            requireView().findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.your_phone_is_boosted)
            requireView().findViewById<TextView>(R.id.tv_info)
                .setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        } else {
            requireView().findViewById<Button>(R.id.optbutton)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openBoosterActivity()
                    }
                })
            requireView().findViewById<TextView>(R.id.tv_info).text =
                getString(R.string.device_is_overloaded)
            requireView().findViewById<TextView>(R.id.tv_info)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRed))
            requireView().findViewById<Button>(R.id.optbutton)
                .setText(R.string.optimize)
        }
        // Calls getUsagePercent afresh, so after boosting it shows the raw, unadjusted usage.
        requireView().findViewById<TextView>(R.id.tv_usage_percents).text = "${getUsagePercent()}%"
        requireView().findViewById<TextView>(R.id.tv_text_status).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_center).visibility = View.VISIBLE
    }

    /**
     * Checks the nullable view first, so unlike the other methods it does nothing, rather than
     * throwing, when the view is gone.
     */
    private fun setOptimizeButtonEnabled(enabled: Boolean) {
        if (view?.findViewById<Button>(R.id.optbutton) != null) {
            if (enabled) {
                requireView().findViewById<Button>(R.id.optbutton).isFocusable = true
                requireView().findViewById<Button>(R.id.optbutton).isClickable = true
                requireView().findViewById<Button>(R.id.optbutton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.optbutton).isFocusable = false
                requireView().findViewById<Button>(R.id.optbutton).isClickable = false
                requireView().findViewById<Button>(R.id.optbutton).visibility = View.INVISIBLE
            }
        }
    }


    private fun scheduleUiSetup() {
        setupOptimizeButtonOnUiThread()
    }

    private fun setupDecoArcView(value: Int) {
        // Clears earlier series so repeated runs do not stack arcs on the chart.
        requireView().findViewById<DecoView>(R.id.dynamicArcView).deleteAll()
        val colorBg = Color.parseColor("#105EBA")
        val blue = SeriesItem.Builder(colorBg)
        // The background series starts full at 100 of 100; the second series starts at 0 and is
        // the only one that moves.
        blue.setRange(0f, 100f, 100f)
        blue.setInterpolator(AccelerateInterpolator())
        val blueIndex: Int = requireView().findViewById<DecoView>(R.id.dynamicArcView).addSeries(blue.build())

        val colorMain = Color.parseColor("#18EB86")
        val green = SeriesItem.Builder(colorMain)
        green.setRange(0f, 100f, 0f)
        green.setInterpolator(AccelerateInterpolator())
        val greenIndex: Int = requireView().findViewById<DecoView>(R.id.dynamicArcView).addSeries(green.build())

        requireView().findViewById<DecoView>(R.id.dynamicArcView).addEvent(
            DecoEvent.Builder(
                DecoEvent.EventType.EVENT_SHOW,
                true
            )
                .setDelay(300)
                .setDuration(300)
                .setListener(object :
                    DecoEvent.ExecuteEventListener {
                    override fun onEventStart(decoEvent: DecoEvent) {}
                    override fun onEventEnd(decoEvent: DecoEvent) {}
                })
                .build()
        )
        requireView().findViewById<DecoView>(R.id.dynamicArcView).addEvent(
            DecoEvent.Builder(
                DecoEvent.EventType.EVENT_SHOW,
                true
            )
                .setDelay(100)
                .setDuration(100)
                .setListener(object :
                    DecoEvent.ExecuteEventListener {
                    override fun onEventStart(decoEvent: DecoEvent) {}
                    override fun onEventEnd(decoEvent: DecoEvent) {}
                })
                .build()
        )

        // Moves the second series to the usage percent after 1000 ms over 2500 ms, roughly
        // matching the text counter's 2.5 s. The event is aimed with greenIndex; blueIndex is only
        // kept, not used.
        requireView().findViewById<DecoView>(R.id.dynamicArcView).addEvent(
            DecoEvent.Builder(value.toFloat())
                .setIndex(greenIndex)
                .setDelay(1000)
                .setDuration(2500)
                .setListener(object : DecoEvent.ExecuteEventListener {
                    override fun onEventStart(decoEvent: DecoEvent) {}
                    override fun onEventEnd(decoEvent: DecoEvent) {}
                })
                .build()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reruns the readout after BoosterActivity returns, which also resets the button through
        // scheduleUiSetup.
        startUsageAnimations()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the status each time the fragment is shown and re-enables the button hidden by
        // openBoosterActivity. It then calls BoosterActivity.setActive(true).
        updateBoostStatus()
        setOptimizeButtonEnabled(true)
        BoosterActivity.setActive(true)
    }

    override fun onAdLoaded() = super.onAdLoaded()

    override fun onAdDismissed() {

    }

    override fun onAdOpened() = super.onAdOpened()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first run of the readout, once the layout exists for requireView().
        startUsageAnimations()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
