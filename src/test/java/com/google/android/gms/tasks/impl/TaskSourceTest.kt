package com.google.android.gms.tasks.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TaskSourceTest {
    /**
     * Listeners run on the calling thread, so the assertions right after setResult see their
     * effects.
     */
    private val inline = TaskExecutors.INLINE

    @Test
    fun listenersAndContinuationsSeeTheResult() {
        val source = TaskSource<Int>()
        var seen: Int? = null
        source.addOnSuccessListener(inline) { seen = it }
        // continueWith gets the whole task, onSuccessTask only the result: 21 gives 42 and "#21".
        val doubled = source.continueWith(inline) { it.result * 2 }
        val chained = source.onSuccessTask(inline) { result -> TaskSource<String>().also { it.setResult("#$result") } }
        source.setResult(21)
        assertEquals(21, seen)
        assertEquals(42, doubled.result)
        assertEquals("#21", chained.result)
        // A listener added after completion is called at once
        var completed = false
        source.addOnCompleteListener(inline) { completed = it.isSuccessful }
        assertTrue(completed)
    }

    @Test
    fun failureReachesFailureListenersAndChainedTasks() {
        val source = TaskSource<Int>()
        val error = IllegalStateException("broken")
        var failure: Exception? = null
        source.addOnFailureListener(inline) { failure = it }
        // The continued task must carry the source's very exception, not a wrapper.
        val continued = source.continueWith(inline) { it.result * 2 }
        val chained = source.onSuccessTask(inline) { TaskSource<Int>() }
        source.setException(error)
        assertSame(error, failure)
        assertSame(error, continued.exception)
        assertSame(error, chained.exception)
    }

    @Test
    fun cancelReachesCancelListenersAndChainedTasks() {
        val source = TaskSource<Int>()
        var canceled = false
        source.addOnCanceledListener(inline) { canceled = true }
        // A cancel must reach chained tasks as a cancel, not as a failure.
        val continued = source.continueWith(inline) { it.result }
        val chained = source.onSuccessTask(inline) { TaskSource<Int>() }
        source.cancel()
        assertTrue(canceled)
        assertTrue(continued.isCanceled)
        assertTrue(chained.isCanceled)
    }

    @Test
    fun aContinuationReturningNullFailsTheChainedTask() {
        val source = TaskSource<Int>()
        // A continuation returning null instead of a task must fail the chained task rather than
        // leave it pending.
        val chained = source.continueWithTask<Int>(inline) { null }
        source.setResult(1)
        assertTrue(chained.exception is NullPointerException)
    }
}
