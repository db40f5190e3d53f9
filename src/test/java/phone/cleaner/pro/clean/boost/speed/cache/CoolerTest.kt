package phone.cleaner.pro.clean.boost.speed.cache

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager
import phone.cleaner.pro.clean.boost.speed.cache.settings.PrefsManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.cooler.CoolerFragment
import phone.cleaner.pro.clean.boost.speed.cache.ui.cpuscanner.CpuScannerActivity

@RunWith(RobolectricTestRunner::class)
class CoolerTest {

    @Test
    fun coolDownCoolsTheCpu() {
        installApps(3)
        // Temperature is in tenths: 385 is 38.5°C, shown as 46.5°C before cooling.
        sendBatteryBroadcast(50, 100, temperature = 385)
        val controller = launchMain(2)
        val tab = controller.get().tab<CoolerFragment>()
        assertEquals("46.5°C", tab.text(R.id.tv_tamp))
        assertEquals("Apps causing cooling problems", tab.text(R.id.txt_label_fix))
        assertEquals("Cool down", tab.text(R.id.coolbutton))
        val apps = tab.findViewById<RecyclerView>(R.id.rv_apps)
        // Every installed app is listed; holds while the count stays under AppScanner's cap of 60.
        assertEquals(app.packageManager.getInstalledApplications(0).size, apps.adapter!!.itemCount)
        assertEquals(View.VISIBLE, apps.visibility)

        tab.click(R.id.coolbutton)
        val scanner = opened(controller.get(), CpuScannerActivity::class.java).get()
        // The three scanner steps take just over 8 seconds.
        idle(8100)
        val rows = scanner.findViewById<RecyclerView>(R.id.rv_text_actions)
        val shown = (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
        // After cooling, the battery temperature itself is shown, without the 8° added before.
        assertEquals(listOf("Scanning CPU", "CPU cooling", "Cooled CPU to 38.5°C"), shown.map { it.text(R.id.tv_action) })
        assertTrue(shown.all { it.alpha == 1f })
        assertTrue(PrefsManager.isCooled())
        assertTrue(scanner.isFinishing)

        controller.comeBack()
        assertEquals("38.5°C", tab.text(R.id.tv_tamp))
        assertEquals("Cooled", tab.text(R.id.coolbutton))
        assertEquals("CPU temperature is good", tab.text(R.id.txt_label_fix))
        // INVISIBLE, not GONE, so the list keeps its place in the layout.
        assertEquals(View.INVISIBLE, apps.visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.txt_no_apps).visibility)
        tab.click(R.id.coolbutton)
        assertEquals("CPU temperature is already normal", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appListIsBackWhenATabIsRebuilt() {
        installApps(3)
        val main = launchMain(2).get()
        // Removing the ads rebuilds the tabs: each tab's view is made anew
        BillingManager.client.reportPurchase("no_ads_year_7days_free")
        main.findViewById<ViewPager>(R.id.vp_navigation).currentItem = 2
        idle(100)
        val apps = main.tab<CoolerFragment>().findViewById<RecyclerView>(R.id.rv_apps)
        assertEquals(app.packageManager.getInstalledApplications(0).size, apps.adapter!!.itemCount)
        // A layout manager shows the rebuilt list was set up again, not only given data.
        assertNotNull(apps.layoutManager)
    }
}
