/*
 * Implements the dagger Factory contract for CreditCardUtilization: create returns one shared
 * factory, and each get or newInstance builds a new object whose three totals start at 0.
 */
package com.fenlanix.android.NewCR.DataClass;

import dagger.internal.Factory;

public final class CreditCardUtilization_Factory implements Factory<CreditCardUtilization> {
    private static final CreditCardUtilization_Factory INSTANCE = new CreditCardUtilization_Factory();

    @Override
    public CreditCardUtilization get() {
        return newInstance();
    }

    public static CreditCardUtilization_Factory create() {
        return INSTANCE;
    }

    public static CreditCardUtilization newInstance() {
        return new CreditCardUtilization();
    }
}
