package com.fenlanix.android.ccStepper.di.questionare

/**
 * CCExperianScore: Dependency injection marker for the Experian score questionnaire in the CC stepper.
 */

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class CCExperianScore
