/*
 * Shows a deeper level of help-desk entries, the children of the entry the HelpDeskActivity holds
 * as parentId, in a list backed by the local help-desk database. setupViews builds the same
 * database, DAO, repository and view model chain as the first-level screen, observes getSubDetails
 * and requests loadSubDetails with parentId and level. Each emitted list replaces items and gets a
 * new adapter. A tap logs an event tagged with the activity's backStackDepth and screenTitle and
 * passes the selected id to onFormComplete.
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

public class HelpDeskSubQuriesFragment extends BaseFragment {

    /**
     * Stays 1 unless setLevel is called before onCreateView; a later change is not used until the
     * view is created again.
     */
    public int level = 1;
    public HelpDeskViewModel viewModel;
    public HelpDeskRepository repository;
    public HelpDeskDatabase database;
    public HelpDeskDao dao;
    public RecyclerView recyclerView;
    public HelpDeskAdapter adapter;
    public List<HelpDeskTable> items = new ArrayList<>();


    @Override
    public void onRequestSuccess(BaseResponse response) {

    }

    /**
     * A null emission is stored but keeps the old adapter, and taps are then ignored because items
     * is null.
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
        // Observes the sub-level stream rather than the top-level one, with the view lifecycle as
        // owner so a recreated view gets a new observer.
        viewModel.getSubDetails().observe(getViewLifecycleOwner(), this::showList);
    }

    private void setupViews(View view) {

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        database = HelpDeskDatabase.Companion.getInstance(view.getContext());
        dao = database.getDao();
        repository = new HelpDeskRepository(dao);
        viewModel = new ViewModelProvider(this, new HelpDeskViewModelFactory(repository)).get(HelpDeskViewModel.class);
        initObserver();
        // With no attached activity no load is requested and the list stays empty.
        if (getActivity() != null) {
            // Assumes the host is a HelpDeskActivity, whose parentId picks which children are
            // loaded at this level.
            viewModel.loadSubDetails(((HelpDeskActivity) getActivity()).parentId, level);
        }
    }

    /**
     * The event name carries the depth and title, so backStackDepth 3 and screenTitle "Cards" give
     * "C_BUTTON_HD_L3_Cards". Unlike the first level, an empty label is passed to onFormComplete.
     */
    private void onItemClick(View view, int pos) {
        if (getActivity() != null && items != null && items.size() >= pos && items.get(pos).getId() != null) {
            Analytics.logEventWithValue("Help Desk",
                    "C_BUTTON_HD_L" + ((HelpDeskActivity) getActivity()).backStackDepth + "_"
                    + ((HelpDeskActivity) getActivity()).screenTitle, items.get(pos).getLevel_content(),
                    items.get(pos).getId().intValue());
            ((HelpDeskActivity) getActivity()).onFormComplete(items.get(pos).getId(), "", null);
        }
    }

    /**
     * Must run before the view is created to affect the load in setupViews.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String getScreenName() {
        // Follows the activity's depth, so depth 2 reports "HELPDESK_L2"; a detached fragment
        // falls back to the fixed name.
        return getActivity() != null ? "HELPDESK_L" + ((HelpDeskActivity) getActivity()).backStackDepth : "HELPDESK_SUBQUERY_LEVEL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_desk_quries_fragment, container, false);
        setupViews(view);
        return view;
    }

}
