package app.meal.section;

import android.content.DialogInterface;

/**
 * Records the checked state of each entry of a multi-choice dialog.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] changed;

    public MultiChoiceListener(boolean[] changed) {
        this.changed = changed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which indexes the shared array directly, so the array needs one slot per dialog entry.
        this.changed[which] = isChecked;
    }
}
