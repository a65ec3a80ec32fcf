/*
 * Deferred call that sets the held observer's enabled flag to a fixed value.
 */
package app.compose

class SetEnabledAction(
    private val observer: Observer,
    private val enabled: Boolean
) : () -> kotlin.Unit {
    override fun invoke() {
        observer.setEnabled(enabled)
    }
}
