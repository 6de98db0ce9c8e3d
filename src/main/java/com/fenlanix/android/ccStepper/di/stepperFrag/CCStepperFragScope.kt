package com.fenlanix.android.ccStepper.di.stepperFrag

/**
 * CCStepperFragScope: Dependency injection marker for the CC stepper fragment.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class CCStepperFragScope
