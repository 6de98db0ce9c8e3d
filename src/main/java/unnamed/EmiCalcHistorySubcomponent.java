/*
 * Dagger Android injector for FragEmiCalcHistory; its Factory creates one from the fragment
 * instance.
 */
package unnamed;

import com.fenlanix.android.emiCal.fragment.FragEmiCalcHistory;

import dagger.android.AndroidInjector;

public interface EmiCalcHistorySubcomponent extends AndroidInjector<FragEmiCalcHistory> {
  interface Factory extends AndroidInjector.Factory {
    @Override
    AndroidInjector create(Object instance);
  }
}
