package com.fenlanix.android.ccStepper.diAdditional.icici;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scope of the ICICI additional-details form, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ICICIScope {
}
