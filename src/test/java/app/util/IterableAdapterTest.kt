/*
 * Checks that IterableAdapter iterates the children of a view group, an array, a list, a reader's
 * lines, a sequence block and a one-shot iterator. Every source except the reader is passed with
 * an integer argument.
 */
package app.util

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import java.io.BufferedReader
import java.io.StringReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IterableAdapterTest {
    @After fun stop() = stopKoin()

    @Test
    fun iteratesEachKindOfSource() {
        val group = FrameLayout(RuntimeEnvironment.getApplication())
        val children = List(2) { View(group.context).also(group::addView) }
        assertEquals(children, IterableAdapter<View>(group, 0).toList())
        assertEquals(listOf("a", "b"), IterableAdapter<String>(arrayOf("a", "b"), 1).toList())
        // The list-backed adapter yields the same two items on both passes, so it can be iterated
        // more than once.
        val iterable = IterableAdapter<Int>(listOf(1, 2), 2)
        assertEquals(listOf(1, 2), iterable.toList())
        assertEquals(listOf(1, 2), iterable.toList())
        // The reader source is given without the integer and yields one item per line: "x" then
        // "y".
        assertEquals(listOf("x", "y"), IterableAdapter<String>(BufferedReader(StringReader("x\ny"))).toList())
        // The explicit type makes the constructor receive a suspend SequenceScope lambda rather
        // than a plain function.
        val block: suspend SequenceScope<Int>.() -> Unit = { yield(7); yield(8) }
        assertEquals(listOf(7, 8), IterableAdapter<Int>(block, 4).toList())
        // An iterator source is used up by the first pass, so the second pass is empty.
        val once = IterableAdapter<Int>(listOf(5).iterator(), 9)
        assertEquals(listOf(5), once.toList())
        assertEquals(emptyList<Int>(), once.toList())
    }
}
