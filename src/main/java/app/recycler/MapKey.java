package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The view holder of the app's list adapters.
 */
public class MapKey extends RecyclerView.ViewHolder {
    public MapKey(View itemView) {
        super(itemView);
    }
}
