package com.fenlanix.android.ccStepper.di.vkyc

/**
 * VKYCActivityScope: Dependency injection marker for the VKYC activity.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class VKYCActivityScope
