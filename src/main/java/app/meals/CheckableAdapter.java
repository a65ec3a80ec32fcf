package app.meals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.R;

import java.util.concurrent.Executors;

import app.data.food.DaoQueryFunction;
import app.data.food.DataAccess;
import app.data.food.ViewFinder;
import app.recycler.AsyncDiffer;
import app.recycler.DiffExecutors;
import app.recycler.MapKey;
import app.recycler.RecyclerAdapter;

public final class CheckableAdapter extends RecyclerAdapter {
    public final AsyncDiffer differ;

    public CheckableAdapter(final DaoQueryFunction callbackOnTap) {
        com.bumptech.glide.load.resource.bitmap.v_2 setItems = new com.bumptech.glide.load.resource.bitmap.v_2(this, 21);
        Object emptyList = AsyncDiffer.EMPTY;
        com.bumptech.glide.load.resource.bitmap.v_2 itemCallback = new com.bumptech.glide.load.resource.bitmap.v_2(this, 19);
        // The lock makes sure concurrent constructors create the two-thread pool only once. Every
        // later adapter reuses it.
        synchronized (DiffExecutors.lock) {
            if (DiffExecutors.executor == null) {
                DiffExecutors.executor = Executors.newFixedThreadPool(2);
            }
        }
        com.bumptech.glide.load.resource.bitmap.v_2 executorFactory = new com.bumptech.glide.load.resource.bitmap.v_2(20);
        // Items are diffed on executors from executorFactory. Each new list reaches setItems
        // through the listener added on the next line.
        differ = new AsyncDiffer(itemCallback, executorFactory);
        differ.listeners.add(setItems);
    }

    @Override
    public int getItemCount() {
        // Counts the list the differ has most recently published, which may lag behind a list that
        // is still being diffed.
        return differ.currentList.size();
    }

    @Override
    public void onBindViewHolder(final MapKey holder, final int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        // Binding always throws: a null item fails on the label, any other item fails its cast.
        if (differ.currentList.get(position) == null) {
            Object label = rowHolder.binding.label;
            throw null;
        }
        throw new ClassCastException();
    }

    @Override
    public MapKey onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkable_row, parent, false);
        // As in the meal adapter, id tracks the view being looked up, so the exception message
        // names the first one missing.
        int id = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewFinder.find(id, view);
        if (checkbox != null) {
            // The inflated root must be a LinearLayout, or this cast throws.
            LinearLayout container = (LinearLayout) view;
            id = R.id.description;
            // description must be present, but it is not kept in the binding, and neither is
            // checkbox. Only container and label are stored.
            if ((TextView) ViewFinder.find(id, view) != null) {
                id = R.id.label;
                TextView label = (TextView) ViewFinder.find(id, view);
                if (label != null) {
                    DataAccess binding = new DataAccess();
                    binding.container = container;
                    binding.label = label;
                    return new RowViewHolder(binding);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
