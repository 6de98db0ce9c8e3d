/*
 * Hosts a calculator flow in one container view, swapping between a form, a history list, a
 * delete-history list and a detail page. Dagger injects the view model factory before onCreate
 * builds the shared view model, and events from its form-complete LiveData drive forward swaps
 * through handleNavigationEvent. currentFragment records the screen shown so onBackPressed can
 * choose where back leads. selectedEmiModel carries the entry picked on history or detail back
 * into a fresh form. The top-bar back button is hidden on the form and shown on every other
 * screen.
 */
package com.fenlanix.android.emiCal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fenlanix.android.R;
import com.fenlanix.android.emiCal.fragment.FragEmiCalHistoryDelete;
import com.fenlanix.android.emiCal.fragment.FragEmiCalcHistory;
import com.fenlanix.android.emiCal.fragment.FragEmiCalcNew;
import com.fenlanix.android.emiCal.fragment.FragEmiDetailPage;
import com.fenlanix.android.emiCal.model.EmiModel;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import unnamed.Analytics;
import unnamed.BaseApiActivity;
import unnamed.EmiActionEvent;
import unnamed.EmiHistoryViewModel;
import dagger.android.HasAndroidInjector;
import dagger.android.AndroidInjection;
import unnamed.PrefsUtil;
import unnamed.ViewModelFactory;

public class EmiCalActivity extends BaseApiActivity implements HasAndroidInjector {
    /**
     * Holds the screen last loaded. Every swap must update it, or back navigation picks the wrong
     * branch.
     */
    public Fragment currentFragment;
    public EmiHistoryViewModel emiCalViewModel;
    public ImageView backButton;
    /**
     * Set by detail and history events and handed to the form built on back. It is not reset when
     * the form is shown.
     */
    public EmiModel selectedEmiModel;
    /**
     * Set only by the top-bar back button and reset at the end of every onBackPressed. This lets
     * analytics tell the top bar apart from the system back.
     */
    public boolean backPressedFromTopNav=false;

