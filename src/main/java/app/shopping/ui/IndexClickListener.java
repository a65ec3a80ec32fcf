/*
 * Keeps the callback as a plain Function1, so the index is boxed to an Integer for invoke. The
 * clicked view itself is never used.
 */
package app.shopping.ui;

import android.view.View;

import app.callbacks.IndexCallback;
import kotlin.jvm.functions.Function1;

// Hands the bound index to the callback on each click
public final class IndexClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final int index;

    public IndexClickListener(IndexCallback indexCallback, int i) {
        this.callback = indexCallback;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        Integer integer = this.index;
        this.callback.invoke(integer);
    }
}
