/*
 * Zero-argument function object that ignores its call and always returns null.
 */
package app.compose

object NullLambda : () -> Any? {
    override fun invoke(): Any? = null
}