    @Inject
    public DispatchingAndroidInjector<Object> dispatchingInjector;
    @Inject
    public ViewModelFactory viewModelFactory;
    @Inject
    public PrefsUtil dataFactory;

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingInjector;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies this slide pair on every finish. onBackPressed sets a second pair right after
        // calling finish.
        overridePendingTransition(R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Runs from onCreate after setContentView, so the view lookups find the inflated layout. It
     * starts on the form with the back button hidden, so a system back there leaves the activity.
     */
    @Override
    public void initialization() {
        super.initialization();
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressedFromTopNav = true;
                onBackPressed();

            }
        });
        setStatusBarColorDG(R.color.white, true);
        FragEmiCalcNew fragEmiCalcNew = new FragEmiCalcNew();
        loadFragment(fragEmiCalcNew, true, false, R.id.container_view);
        currentFragment = fragEmiCalcNew;
        backButton.setVisibility(View.GONE);


    }

    /**
     * Back from the form finishes the activity. From history or detail it builds a new form seeded
     * with selectedEmiModel and slides backward. From delete-history it returns to history with a
     * "backPressed" argument. Any other screen finishes, and with no currentFragment the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            if (currentFragment instanceof FragEmiCalcNew) {
                Analytics.trackEvent("EMIC","Native","BackBtn");
                finish();
                overridePendingTransition(R.anim.slide_in_left_emi, R.anim.slide_out_right_emi);
            } else if (currentFragment instanceof FragEmiCalcHistory || currentFragment instanceof FragEmiDetailPage) {
                if(currentFragment instanceof FragEmiDetailPage){
                    if (backPressedFromTopNav){
                        Analytics.trackEvent("EMID","TopNav","BackBtn");
                    }else{
                        Analytics.trackEvent("EMID","Native","BackBtn");
                    }
                }
                Bundle bundle = new Bundle();
                FragEmiCalcNew fragEmiCalcNew = new FragEmiCalcNew();
                fragEmiCalcNew.setArguments(bundle);
                if (selectedEmiModel!=null){
                    fragEmiCalcNew.setPendingEmi(selectedEmiModel);
                }
                // A new form instance is built instead of popping a stack, so its only state is
                // what setPendingEmi gives it.
                loadFragmentWithAnimationBack(fragEmiCalcNew, false, false, R.id.container_view);
                currentFragment = fragEmiCalcNew;
                backButton.setVisibility(View.GONE);
            } else if (currentFragment instanceof FragEmiCalHistoryDelete) {
                Bundle bundle = new Bundle();
                if (currentFragment instanceof FragEmiCalHistoryDelete) {
                    bundle.putString("backPressed", "backPressed");
                }
                Fragment fragEmiCalcHistory = new FragEmiCalcHistory();
                fragEmiCalcHistory.setArguments(bundle);
                loadFragment(fragEmiCalcHistory, false, false, R.id.container_view);
                currentFragment = fragEmiCalcHistory;
                backButton.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
        // Cleared last so the next system back is not counted as a top-bar tap.
        backPressedFromTopNav=false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as Dagger Android expects, so viewModelFactory is
        // set when the view model is created below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_calc_activity_new);
        // Scoped to this activity, so fragments asking the activity for the same class get this
        // instance.
        emiCalViewModel = new ViewModelProvider(this, viewModelFactory).get(EmiHistoryViewModel.class);
        initialization();
        // Observed after initialization, so the first form already exists when any event replaces
        // it.
        observeNavigationEvents();
        emiCalViewModel.setLoading(false);

    }

    public final void observeNavigationEvents() {
        // Bound to this activity's lifecycle, so events arrive only while it is at least started.
        emiCalViewModel.getOnFormCompete().observe(this, this::handleNavigationEvent);
    }

    // Event types: 0 = form, 1 = card item detail, 2 = history, 3 = delete history
    public final void handleNavigationEvent(EmiActionEvent event) {
        // Unknown types fall through with no change. Types 1 and 2 remember event.data for the
        // form shown later on back. Type 3 swaps without animation.
        switch (event.action) {
            case 0:
                Bundle bundle1 = new Bundle();
                    FragEmiCalcNew fragEmiCalcNew = new FragEmiCalcNew();
                    fragEmiCalcNew.setPendingEmi(event.data);
                    fragEmiCalcNew.setArguments(bundle1);
                    // Unlike the initial load, this form arrives with a forward slide and clears
                    // the loading flag.
                    loadFragmentWithAnimationForward(fragEmiCalcNew, false, false, R.id.container_view);
                    currentFragment = fragEmiCalcNew;
                    backButton.setVisibility(View.GONE);
                    emiCalViewModel.setLoading(false);
                break;
            case 2:
                Bundle bundle = new Bundle();
                Fragment fragEmiCalcHistory = new FragEmiCalcHistory();
                fragEmiCalcHistory.setArguments(bundle);
                 selectedEmiModel=event.data;
                loadFragmentWithAnimationForward(fragEmiCalcHistory, false, false, R.id.container_view);
                currentFragment = fragEmiCalcHistory;
                backButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                Bundle bundle2 = new Bundle();
                Fragment fragEmiCalHistoryDelete = new FragEmiCalHistoryDelete();
                fragEmiCalHistoryDelete.setArguments(bundle2);
                loadFragment(fragEmiCalHistoryDelete, false, false, R.id.container_view);
                currentFragment = fragEmiCalHistoryDelete;
                backButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                Bundle bundle3 = new Bundle();
                Fragment fragEmiDetailPage = new FragEmiDetailPage();
                // The detail page gets the entry as a parcelable argument under "emiModel",
                // whereas the form gets it through setPendingEmi.
                bundle3.putParcelable("emiModel",event.data);
                selectedEmiModel=event.data;
                fragEmiDetailPage.setArguments(bundle3);
                loadFragmentWithAnimationForward(fragEmiDetailPage, false, false, R.id.container_view);
                currentFragment = fragEmiDetailPage;
                backButton.setVisibility(View.VISIBLE);
                break;
        }
    }


}
