// Stand-in for Google Play Billing's product details: the product id and its price.
package com.android.billingclient.api

class SkuDetails(val sku: String, val price: String)
