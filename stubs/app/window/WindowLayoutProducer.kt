/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package app.window

class WindowLayoutProducer(val tracker: Any?, val activity: Any?, val completion: Any?)
