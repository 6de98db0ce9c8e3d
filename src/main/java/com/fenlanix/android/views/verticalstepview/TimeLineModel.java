package com.fenlanix.android.views.verticalstepview;

/**
 * One step of the application timeline: its title, the line under it, its state, and the
 * application status the timeline was built for.
 */
public class TimeLineModel {

    private final String title;
    private final String message;
    private final OrderStatus status;
    private final String appStatus;

    public TimeLineModel(String title, String message, OrderStatus status, String appStatus) {
        this.title = title;
        this.message = message;
        this.status = status;
        this.appStatus = appStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public OrderStatus getStatus() {
        return status;
    }
}
