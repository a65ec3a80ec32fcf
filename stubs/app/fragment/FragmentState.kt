/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.fragment

import app.entry.ObservedEntry

class FragmentState(val tagEntries: List<Pair<String?, Any?>>, val observerFactory: (ObservedEntry) -> Any)
