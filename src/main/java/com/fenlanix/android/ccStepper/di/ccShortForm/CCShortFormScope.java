package com.fenlanix.android.ccStepper.di.ccShortForm;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scope of the short form step, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CCShortFormScope {
}
