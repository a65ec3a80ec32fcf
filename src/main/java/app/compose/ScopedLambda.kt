/*
 * Single-argument function object whose kind selects an action. Kinds 0 and 1 bind an Observer or
 * ObserverCallback to the fragment through an EffectBinder and return a DisposeHandle tagged with
 * the same kind. Other kinds may attach a factory-made observer to the fragment's view lifecycle
 * and return Unit. Each branch casts owner, fragment and argument, so a mismatched type throws.
 */
package app.compose

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.binding.EffectBinder
import app.entry.ObservedEntry
import app.fragment.FragmentState

class ScopedLambda(
    private val owner: Any,
    private val fragment: LifecycleOwner,
    private val argument: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(scopeObject: Any?): Any? {
        when (kind) {
            0 -> {
                val binder = owner as EffectBinder
                val predicate = argument as Observer

                binder.bind(fragment, predicate)
                return DisposeHandle(predicate, 0)
            }
            1 -> {
                val binder = owner as EffectBinder
                val predicate = argument as ObserverCallback

                binder.bindCallback(fragment, predicate)
                return DisposeHandle(predicate, 1)
            }
            else -> {
                val scope = scopeObject as LifecycleOwner?
                val fragmentState = owner as FragmentState
                val currentFragment = fragment as Fragment

                val entries = fragmentState.tagEntries
                // shouldRegister is true when the fragment's tag equals the first component of any
                // entry, and then no observer is added; an empty list counts as no match.
                val shouldRegister =
                    if (entries.isEmpty()) {
                        false
                    } else {
                        entries.any { entry -> entry.first == currentFragment.tag }
                    }

                if (scope != null && !shouldRegister) {
                    val lifecycle = currentFragment.viewLifecycleOwner.lifecycle
                    // Only states from CREATED upward pass this check.
                    if ((lifecycle as LifecycleRegistry).currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                        val observer = fragmentState.observerFactory.invoke(argument as ObservedEntry) as LifecycleObserver

                        lifecycle.addObserver(observer)
                    }
                }
                return Unit
            }
        }
    }
}
