// Stand-in for DecoView's chart series (no registry serves DecoView): one arc, its colour,
// range and current position.
package com.hookedonplay.decoviewlib.charts

import android.view.animation.Interpolator

class SeriesItem private constructor(
    val color: Int,
    val minValue: Float,
    val maxValue: Float,
    var position: Float,
    val interpolator: Interpolator?
) {
    class Builder(private val color: Int) {
        private var minValue = 0f
        private var maxValue = 100f
        private var initialValue = 0f
        private var interpolator: Interpolator? = null

        fun setRange(minValue: Float, maxValue: Float, initialValue: Float) = apply {
            this.minValue = minValue
            this.maxValue = maxValue
            this.initialValue = initialValue
        }

        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }

        fun build() = SeriesItem(color, minValue, maxValue, initialValue, interpolator)
    }
}
