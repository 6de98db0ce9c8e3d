/*
 * Four private string fields, comment, gUserId, product and rating, hold one feedback record, and
 * the class has no methods to read or set them.
 */
package com.fenlanix.android.model.feedbackNew;

public class FeedbackEntity {
    private String comment;
    private String gUserId;
    private String product;

    private String rating;

}
