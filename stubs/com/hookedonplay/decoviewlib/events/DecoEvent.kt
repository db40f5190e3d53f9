// Stand-in for DecoView's event (no registry serves DecoView): after a delay, shows the view or
// moves one series to a position over a duration.
package com.hookedonplay.decoviewlib.events

class DecoEvent private constructor(
    val eventType: EventType,
    val show: Boolean,
    val position: Float,
    val index: Int,
    val delay: Long,
    val duration: Long,
    val listener: ExecuteEventListener?
) {
    enum class EventType { EVENT_SHOW, EVENT_MOVE }

    interface ExecuteEventListener {
        fun onEventStart(decoEvent: DecoEvent)

        fun onEventEnd(decoEvent: DecoEvent)
    }

    class Builder private constructor(
        private val eventType: EventType,
        private val show: Boolean,
        private val position: Float
    ) {
        private var index = 0
        private var delay = 0L
        private var duration = 0L
        private var listener: ExecuteEventListener? = null

        constructor(eventType: EventType, show: Boolean) : this(eventType, show, 0f)

        constructor(position: Float) : this(EventType.EVENT_MOVE, true, position)

        // The series that moves
        fun setIndex(index: Int) = apply { this.index = index }

        fun setDelay(delay: Long) = apply { this.delay = delay }

        fun setDuration(duration: Long) = apply { this.duration = duration }

        fun setListener(listener: ExecuteEventListener) = apply { this.listener = listener }

        fun build() = DecoEvent(eventType, show, position, index, delay, duration, listener)
    }
}
