/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.binding

import androidx.lifecycle.LifecycleOwner
import app.compose.Observer
import app.compose.ObserverCallback

interface EffectBinder {
    fun bind(owner: LifecycleOwner, observer: Observer)

    fun bindCallback(owner: LifecycleOwner, callback: ObserverCallback)
}
