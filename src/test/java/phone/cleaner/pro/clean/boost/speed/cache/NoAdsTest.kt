package phone.cleaner.pro.clean.boost.speed.cache

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.SkuDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.cleaner.pro.clean.boost.speed.cache.ads.BillingManager
import phone.cleaner.pro.clean.boost.speed.cache.ui.noads.NoAdsFragment

@RunWith(RobolectricTestRunner::class)
class NoAdsTest {

    @Test
    fun plansShowTheirPeriodAndPrices() {
        // Index 4 selects the tab holding NoAdsFragment. tab() fails if that fragment has no view
        // yet.
        val main = launchMain(4).get()
        val tab = main.tab<NoAdsFragment>()
        // The AdView stub never loads a banner, and the test expects the ad container to be gone.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_container).visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.year_label).visibility)
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.month_label).visibility)
        // Before any product details arrive, "Loading…" stands in for the price, and the year plan
        // is the one selected.
        assertEquals(policy("Loading…", "year"), tab.text(R.id.tv_policy))

        tab.click(R.id.button_month)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.month_label).visibility)
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.year_label).visibility)
        assertEquals(policy("Loading…", "month"), tab.text(R.id.tv_policy))

        // Offering the details is what replaces "Loading…" with these prices. The ids are the ones
        // the year purchase launches below.
        BillingManager.client.offerProducts(
            listOf(SkuDetails("no_ads_month_7days_free", "$1.99"), SkuDetails("no_ads_year_7days_free", "$9.99"))
        )
        assertEquals("$1.99", tab.text(R.id.month_price))
        assertEquals("$9.99", tab.text(R.id.year_price))
        // Switching back to the year plan after the prices have arrived puts the year price in the
        // policy text.
        tab.click(R.id.button_year)
        assertEquals(policy("$9.99", "year"), tab.text(R.id.tv_policy))
    }

    @Test
    fun onlyAPurchaseRemovesTheAds() {
        val main = launchMain(4).get()
        val tab = main.tab<NoAdsFragment>()
        tab.click(R.id.button_year)
        // Starting the purchase flow alone grants nothing; only the reported purchase below does.
        tab.click(R.id.button_start_sub)
        assertEquals("no_ads_year_7days_free", BillingManager.client.launchedSku)
        assertFalse(BillingManager.hasSubscription())
        // There are five pages while ads show and four after the purchase.
        assertEquals(5, main.findViewById<ViewPager>(R.id.vp_navigation).adapter!!.count)

        BillingManager.client.reportPurchase("no_ads_year_7days_free")
        // Runs the main looper for 100 ms so the purchase reaches the screen before the checks.
        idle(100)
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_container).visibility)
        assertEquals(4, main.findViewById<ViewPager>(R.id.vp_navigation).adapter!!.count)
    }

    private fun policy(price: String, period: String) =
        "$price per $period. You can manage your subscription in your Google Play account."
}
