/*
 * An Exception subclass that adds nothing beyond its message.
 */
package com.fenlanix.android.uicomponent.repo

class BaseException(message: String) : Exception(message)
