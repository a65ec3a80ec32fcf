/*
 * Base for list adapters whose final notifyChanged() makes the RecyclerView rebind every row after
 * the data is swapped wholesale.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters.
 */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Redraws every row after the items were replaced.
     */
    public final void notifyChanged() {
        notifyDataSetChanged();
    }
}
