/*
 * A linear layout manager, built only from XML attributes, that catches an
 * IndexOutOfBoundsException thrown while laying out children and records it to Crashlytics instead
 * of letting it propagate.
 */
package com.fenlanix.android.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only IndexOutOfBoundsException is caught here; other exception types still
            // propagate.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
