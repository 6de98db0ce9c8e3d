/*
 * Declares the injector subcomponent for FragCreditCardNew under CCCardListScope, as on
 * getFragCreditCardNew.
 */
package com.fenlanix.android.ccStepper.di;

import com.fenlanix.android.ccStepper.di.ccCardList.CCCardListScope;

import dagger.android.AndroidInjector;

public abstract class CCFragmentBuilder_GetFragCreditCardNew {
    private CCFragmentBuilder_GetFragCreditCardNew() {
    }

    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FragCreditCardNewSubcomponent.Factory factory);

    /**
     * The scope comes from the ccCardList subpackage even though the fragment itself lives in the
     * HomeRevamp package.
     */
    @CCCardListScope
    public interface FragCreditCardNewSubcomponent extends AndroidInjector {

        @Override
        void inject(Object instance);

        interface Factory extends AndroidInjector.Factory {
            @Override
            AndroidInjector create(Object instance);
        }
    }
}
