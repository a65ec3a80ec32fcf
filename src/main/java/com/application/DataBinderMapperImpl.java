/*
 * Data-binding mapper whose getItems returns a one-element list holding the base-adapters library
 * mapper; the static block builds an empty SparseIntArray and discards it.
 */
package com.application;

import app.common.ItemSource;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends ItemSource {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List getItems() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
