/*
 * Shows the first level of help-desk topics as a tappable list read from the local help-desk
 * database. onCreateView takes the level from the hosting HelpDeskActivity's mainFormId when it
 * can, then setupViews builds the database, DAO, repository and view model chain, attaches an
 * observer and asks the view model to load entries for level and subLevel. Each list the view
 * model emits replaces items and gets a fresh adapter. A tap logs an analytics event and hands the
 * chosen entry's id back to the activity through onFormComplete.
 */
package com.fenlanix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.helpdeskmodel.HelpDeskTable;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.HelpDeskAdapter;
import unnamed.HelpDeskRepository;
import unnamed.HelpDeskDao;
import unnamed.HelpDeskViewModel;
import unnamed.HelpDeskViewModelFactory;

public class HelpDeskQuriesFragment extends BaseFragment {


    /**
     * Starts at 1 and is overwritten in onCreateView before setupViews reads it, so the load uses
     * the activity's mainFormId whenever the host is a HelpDeskActivity.
     */
    public int level = 1;
    public HelpDeskViewModel viewModel;
    public HelpDeskRepository repository;
    public HelpDeskDatabase database;
    public HelpDeskDao dao;
    public RecyclerView recyclerView;
    public HelpDeskAdapter adapter;
    /**
     * Replaced by each observed list; onItemClick indexes into it by adapter position, so it must
     * stay the same list the adapter was built from.
     */
    public List<HelpDeskTable> items = new ArrayList<>();

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    /**
     * Builds a new adapter per emission instead of updating the old one, so the click listener is
     * wired again each time. A null list is still stored in items, which leaves the previous
     * adapter on screen while onItemClick ignores taps.
     */
    private void showList(List<HelpDeskTable> items) {
        this.items = items;
        if (items != null) {
            adapter = new HelpDeskAdapter(getActivity(), this.items);
            adapter.setOnItemClickListener(this::onItemClick);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void initObserver() {
        // Tied to the view lifecycle owner, so updates stop when the view is destroyed and a
        // recreated view registers its own observer.
        viewModel.getHelpDeskRepo().observe(getViewLifecycleOwner(), this::showList);
    }

    private void setupViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        database = HelpDeskDatabase.Companion.getInstance(view.getContext());
        dao = database.getDao();
        repository = new HelpDeskRepository(dao);
        // A ViewModelProvider scoped to this fragment hands back the same HelpDeskViewModel across
        // configuration changes; the factory, and so the repository built here, is only used when
        // the view model is first created.
        viewModel = new ViewModelProvider(this, new HelpDeskViewModelFactory(repository)).get(HelpDeskViewModel.class);
        initObserver();
        // subLevel is declared further down, but its initializer runs at construction, so it is
        // already 1 here.
        viewModel.loadHelpDeskRepo(level, subLevel);
    }

    @Override
    public String getScreenName() {
        return "HELPDESK_L1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_desk_quries_fragment, container, false);

        // Only a HelpDeskActivity host supplies mainFormId; under any other host level stays 1.
        if (getActivity() != null && getActivity() instanceof HelpDeskActivity) {
            level = ((HelpDeskActivity) getActivity()).mainFormId;
        }
        setupViews(view);
        return view;
    }

    public int subLevel = 1;


    /**
     * Registered as the adapter's click listener; pos is the tapped row in items. The event name
     * joins "C_BUTTON_HD_L1" directly to the activity's screenTitle, so a title "Loans" gives
     * "C_BUTTON_HD_L1Loans", and the entry id is logged as an int.
     */
    public final void onItemClick(View view, int pos) {
        if (getActivity() != null && items != null && items.size() >= pos && items.get(pos).getId() != null) {
            Analytics.logEventWithValue("Help Desk", "C_BUTTON_HD_L1" + ((HelpDeskActivity) getActivity()).screenTitle,
                    items.get(pos).getLevel_content(), items.get(pos).getId().intValue());
            ((HelpDeskActivity) getActivity()).onFormComplete(items.get(pos).getId(), "Select an issue", null);

        }
    }
}
