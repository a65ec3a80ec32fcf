/*
 * Runs the acquire and release of ObjectPool while holding the lock object, so threads can share
 * one pool.
 */
package app.pool

class SynchronizedPool(maxSize: Int) : ObjectPool(maxSize) {
    val lock = Any()

    public override fun acquire(): Any? {
        return synchronized(lock) {
            super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        return synchronized(lock) {
            super.release(instance)
        }
    }
}
