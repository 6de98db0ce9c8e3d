package unnamed;

import android.app.Application;

import com.fenlanix.android.goldLoan.ui.GLEndFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

/**
 * Static field setters for GLEndFragment. Each one writes a single field directly and does nothing
 * else.
 */
public final class EndFragmentMembersInjector implements MembersInjector<GLEndFragment> {
    
    
    public static void injectApplication(GLEndFragment instance, Application application) {
        instance.application = application;
    }
    
    public static void injectAndroidInjector(
            GLEndFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.dispatchingAndroidInjector = androidInjector;
    }
    
    public static void injectFactory(GLEndFragment instance, GoldLoanConstants factory) {
        instance.glConstants = factory;
    }
}
