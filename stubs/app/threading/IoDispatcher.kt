/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.threading

class IoDispatcher(private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(accumulated: Any?, element: Any?): Any? = if (kind == 3) "$accumulated$element" else element
}
