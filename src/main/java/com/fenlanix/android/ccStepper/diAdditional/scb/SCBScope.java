/*
 * Documented annotation with no members, kept at runtime, so it only marks the elements it is
 * placed on.
 */
package com.fenlanix.android.ccStepper.diAdditional.scb;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SCBScope {
}
