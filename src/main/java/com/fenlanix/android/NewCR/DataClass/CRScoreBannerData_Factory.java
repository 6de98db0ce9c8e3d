/*
 * Implements the dagger Factory contract for CRScoreBannerData: create returns one shared factory,
 * and each get or newInstance call returns a fresh, empty CRScoreBannerData.
 */
package com.fenlanix.android.NewCR.DataClass;

import dagger.internal.Factory;

public final class CRScoreBannerData_Factory implements Factory<CRScoreBannerData> {
    private static final CRScoreBannerData_Factory INSTANCE = new CRScoreBannerData_Factory();

    @Override
    public CRScoreBannerData get() {
        return newInstance();
    }

    public static CRScoreBannerData_Factory create() {
        return INSTANCE;
    }

    public static CRScoreBannerData newInstance() {
        return new CRScoreBannerData();
    }
}
