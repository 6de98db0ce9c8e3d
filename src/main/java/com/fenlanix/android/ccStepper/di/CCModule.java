/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.fenlanix.android.ccStepper.di;

public class CCModule {
}
