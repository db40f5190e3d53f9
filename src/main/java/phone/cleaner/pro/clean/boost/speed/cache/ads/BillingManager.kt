package phone.cleaner.pro.clean.boost.speed.cache.ads

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

/**
 * Subscription state and prices for the two no-ads subscriptions.
 */
object BillingManager {
    private const val MONTHLY_SKU = "no_ads_month_7days_free"
    private const val YEARLY_SKU = "no_ads_year_7days_free"

    lateinit var client: BillingClient
        private set

    private var subscribed = false
    private var skuDetails: Map<String, SkuDetails> = emptyMap()
    private val subscriptionsListeners = ArrayList<(List<SkuDetails>) -> Unit>()
    private var subscriptionCallback: (() -> Unit)? = null

    // Connects to the billing client and asks it for the two subscriptions; called when the app starts
    fun init() {
        // Resets all state, so listeners and the callback registered before init are dropped;
        // register after it.
        subscribed = false
        skuDetails = emptyMap()
        subscriptionsListeners.clear()
        subscriptionCallback = null
        // Any purchase of either SKU marks the user subscribed; only init sets it back to false.
        client = BillingClient { purchasedSkus ->
            if (purchasedSkus.any { it == MONTHLY_SKU || it == YEARLY_SKU }) {
                subscribed = true
                // Fires only for purchases of the two no-ads SKUs, not for other products.
                subscriptionCallback?.invoke()
            }
        }
        // Listeners stay registered and are called again on each reply that holds both SKUs; a
        // reply missing one calls none.
        client.querySkuDetails(listOf(MONTHLY_SKU, YEARLY_SKU)) { details ->
            skuDetails = details.associateBy { it.sku }
            knownSkus()?.let { known -> subscriptionsListeners.forEach { it(known) } }
        }
    }

    fun hasSubscription(): Boolean = subscribed

    fun setSubscriptionCallback(callback: () -> Unit) {
        subscriptionCallback = callback
    }

    fun getMonthlySku(): SkuDetails? = skuDetails[MONTHLY_SKU]

    fun getYearlySku(): SkuDetails? = skuDetails[YEARLY_SKU]

    // The listener gets [month, year] once both are known
    fun addSubscriptionsListener(listener: (List<SkuDetails>) -> Unit) {
        // Called at once if both prices are already known, and again on later replies.
        subscriptionsListeners.add(listener)
        knownSkus()?.let(listener)
    }

    fun launchSubscriptionFlow(activity: Activity, skuId: String) {
        client.launchBillingFlow(activity, skuId)
    }

    /**
     * Null until both are known; the list is always month first, then year.
     */
    private fun knownSkus(): List<SkuDetails>? {
        val month = getMonthlySku() ?: return null
        val year = getYearlySku() ?: return null
        return listOf(month, year)
    }
}
