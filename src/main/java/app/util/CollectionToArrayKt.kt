/*
 * Copies a collection's elements into arrays by walking its iterator rather than trusting size, so
 * the result matches what iteration actually produced even if the count changes mid-copy. The
 * untyped form returns a shared empty array or an Object array trimmed to the element count. The
 * typed form reuses the caller's array when it is large enough and otherwise allocates one of the
 * same component type by reflection.
 */
package app.util

import java.lang.reflect.Array as ReflectArray
import java.util.Arrays

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0)
        return EMPTY_ARRAY
    val iterator = this.iterator()
    if (!iterator.hasNext())
        return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext())
                return result
            // grow by about half, capped just below Int.MAX_VALUE
            var capacity = (index * 3 + 1) ushr 1
            if (capacity <= index) {
                if (index < 2147483645) {
                    capacity = 2147483645
                } else {
                    throw OutOfMemoryError()
                }
            }
            result = Arrays.copyOf(result, capacity)
        } else if (!iterator.hasNext()) {
            return Arrays.copyOf(result, index)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.toArray(a: Array<T>): Array<T> {
    val size = this.size
    if (size == 0) {
        if (a.isNotEmpty())
            // An empty collection still writes null into slot 0 of a non-empty caller array,
            // marking where its contents end.
            a[0] = null as T
        return a
    }
    val iterator = this.iterator()
    if (!iterator.hasNext()) {
        if (a.isNotEmpty())
            a[0] = null as T
        return a
    } else {
        var result: Array<T?> = if (size <= a.size) a as Array<T?> else ReflectArray.newInstance(a.javaClass.componentType, size) as Array<T?>
        var index = 0
        while (true) {
            result[index++] = iterator.next() as T
            if (index >= result.size) {
                if (!iterator.hasNext())
                    return result as Array<T>
                // grow by about half, capped just below Int.MAX_VALUE
                var capacity = (index * 3 + 1) ushr 1
                if (capacity <= index) {
                    if (index < 2147483645) {
                        capacity = 2147483645
                    } else {
                        throw OutOfMemoryError()
                    }
                }
                result = Arrays.copyOf(result, capacity)
            } else if (!iterator.hasNext()) {
                // the caller's array was larger: mark the end with null
                if (result === a) {
                    a[index] = null as T
                    return a
                }
                return Arrays.copyOf(result, index) as Array<T>
            }
        }
    }
}
