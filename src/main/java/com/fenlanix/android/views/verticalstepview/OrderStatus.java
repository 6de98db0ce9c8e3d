package com.fenlanix.android.views.verticalstepview;

/**
 * State of one step of a timeline: done, in progress, or not reached yet.
 */
public enum OrderStatus {
    COMPLETED,
    ACTIVE,
    INACTIVE
}
