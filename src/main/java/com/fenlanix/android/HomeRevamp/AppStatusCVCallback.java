/*
 * Lets a caller ask its host to hit two separate APIs, one per method.
 */
package com.fenlanix.android.HomeRevamp;

public interface AppStatusCVCallback {

    void hitCvStepperApi();

    void hitPqEligibleApi();

}
