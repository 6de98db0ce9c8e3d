package com.fenlanix.android.ccStepper.diAdditional.citi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scope of the Citi additional-details form, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CITIScope {
}
