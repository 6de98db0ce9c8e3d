/*
 * Declares a member-less marker annotation that is kept at runtime and documented.
 */
package com.fenlanix.android.HomeRevamp.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class HomeFragScope
