/*
 * Stateless Dagger Factory: create returns one shared INSTANCE, while get and newInstance each
 * build a fresh MixedAccountCount.
 */
package com.fenlanix.android.NewCR.DataClass;

import dagger.internal.Factory;

public final class MixedAccountCount_Factory implements Factory<MixedAccountCount> {
  /**
   * One instance can be shared because the factory has no fields that could differ between uses.
   */
  private static final MixedAccountCount_Factory INSTANCE = new MixedAccountCount_Factory();

  @Override
  public MixedAccountCount get() {
    return newInstance();
  }

  public static MixedAccountCount_Factory create() {
    return INSTANCE;
  }

  public static MixedAccountCount newInstance() {
    return new MixedAccountCount();
  }
}
