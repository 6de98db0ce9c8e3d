/*
 * Declares the injector subcomponent for CCOfficeDetailFormFrag, scoped by CCOfficeDetailScope as
 * in CCFragmentBuilder.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccOfficeForm.CCOfficeDetailScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetCCOfficeDetailFormFrag {
    private CCFragmentBuilder_GetCCOfficeDetailFormFrag() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CCOfficeDetailFormFragSubcomponent.Factory factory);

    @CCOfficeDetailScope
    public interface CCOfficeDetailFormFragSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        /**
         * create takes the instance to be injected and returns an injector for it. Because the
         * factory type is raw, any Object passes the compile-time check.
         */
        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
