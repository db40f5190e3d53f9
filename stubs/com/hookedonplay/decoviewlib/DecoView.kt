// Stand-in for DecoView's arc chart (no registry serves DecoView): draws each series as an arc in
// proportion to its position within its range, and runs the events that show it or move a series.
package com.hookedonplay.decoviewlib

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent

class DecoView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val series = ArrayList<SeriesItem>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
    }
    private val bounds = RectF()

    // Returns the index by which events name the series
    fun addSeries(item: SeriesItem): Int {
        series.add(item)
        invalidate()
        return series.size - 1
    }

    fun deleteAll() {
        series.clear()
        invalidate()
    }

    fun addEvent(event: DecoEvent) {
        postDelayed({ execute(event) }, event.delay)
    }

    private fun execute(event: DecoEvent) {
        event.listener?.onEventStart(event)
        if (event.eventType == DecoEvent.EventType.EVENT_SHOW) {
            visibility = if (event.show) VISIBLE else INVISIBLE
            event.listener?.onEventEnd(event)
            return
        }
        val item = series[event.index]
        ValueAnimator.ofFloat(item.position, event.position).apply {
            duration = event.duration
            item.interpolator?.let { interpolator = it }
            addUpdateListener {
                item.position = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    event.listener?.onEventEnd(event)
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        for (item in series) {
            paint.color = item.color
            val sweep = 360f * (item.position - item.minValue) / (item.maxValue - item.minValue)
            canvas.drawArc(bounds, -90f, sweep, false, paint)
        }
    }
}
