package com.fenlanix.android.ccStepper.di.vkyc

/**
 * VKYCScope: Dependency injection marker for the VKYC flow.
 */

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class VKYCScope
