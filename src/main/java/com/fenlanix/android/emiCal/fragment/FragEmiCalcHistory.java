/*
 * Shows the saved EMI history read-only and turns each tap into an action event on the
 * activity-scoped EmiHistoryViewModel. Tapping a row sends action 0 carrying an EmiModel built
 * from that entry, the calculate button sends action 0 without data, and the delete button sends
 * action 3. An empty history shows the empty state. If the fragment was opened with a non-empty
 * backPressed argument, an empty history also sends action 0 at once. onViewCreated sets the view
 * models and backPressed before initialization, which starts the observation that depends on both.
 */
package com.fenlanix.android.emiCal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.emiCal.model.EmiModel;
import com.fenlanix.android.model.BaseResponse;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.EmiActionEvent;
import unnamed.EmiCalcViewModel;
import unnamed.EmiHistoryAdapter;
import unnamed.EmiHistoryEntry;
import unnamed.EmiHistoryViewModel;
import unnamed.FormCompleteListener;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import dagger.android.support.AndroidSupportInjection;

public class FragEmiCalcHistory extends BaseFragment implements FormCompleteListener {

    @Inject
    public ViewModelProviderFactory viewModelFactory;
    public EmiHistoryViewModel historyViewModel;
    public EmiCalcViewModel calcViewModel;
    public EmiHistoryAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView deleteButton;
    public RelativeLayout mainLayout;
    public List<EmiHistoryEntry> items;
    public TvOpenSansSemiBold tvCalculateEMI;
    public TvOpenSansSemiBold tvNoData;
    public ScrollView scrollView;

    /**
     * This is non-null only when the arguments hold a non-empty backPressed string, and
     * showHistory checks it only for null.
     */
    public String backPressed;

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public String getScreenName() {
        return "FragEmiCalcHistory";
    }

    @Inject
    public DispatchingAndroidInjector<Object> injector;

    @Inject
    public UserSessionManager injectorFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emi_calc_history_layout, container, false);
    }

    @Override
    public void initialization(View view) {
        observeHistory();
        recyclerView = view.findViewById(R.id.recyclerView);
        deleteButton = view.findViewById(R.id.deleteButton);
        mainLayout = view.findViewById(R.id.mainLayout);
        tvCalculateEMI = view.findViewById(R.id.tvCalculateEMI);
        tvNoData = view.findViewById(R.id.tvNoData);
        scrollView = view.findViewById(R.id.scroll_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fragment listens to both views, and onClick tells them apart by id.
        deleteButton.setOnClickListener(this);
        tvCalculateEMI.setOnClickListener(this);
        scrollViewToTop(scrollView, tvCalculateEMI);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The activity scope shares the history and the action events with every other user of
        // this view model in the same activity.
        historyViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(EmiHistoryViewModel.class);
        calcViewModel = new ViewModelProvider(this, viewModelFactory).get(EmiCalcViewModel.class);
        // An absent key or a null or empty value leaves backPressed null, which turns off the
        // early action in showHistory.
        if (getArguments() != null && getArguments().containsKey("backPressed") && !TextUtils.isEmpty(getArguments().getString("backPressed"))) {
            backPressed = getArguments().getString("backPressed");
        }
        initialization(view);
    }


    private void observeHistory() {
        // The observer is tied to the view lifecycle, so each new view gets its own observer and
        // showHistory runs again with the current list.
        historyViewModel.getHistory().observe(getViewLifecycleOwner(), this::showHistory);
    }

    private void showHistory(List<EmiHistoryEntry> list) {
        // Each emission rebuilds the list copy and the adapter.
        items = new ArrayList<>();
        items.addAll(list);
        adapter = new EmiHistoryAdapter(getContext(), items, new EmiHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EmiHistoryEntry item) {
                // The form refills loan, tenure and rate from these and recalculates the EMI.
                EmiModel emiModel = new EmiModel();
                // emiAmount and tenureMonths are not set and stay 0 in the model that is sent.
                emiModel.principalAmount = item.principalAmount;
                emiModel.interestRate = item.interestRate;
                emiModel.totalPayment = item.totalPayment;
                emiModel.totalInterest = item.totalInterest;
                // Math.round on the float tenure rounds to the nearest whole number with halves
                // going up, so 2.5 years becomes 3 and 11.4 months becomes 11.
                emiModel.tenureYear = Math.round(item.tenureYear);
                emiModel.tenureExtra = Math.round(item.tenureMonth);
                EmiActionEvent actionEvent = new EmiActionEvent();
                actionEvent.action = 0;
                actionEvent.statusCode = 100;
                actionEvent.data = emiModel;
                actionEvent.message = "Success";
                historyViewModel.sendAction(actionEvent);
            }
        });
        recyclerView.setAdapter(adapter);
        // items is a copy of list, so this check and the next one test the same emptiness.
        if (list.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        // While backPressed stays set, this sends action 0 on every empty emission, not only the
        // first, which is the same event the calculate button sends.
        if (backPressed != null && items.size() == 0) {
            EmiActionEvent actionEvent = new EmiActionEvent();
            actionEvent.action = 0;
            actionEvent.statusCode = 100;
            actionEvent.message = "Success";
            historyViewModel.sendAction(actionEvent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvCalculateEMI) {
            EmiActionEvent actionEvent = new EmiActionEvent();
            actionEvent.action = 0;
            actionEvent.statusCode = 100;
            actionEvent.message = "Success";
            historyViewModel.sendAction(actionEvent);
        } else {
            // Besides tvCalculateEMI, only deleteButton is registered, so this branch sends action
            // 3 for the delete button.
            EmiActionEvent actionEvent = new EmiActionEvent();
            actionEvent.action = 3;
            actionEvent.statusCode = 100;
            actionEvent.message = "Success";
            historyViewModel.sendAction(actionEvent);
        }
    }
}
