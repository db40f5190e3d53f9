package phone.cleaner.pro.clean.boost.speed.cache

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.cleaner.pro.clean.boost.speed.cache.settings.AppScanner
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.booster.BoosterActivity
import phone.cleaner.pro.clean.boost.speed.cache.ui.booster.BoosterFragment

@RunWith(RobolectricTestRunner::class)
class BoosterTest {

    @Test
    fun optimizeBoostsThePhone() {
        val controller = launchMain()
        val main = controller.get()
        val tab = main.tab<BoosterFragment>()

        // Before boosting the usage is moved 70% of the way towards the total
        val totalMb = AppScanner.totalMemoryKb() / 1024.0
        val usedMb = AppScanner.usedMemoryMb()
        val shownMb = usedMb + (totalMb - usedMb) * 0.7
        val percent = tab.text(R.id.tv_usage_percents).removeSuffix("%").toInt()
        // Two points of slack cover rounding and memory changing between reads.
        assertTrue("$percent%", abs(percent - (shownMb / totalMb * 100).toInt()) <= 2)
        val (usedGb, totalGb) = Regex("""(\d+\.\d\d) GB / ([\d.]+) GB""").matchEntire(tab.text(R.id.tv_usage_mb))!!.destructured
        assertTrue(usedGb, abs(usedGb.toDouble() - shownMb / 1024) < 0.1)
        // "#.##" trims zeros: 4096 MB gives "4", 3814.7 MB gives "3.73".
        assertEquals(DecimalFormat("#.##").format(totalMb / 1024), totalGb)
        assertEquals("Device is overloaded", tab.text(R.id.tv_info))
        assertEquals("Optimize", tab.text(R.id.optbutton))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tl_tabs).visibility)

        tab.click(R.id.optbutton)
        val booster = opened(main, BoosterActivity::class.java).get()
        // Three steps of 1600 ms each, plus 100 ms to spare.
        idle(3 * 1600 + 100)
        val rows = booster.findViewById<RecyclerView>(R.id.rv_actions)
        val shown = (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("SCANNING", "BOOSTING", "OPTIMIZING"), shown.map { it.text(R.id.tv_action) })
        assertTrue(shown.all { it.alpha == 1f })
        // Two more steps before the boost is recorded and the screen closes.
        idle(2 * 1600)
        assertTrue(PrefsManager.isBoostered)
        assertTrue(booster.isFinishing)

        controller.comeBack()
        assertEquals("Optimized", tab.text(R.id.optbutton))
        assertEquals("Your phone is boosted", tab.text(R.id.tv_info))
        tab.click(R.id.optbutton)
        assertEquals("Phone is already optimized", ShadowToast.getTextOfLatestToast())
    }
}
