// Stand-in for the ad SDK's entry point. No ad network is reached here: starting it does nothing.
package com.google.android.gms

import android.content.Context

object MobileAds {
    fun initialize(context: Context) {}
}
