package com.fenlanix.android.ccStepper.di.ccProductHighlight;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Scope of the product-highlight step, in the form of CCScope: runtime retention keeps it readable through reflection.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CCProdHighlightScope {
}
