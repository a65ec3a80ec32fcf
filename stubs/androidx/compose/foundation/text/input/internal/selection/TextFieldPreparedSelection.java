/* Stand-in for a renamed library internal that only unreached, merged library code uses; it keeps that code compiling. */
package androidx.compose.foundation.text.input.internal.selection;

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;

public class TextFieldPreparedSelection {
    public final BaseTextPreparedSelection.State textPreparedSelectionState;
    public final String text;

    public TextFieldPreparedSelection(BaseTextPreparedSelection.State state, String text) {
        this.textPreparedSelectionState = state;
        this.text = text;
    }
}
