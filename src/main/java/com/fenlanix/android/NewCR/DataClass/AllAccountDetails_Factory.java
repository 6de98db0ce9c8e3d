/*
 * Implements the dagger Factory contract for AllAccountDetails: create returns one shared factory,
 * and every get or newInstance call builds a new, separate AllAccountDetails with empty lists.
 */
package com.fenlanix.android.NewCR.DataClass;

import dagger.internal.Factory;

public final class AllAccountDetails_Factory implements Factory<AllAccountDetails> {
    private static final AllAccountDetails_Factory INSTANCE = new AllAccountDetails_Factory();

    @Override
    public AllAccountDetails get() {
        return newInstance();
    }

    public static AllAccountDetails_Factory create() {
        return INSTANCE;
    }

    public static AllAccountDetails newInstance() {
        return new AllAccountDetails();
    }
}
