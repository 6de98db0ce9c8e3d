package com.fenlanix.android.views.observableScrollView;

/**
 * Direction of the last scroll when the finger is lifted.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
