package app.text;

import kotlin.text.StringsKt;

/**
 * Whether a text holds another, case-sensitive.
 */
public final class StringSearch {
    private StringSearch() {
    }

    public static boolean contains(String text, String other) {
        return StringsKt.contains(text, other, false);
    }
}
