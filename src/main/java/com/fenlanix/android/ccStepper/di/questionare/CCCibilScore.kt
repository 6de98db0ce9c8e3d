package com.fenlanix.android.ccStepper.di.questionare

/**
 * CCCibilScore: Dependency injection marker for the Cibil score questionnaire in the CC stepper.
 */

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class CCCibilScore
