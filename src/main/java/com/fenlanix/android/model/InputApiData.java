/*
 * Abstract class with no members; it can only be subclassed, never instantiated directly.
 */
package com.fenlanix.android.model;

public abstract class InputApiData {
}
