/*
 * An exception that carries only a message and no wrapped cause.
 */
package com.fenlanix.android.docupload.base

class BaseException(message: String) : Exception(message) {

}
