/*
 * Defines an annotation with no members that is kept at runtime and listed in Javadoc.
 */
package com.fenlanix.android.ccStepper.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CCScope {
}
