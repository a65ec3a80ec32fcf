/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.compose

interface Observer {
    fun setEnabled(enabled: Boolean)
}

interface ObserverCallback {
    fun onEvent()
}

class DisposeHandle(val target: Any, val kind: Int)
