/*
 * Empty marker interface with no methods, so any class can implement it.
 */
package com.fenlanix.android.baseutils.model;

public interface IModel {
}
