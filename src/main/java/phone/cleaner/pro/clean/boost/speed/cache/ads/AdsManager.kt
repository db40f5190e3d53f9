package phone.cleaner.pro.clean.boost.speed.cache.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.AdView
import com.google.android.gms.InterstitialAd
import com.google.android.gms.MobileAds

/**
 * Holds one pending interstitial for one screen at a time; each setup replaces both.
 */
object AdsManager {
    // The screen waiting for its interstitial, and the ad loaded for it
    private var delegate: AdsDelegate? = null
    private var interstitial: InterstitialAd? = null

    fun init(context: Context) {
        MobileAds.initialize(context)
    }

    fun setup(delegate: AdsDelegate, adUnitId: String) {
        this.delegate = delegate
        // Drops the previous screen's ad so it is never shown for the new screen before its own
        // load finishes.
        interstitial = null
        InterstitialAd.load(adUnitId) { ad ->
            // Only the screen still waiting takes the ad: a later setup or clearPending has let it go
            if (this.delegate !== delegate) return@load
            interstitial = ad
            delegate.onAdLoaded()
        }
    }

    // Shows the loaded interstitial; with none, or with a subscription, the screen is told at once that it is closed
    fun showInterstitial(activity: Activity) {
        val target = delegate
        val ad = interstitial
        // The ad is taken once: a second call finds none and reports dismissal at once.
        interstitial = null
        // Subscribers and screens without an ad still get onAdDismissed, so the screen's flow goes
        // on as if the ad had closed.
        if (ad == null || BillingManager.hasSubscription()) {
            target?.onAdDismissed()
            return
        }
        // Callbacks go to the screen captured here, even if setup has switched the delegate
        // meanwhile.
        ad.show(activity, object : InterstitialAd.ShowCallback {
            override fun onAdShown() {
                target?.onAdOpened()
            }

            override fun onAdDismissed() {
                target?.onAdDismissed()
            }
        })
    }

    fun clearPending() {
        delegate = null
        interstitial = null
    }

    fun loadBanner(container: AdView) {
        // Checked only at call time; GONE also frees the banner's space in the layout.
        if (BillingManager.hasSubscription()) {
            container.visibility = View.GONE
        } else {
            container.loadAd()
        }
    }
}
