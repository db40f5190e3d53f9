package phone.cleaner.pro.clean.boost.speed.cache.ads

// A screen that shows an interstitial ad and waits for it to close
interface AdsDelegate {
    fun onAdLoaded() {}

    fun onAdOpened() {}

    fun onAdDismissed()
}
