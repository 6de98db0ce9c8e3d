package com.fenlanix.android.ccStepper.diAdditional.sbi;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of the SBI additional-details form, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SBIScope {
}
