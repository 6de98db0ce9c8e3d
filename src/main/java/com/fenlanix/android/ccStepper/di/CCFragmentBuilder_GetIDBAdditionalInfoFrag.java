/*
 * Declares the IDBScope injector subcomponent for IDBAdditionalInfoFrag, mirroring
 * getIDBAdditionalInfoFrag.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.diAdditional.idb.IDBScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetIDBAdditionalInfoFrag {
    private CCFragmentBuilder_GetIDBAdditionalInfoFrag() {
    }

    /**
     * Widens the IDB subcomponent factory to the wildcard AndroidInjector.Factory type.
     */
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(IDBAdditionalInfoFragSubcomponent.Factory factory);

    @IDBScope
    public interface IDBAdditionalInfoFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
