package com.fenlanix.android.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for step lists; callers subclass it to switch off the list's own
 * scrolling when it sits inside a scrolling page.
 */
public class CustomGridLayoutManager extends LinearLayoutManager {

    public CustomGridLayoutManager(Context context) {
        super(context);
    }
}
