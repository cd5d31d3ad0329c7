/*
 * Holds a CoroutineContext as a left-leaning chain in which each node keeps one Element plus
 * everything added before it in left. Lookups walk from the newest element back to the oldest.
 * plus rebuilds the chain so that a re-added key replaces its old entry, and minusKey reuses
 * unchanged tails.
 */
package f6

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

public class c_2(
    val left: CoroutineContext,
    val element: Element
) : CoroutineContext, Serializable {

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // Element.get returns the element itself when its key matches, so the newest entry
            // with that key wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is c_2) cur = next else return next[key]
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is c_2) return false

        // Contexts of different length cannot be equal
        var ctxLen = 1
        var coctx: CoroutineContext = other
        while (coctx is c_2) { ctxLen++; coctx = coctx.left }
        var curLen = 1
        var cctx: CoroutineContext = this
        while (cctx is c_2) { curLen++; cctx = cctx.left }
        if (ctxLen != curLen) return false

        var cur: c_2 = this
        while (true) {
            // Equal length plus every element of this being found in other means both hold the
            // same elements.
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is c_2) cur = next else break
        }
        // The loop stops at the first left that is not a c_2, and the cast treats it as one
        // Element, the oldest entry.
        val last = cur.left as Element
        return other[(last).key] == last
    }

    override fun hashCode(): Int {
        // Through recursion this is the sum of every element's hash, so the same elements in a
        // different order hash alike.
        return left.hashCode() + element.hashCode()
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R {
        return operation(left.fold(initial, operation), element)
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext {
        // For [A, B] plus B2, minusKey(B.key) leaves just A, so the result is c_2(A, B2), shown as
        // [A, B2].
        return if (context === EmptyCoroutineContext) this else context.fold(this as CoroutineContext) { acc, element ->
            val removed = acc.minusKey(element.key)
            if (removed == EmptyCoroutineContext) element else c_2(removed, element)
        }
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        if (this.element[key] != null) return left
        val newLeft = left.minusKey(key)

        return when {
            // Returning this when nothing below changed avoids copying nodes.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> this.element
            else -> c_2(newLeft, this.element)
        }
    }

    override fun toString(): String =
            "[" + fold("") { acc, element ->
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            } + "]"
}
