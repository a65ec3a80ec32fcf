/*
 * Keeps released objects in a fixed-size array used as a stack, so acquire returns the most
 * recently released object first, and returns null when the pool is empty.
 */
package app.pool

import androidx.core.util.Pools.Pool
import pooled.PooledObject

open class ObjectPool : Pool<Any> {
    val items: Array<Any?>
    var size: Int = 0

    constructor(maxSize: Int) {
        // Zero or negative sizes are rejected; the no-argument constructor uses 256.
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    constructor() {
        items = arrayOfNulls(256)
    }

    public override fun acquire(): Any? {
        if (size > 0) {
            val index = size - 1
            val item = items[index] as Any
            items[index] = null
            size--
            return item
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // Identity scan over the stored objects: releasing the same instance twice throws, while a
        // full pool returns false.
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    // Stores without the duplicate check; does nothing when the pool is full
    fun putUnchecked(instance: PooledObject?) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }
}
