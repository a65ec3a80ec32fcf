/*
 * A plain RecyclerView holder around one row view, the holder type every RecyclerAdapter creates
 * and binds.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of the app's list adapters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
