/*
 * Composite key of width, height and a TextLayoutResult; keys are equal only when all three parts
 * are equal, and hashCode and a tuple-style toString use the same parts.
 */
package app.util;

import androidx.compose.ui.text.TextLayoutResult;

import java.io.Serializable;

public final class TextLayoutKey implements Serializable {
    public final Integer width;
    public final Integer height;
    public final TextLayoutResult layout;

    public TextLayoutKey(final Integer width, final Integer height, final TextLayoutResult layout) {
        this.width = width;
        this.height = height;
        this.layout = layout;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof TextLayoutKey)) return false;
        final TextLayoutKey otherKey = (TextLayoutKey) other;
        // All three fields must be non-null, since equals and hashCode call methods on them.
        return width.equals(otherKey.width) && height.equals(otherKey.height) && layout.equals(otherKey.layout);
    }

    @Override
    public int hashCode() {
        // For example, width 2 and height 3 give 31*2+3 = 65, and the result is then 31*65 plus
        // the layout's hash.
        int hashCode = 31 * width.hashCode() + height.hashCode();
        hashCode = 31 * hashCode + layout.hashCode();
        return hashCode;
    }

    @Override
    public String toString() {
        return "(" + width + ", " + height + ", " + layout + ")";
    }
}
