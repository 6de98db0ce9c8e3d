/*
 * Lists the saved EMI history in an editable form. Each row can be deleted on its own, the whole
 * history can be cleared after a confirmation dialog, and two buttons send action events. The
 * history LiveData and every action go through EmiHistoryViewModel, which is taken from the
 * activity scope so that other fragments of the same activity share it. onViewCreated must fetch
 * that view model before initialization runs, because initialization starts by observing it. A row
 * delete records its positions, asks the view model to delete the entry by id, and removes the row
 * from the adapter only on a true result.
 */
package com.fenlanix.android.emiCal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TvOpenSansRegular;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.model.BaseResponse;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.EmiActionEvent;
import unnamed.EmiHistoryDeleteAdapter;
import unnamed.EmiHistoryEntry;
import unnamed.EmiHistoryViewModel;
import unnamed.EmiViewModel;
import unnamed.FormCompleteListener;
import unnamed.UserSessionManager;
import unnamed.ViewModelProviderFactory;
import dagger.android.support.AndroidSupportInjection;

public class FragEmiCalHistoryDelete extends BaseFragment implements FormCompleteListener {

    @Inject
    public DispatchingAndroidInjector<Object> injector;
    @Inject
    public UserSessionManager injectorFactory;
    @Inject
    public ViewModelProviderFactory viewModelFactory;
    /**
     * These hold the positions for the delete in flight. The row callback in showHistory writes
     * them, and onDeleteResult reads them back when the view model answers.
     */
    public int deletedPosition;
    public int selectedPosition;
    public EmiHistoryViewModel deleteViewModel;
    public EmiViewModel viewModel;
    public EmiHistoryDeleteAdapter adapter;
    public RecyclerView recyclerView;
    public DefaultItemAnimator animator;
    public RelativeLayout mainLayout;
    public List<EmiHistoryEntry> items;
    public TvOpenSansRegular undoButton;
    public TvOpenSansRegular deleteAll;
    public TvOpenSansSemiBold tvCalculateEMI;
    public TvOpenSansSemiBold tvNoData;
    public ScrollView scrollView;

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return injector;
    }

    @Override
    public String getScreenName() {
        return "FragEmiCalHistoryDelete";
    }

    @Override
    public void initialization(View view) {
        // Observing before the views below are looked up works because LiveData delivers to an
        // observer only once the view lifecycle is started, which is after onViewCreated returns.
        observeHistory();
        recyclerView = view.findViewById(R.id.recyclerView);
        mainLayout = view.findViewById(R.id.mainLayout);
        undoButton = view.findViewById(R.id.undoButton);
        deleteAll = view.findViewById(R.id.deleteAll);
        tvCalculateEMI = view.findViewById(R.id.tvCalculateEMI);
        tvNoData = view.findViewById(R.id.tvNoData);
        scrollView = view.findViewById(R.id.scroll_view);
        deleteAll.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        scrollViewToTop(scrollView, tvCalculateEMI);
        setClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_emi_calc_history_delete, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the @Inject fields are already set when the base
        // class's lifecycle code runs.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The activity scope makes this fragment share its history and action stream with the
        // other fragments of the activity; the EmiViewModel below is scoped to this fragment only.
        deleteViewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(EmiHistoryViewModel.class);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(EmiViewModel.class);
        initialization(view);
    }


    private void observeHistory() {
        deleteViewModel.getHistory().observe(getViewLifecycleOwner(), this::showHistory);
    }

    public final void deleteEmi(long timestamp) {
        // The item id is passed as the timestamp key. The returned LiveData is observed with the
        // fragment as owner, and each value it delivers goes to onDeleteResult.
        deleteViewModel.deleteEntry(timestamp).observe(this, this::onDeleteResult);
    }

    public final void onDeleteResult(Boolean success) {
        // On false nothing changes: the row stays and no message appears.
        if (success) {
            // The row is removed by the position saved when it was tapped, not by id, so
            // deletedPosition must still match the adapter's current list.
            adapter.removeItem(deletedPosition);
            Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
            // The empty state is switched on only when the callback reported mainPos 0, which
            // selectedPosition holds.
            if (selectedPosition == 0) {
                tvNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                deleteAll.setVisibility(View.GONE);
            }
        }
    }

    public final void showHistory(List<EmiHistoryEntry> list) {
        // This runs on every emission of the history, replacing the list copy, the adapter and the
        // item animator each time.
        items = new ArrayList<>();
        items.addAll(list);
        adapter = new EmiHistoryDeleteAdapter(getContext(), items, new EmiHistoryDeleteAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(EmiHistoryEntry item, int position, int mainPos) {
                // Both positions are saved before the delete starts because the result arrives
                // later in onDeleteResult with only a Boolean.
                selectedPosition = mainPos;
                deletedPosition = position;
                deleteEmi(item.id);
            }
        });
        recyclerView.setAdapter(adapter);
        animator = new DefaultItemAnimator();
        // A 50 ms remove animation makes a deleted row disappear almost at once.
        animator.setRemoveDuration(50);
        recyclerView.setItemAnimator(animator);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.deleteAll) {
            // Cancel does nothing; only the delete button of the dialog clears the history.
            AlertDialogHelper.showTwoButtonDialog(getActivity(), getString(R.string.alert_emi),
                    getString(R.string.delete_emi),  getString(R.string.delete),  getString(R.string.cancel), new AlertDialogHelper.DialogResultCallback() {
                        @Override
                        public void dialogResultCancel() {
                        }

                        @Override
                        public void dialogResultOk() {
                            deleteViewModel.deleteAll();
                            // The list is hidden as soon as deleteAll is requested, without
                            // waiting for any result from the view model.
                            recyclerView.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                            deleteAll.setVisibility(View.GONE);
                        }
                    });
        } else if (view.getId() == R.id.undoButton) {
            // This sends action 2 with status 100 to the shared view model, whose observers act on
            // it.
            EmiActionEvent undoEvent = new EmiActionEvent();
            undoEvent.action = 2;
            undoEvent.statusCode = 100;
            undoEvent.message = "Success";
            deleteViewModel.sendAction(undoEvent);
        } else{
            // Only deleteAll, undoButton and tvCalculateEMI get this listener, so this branch
            // handles tvCalculateEMI and sends action 0, as the calculate button of
            // FragEmiCalcHistory does.
            EmiActionEvent undoEvent = new EmiActionEvent();
            undoEvent.action = 0;
            undoEvent.statusCode = 100;
            undoEvent.message = "Success";
            deleteViewModel.sendAction(undoEvent);
        }
    }

    /**
     * This must run after the findViewById calls, which is why initialization calls it as its last
     * step.
     */
    public final void setClickListeners() {
        deleteAll.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        tvCalculateEMI.setOnClickListener(this);
    }


}
