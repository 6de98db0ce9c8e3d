/*
 * Dagger factory that builds CRUserDetails through its no-argument constructor. create() returns
 * one shared instance, while get() and newInstance() return a new object on every call.
 */
package com.fenlanix.android.HomeRevamp.Model;

import dagger.internal.Factory;

public final class CRUserDetails_Factory implements Factory<CRUserDetails> {
  private static final CRUserDetails_Factory INSTANCE = new CRUserDetails_Factory();

  public static CRUserDetails_Factory create() {
    return INSTANCE;
  }

  public static CRUserDetails newInstance() {
    return new CRUserDetails();
  }

  @Override
  public CRUserDetails get() {
    return new CRUserDetails();
  }
}
