package com.fenlanix.android.ccStepper.di.ccCardList;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scope of the card-list step, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CCCardListScope {
}
