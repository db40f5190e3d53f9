// Stand-in for the ad SDK's full-screen ad. No ad network is reached here, so load never
// hands back an ad.
package com.google.android.gms

import android.app.Activity

class InterstitialAd private constructor() {

    fun interface LoadCallback {
        fun onAdLoaded(ad: InterstitialAd)
    }

    interface ShowCallback {
        fun onAdShown()

        fun onAdDismissed()
    }

    fun show(activity: Activity, callback: ShowCallback) {
        callback.onAdShown()
        callback.onAdDismissed()
    }

    companion object {
        fun load(adUnitId: String, callback: LoadCallback) {}
    }
}
