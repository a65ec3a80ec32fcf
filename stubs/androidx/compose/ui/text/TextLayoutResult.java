/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.ui.text;

public final class TextLayoutResult {
}
