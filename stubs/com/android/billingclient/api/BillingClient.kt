// Stand-in for Google Play Billing's client. No store is reached here: it lists no products and
// every purchase flow ends unpaid. Only a test's own call (offerProducts, reportPurchase) gives it
// products or makes it report a purchase.
package com.android.billingclient.api

import android.app.Activity

class BillingClient(private val onPurchasesUpdated: (List<String>) -> Unit) {
    private val products = ArrayList<SkuDetails>()
    private var queriedSkus: List<String> = emptyList()
    private var onSkuDetails: ((List<SkuDetails>) -> Unit)? = null

    // The product of the last purchase flow
    var launchedSku: String? = null
        private set

    // Answers with the products it has among skuIds, and again whenever they change
    fun querySkuDetails(skuIds: List<String>, listener: (List<SkuDetails>) -> Unit) {
        queriedSkus = skuIds
        onSkuDetails = listener
        listener(products.filter { it.sku in skuIds })
    }

    // Opens no store: the flow ends at once with nothing bought
    fun launchBillingFlow(activity: Activity, skuId: String) {
        launchedSku = skuId
        onPurchasesUpdated(emptyList())
    }

    fun offerProducts(offered: List<SkuDetails>) {
        products.clear()
        products.addAll(offered)
        onSkuDetails?.let { querySkuDetails(queriedSkus, it) }
    }

    fun reportPurchase(skuId: String) {
        onPurchasesUpdated(listOf(skuId))
    }
}
