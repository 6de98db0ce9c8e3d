/*
 * Declares an empty listener type with no methods to implement.
 */
package com.fenlanix.android.photoview;

public interface PhotoViewListener {
}
