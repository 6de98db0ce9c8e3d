/*
 * Lists the top-level help-desk categories and hands the chosen one to HelpDeskActivity. initViews
 * sets up the horizontal RecyclerView, hides the recent section under HelpDeskActivity, clears
 * categoryContainer, then builds the database, DAO, repository and fragment-scoped view model
 * before observing and loading categories. Each emitted list adds one inflated row per category; a
 * null or empty list opens a retry dialog instead. Tapping a row stores the category id as the
 * activity's parentId and calls onFormComplete with its id and name.
 */
package com.fenlanix.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.creditReport.AlertDialogHelper;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory;
import com.fenlanix.android.model.BaseResponse;

import java.util.List;

import unnamed.HelpDeskViewModelFactory;
import unnamed.HelpDeskRepository;
import unnamed.Analytics;
import unnamed.HelpDeskViewModel;
import unnamed.HelpDeskDao;

public class HelpDeskHomeFragment extends BaseFragment {

    /**
     * Latest emitted list; row taps index into it with the position kept in each row's tag.
     */
    public List<HelpDeskCategory> categories;
    public LinearLayout recentLayout;
    public RecyclerView recyclerView;
    public LinearLayout categoryContainer;
    /**
     * Hides the recent-items section; handed out by getHideRecentListener.
     */
    public HelpDeskHomeFragment.RecentHideListener hideRecentListener = new RecentHideListener() {
        @Override
        public void hideRecent() {
            if (getActivity() != null) {
                recentLayout.setVisibility(View.GONE);
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        }
    };
    // repository objects
    public HelpDeskDatabase database;
    public HelpDeskDao dao;
    public HelpDeskRepository repository;
    public HelpDeskViewModel viewModel;

    /**
     * Only the last row hides its bottom line: with three categories rows 0 and 1 show it and row
     * 2 does not. Rows are appended, so another emission adds a second set after the first.
     */
    private void onCategoriesLoaded(List<HelpDeskCategory> loadedCategories) {
        categories = loadedCategories;
        if (categories != null && !categories.isEmpty()) {
            boolean isshown = true;
            for (int i = 0; i < categories.size(); i++) {
                if (i == categories.size() - 1) {
                    isshown = false;
                }
                categoryContainer.addView(createCategoryView(i, categories.get(i).getName(), isshown));
            }
        } else {
            // Re-try reloads categories, whose result comes back through the same observer; cancel
            // finishes the host activity.
            AlertDialogHelper.showCancelableDialog(getContext(), false, "Alert",
                    getString(R.string.api_message), "Re-try",
                    "cancel", new AlertDialogHelper.DialogResultCallback() {

                        @Override
                        public void dialogResultCancel() {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void dialogResultOk() {
                            viewModel.loadCategories();
                        }
                    });
        }
    }

    private void initObserver() {
        viewModel.getCategories().observe(getViewLifecycleOwner(), list -> onCategoriesLoaded(list));
    }

    private void initViews(View view) {
        recentLayout = view.findViewById(R.id.recentlay);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (getActivity() != null && getActivity() instanceof HelpDeskActivity) {
            recentLayout.setVisibility(View.GONE);
        }
        categoryContainer = view.findViewById(R.id.mainlay);
        // Cleared so a recreated view starts without earlier rows.
        categoryContainer.removeAllViews();

        database = HelpDeskDatabase.Companion.getInstance(view.getContext());
        dao = database.getDao();
        repository = new HelpDeskRepository(dao);
        viewModel = new ViewModelProvider(this, new HelpDeskViewModelFactory(repository)).get(HelpDeskViewModel.class);
        initObserver();
        viewModel.loadCategories();
    }

    @Override
    public String getScreenName() {
        return "HelpDeskHome";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_desk_fragment, container, false);
        if (getActivity() != null) {
            ((HelpDeskActivity) getActivity()).titleView.setText("Help Desk");
            ((HelpDeskActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {
    }

    public HelpDeskHomeFragment.RecentHideListener getHideRecentListener() {
        return hideRecentListener;
    }

    /**
     * Inflates one row, stores its position in the tag for the click handler and shows the bottom
     * line only when isshown is true.
     */
    public View createCategoryView(int position, String title, boolean isshown) {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = vi.inflate(R.layout.help_desk_category_view, null);
        ((TVRobotoMediam) v.findViewById(R.id.title)).setText(title);
        LinearLayout mainlay = v.findViewById(R.id.mainlay);
        mainlay.setTag(position);
        View line = v.findViewById(R.id.btmline);
        if (isshown)
            line.setVisibility(View.VISIBLE);
        else
            line.setVisibility(View.GONE);
        mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    int pos = (int) view.getTag();

                    // Guards against a tag beyond the current list or a null entry.
                    if (categories != null && categories.size() > pos && categories.get(pos) != null) {

                        if (categories.get(pos).getName() != null &&
                                !categories.get(pos).getName().isEmpty()) {
                            // The event name is the category name with spaces turned into
                            // underscores, so "Card Issues" logs C_BUTTON_HD_Card_Issues.
                            Analytics.logEvent("Help Desk", "C_BUTTON_HD_"
                                    +
                                    categories.get(pos).getName().replace(" ", "_"), "");
                        }
                        ((HelpDeskActivity) getActivity()).parentId = categories.get(pos).getId();
                        ((HelpDeskActivity) getActivity()).onFormComplete(categories.get(pos).getId(), categories.get(pos).getName(), null);
                    }
                }
            }
        });
        return v;
    }

    public interface RecentHideListener {
        void hideRecent();
    }
}
