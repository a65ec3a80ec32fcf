/*
 * Shows daily meal rows with a checkbox in a recycler list, feeding them through an
 * AsyncListDiffer so that only changed rows update. submitList hands a new list to the differ,
 * getItemCount and onBindViewHolder both read the differ's current list, and a tap on a row passes
 * that row to the DaoQueryFunction given at construction.
 */
package app.meals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.R;

import app.data.food.DaoQueryFunction;
import app.data.food.DataAccess;
import app.data.food.ViewFinder;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import app.recycler.ViewHolder;
import app.recycler.RecyclerAdapter;

public final class CheckableAdapter extends RecyclerAdapter {
    public final AsyncListDiffer differ;

    public final DaoQueryFunction callbackOnTap;

    public CheckableAdapter(final DaoQueryFunction callbackOnTap) {
        this.callbackOnTap = callbackOnTap;
        // Rows are the same entry when their ids match; a changed eaten flag redraws the row.
        differ = new AsyncListDiffer(this, new DiffUtil.ItemCallback<DailyMealRow>() {
            @Override
            public boolean areItemsTheSame(DailyMealRow oldRow, DailyMealRow newRow) {
                return oldRow.getEntryId() == newRow.getEntryId();
            }

            @Override
            public boolean areContentsTheSame(DailyMealRow oldRow, DailyMealRow newRow) {
                return oldRow.equals(newRow);
            }
        });
    }

    public void submitList(java.util.List<DailyMealRow> rows) {
        // The differ compares lists off the main thread before it updates; submitting the same
        // list instance again is ignored, so a change needs a new list.
        differ.submitList(rows);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        // Reading the differ's current list, not the submitted one, keeps binding in step with the
        // count the adapter reported.
        DailyMealRow row = (DailyMealRow) differ.getCurrentList().get(position);
        // The description and checkbox are found by id on each bind because the binding holds only
        // container and label; a Lunch row of 550 kcal reads "Lunch · 550 kcal".
        rowHolder.binding.label.setText(row.getTitle());
        ((TextView) rowHolder.binding.container.findViewById(R.id.description)).setText(row.getType() + " · " + row.getKcal() + " kcal");
        ((CheckBox) rowHolder.binding.container.findViewById(R.id.checkbox)).setChecked(row.getEaten());
        // The lambda captures the row bound now, so a tap reports that row until the holder is
        // bound again.
        rowHolder.binding.container.setOnClickListener(v -> callbackOnTap.invoke(row));
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.checkable_row, parent, false);
        int id = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewFinder.find(id, view);
        if (checkbox != null) {
            // The inflated root itself is the row container and must be a LinearLayout.
            LinearLayout container = (LinearLayout) view;
            id = R.id.description;
            // The description view is only checked for presence here; onBindViewHolder looks it up
            // again.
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
        // id holds the last id looked up, so the message names the first required view that was
        // missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
