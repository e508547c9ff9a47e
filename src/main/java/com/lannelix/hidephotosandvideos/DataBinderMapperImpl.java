/*
 * Maps layout and binding-variable ids to binding objects for data binding, and lists the base
 * adapters mapper as a dependency. The layout tables start empty and the name table holds only
 * _all at id 0. While they stay as built here, getDataBinder returns null and getLayoutId returns
 * 0.
 */
package com.lannelix.hidephotosandvideos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized 0 and never filled in this class, so get returns its default 0 for every id.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int i) {
        // Returns "_all" for id 0; the SparseArray yields null for any other id.
        return (String) InnerBrLookup.entries.get(i);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        // The exception is reached only with a positive id and an untagged view; for an id of 0 or
        // below the tag is never read.
        if (i2 <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        // A null name and a name missing from the map both give 0.
        if (str == null) {
            return 0;
        }
        Integer num = (Integer) InnerLayoutIdLookup.map.get(str);
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array returns before viewArr[0] is read, which would otherwise throw.
        if (viewArr == null || viewArr.length == 0) {
            return null;
        }
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (i2 <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap map = new HashMap(0);

        private InnerLayoutIdLookup() {
        }
    }

    public static class InnerBrLookup {
        public static final SparseArray entries;

        static {
            SparseArray sparseArray = new SparseArray(1);
            entries = sparseArray;
            sparseArray.put(0, "_all");
        }

        private InnerBrLookup() {
        }
    }
}
