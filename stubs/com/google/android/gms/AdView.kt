// Stand-in for the ad SDK's banner view. No ad network is reached here, so no banner ever
// loads and the view stays empty.
package com.google.android.gms

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd() {}
}
