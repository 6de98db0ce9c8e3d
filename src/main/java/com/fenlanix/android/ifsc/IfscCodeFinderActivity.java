/*
 * Shows a screen for finding IFSC codes: it hosts IFSCCodeFinderFragment under a toolbar and
 * offers a search field that filters names the fragment supplies. A caller passes a name-to-code
 * map, a hint and a result listener to showSearch, which copies the map and expands the search
 * menu item. Expanding fills the result list. Each query change rebuilds it, either by prefix or
 * by a pattern that matches word initials. Tapping a row hands its text to the listener and
 * collapses the search, which hides the result frame and restores the toolbar.
 */
package com.fenlanix.android.ifsc;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenlanix.android.R;
import unnamed.BaseApiActivity;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import unnamed.AppUtils;
import unnamed.Analytics;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import unnamed.OnItemSelectListener;

/**
 * The activity registers itself as the search view's query and close listener and as the menu
 * item's expand listener, so all search events arrive in the methods below.
 */
public class IfscCodeFinderActivity extends BaseApiActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, MenuItem.OnActionExpandListener {


    public FrameLayout searchFrame;
    /**
     * Backed by filteredNames through resultAdapter; nothing is visible until
     * onMenuItemActionExpand or onQueryTextChange fills the list.
     */
    public ListView resultList;
    public TextView titleView;
    public SearchView searchView;
    public MenuItem searchMenuItem;
    /**
     * Set by showSearch and called from the row click handler, so a row can only be tapped safely
     * after showSearch has run.
     */
    public OnItemSelectListener resultListener;
    public ArrayAdapter<String> resultAdapter;
    public boolean showBanks;
    /**
     * A TreeMap, so its keys come out in sorted order when no fixed list applies; this class reads
     * only the keys, never the codes.
     */
    public TreeMap<String, String> ifscByBank;
    public Toolbar toolbar;
    public boolean selectMode = false;
    public List<String> filteredNames;
    /**
     * In bank mode the list shows these names in this fixed order, skipping any that are not keys
     * of ifscByBank.
     */
    public final String[] bankNames = new String[]{
            "State Bank Of India",
            "Hdfc Bank",
            "Icici Bank Limited",
            "Kotak Mahindra Bank Limited",
            "Axis Bank",
            "Punjab National Bank",
            "Bank of Baroda",
            "Citi Bank",
            "Bank Of India",
            "Union Bank Of India",
            "Canara Bank",
            "Yes Bank",
            "Indusind Bank",
            "Idbi Bank",
            "Vijaya Bank"
    };
    /**
     * Used only when showBanks is false; set from the second flag passed to showSearch.
     */
    public boolean showStates;
    /**
     * Used like bankNames when showStates is on: fixed order, and only names that are also keys of
     * ifscByBank.
     */
    public final String[] stateNames = new String[]{
            "Maharashtra",
            "Delhi",
            "Karnataka",
            "Telangana",
            "Tamil Nadu",
            "West Bengal",
            "Gujarat",
            "Rajasthan",
            "Haryana",
            "Kerala",
            "Punjab",
            "Uttar Pradesh",
            "Andhra Pradesh",
            "Goa",
            "Madhya Pradesh"
    };
    public final void handleSearchIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public String getScreenName() {
        return "IfscActivity";
    }

    @Override
    public void initialization() {
        // Called from onCreate after setContentView, so the findViewById lookups resolve against
        // the inflated layout.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        resultList = findViewById(R.id.listView);
        searchFrame = findViewById(R.id.svListViewFrame);
        filteredNames = new ArrayList<>();
        // The adapter wraps the filteredNames list itself, so every change to that list must be
        // followed by notifyDataSetChanged.
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filteredNames);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // simple_list_item_1 rows are TextViews, so the cast holds and the row's text is
                // the chosen name.
                resultListener.onItemSelected(((TextView) view).getText().toString());
                // Collapsing fires onMenuItemActionCollapse, which hides the result frame again.
                searchMenuItem.collapseActionView();
            }
        });
        ifscByBank = new TreeMap<String, String>();
    }

    @Override
    public void onFormComplete(int requestCode, String app, BaseResponse response) {

    }

    @Override
    public boolean onClose() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifsc_base_activity);
        // Read from the launching intent; absent means false.
        selectMode = getIntent().getBooleanExtra("isSelectIFSC", false);
        // Must run before the next lines, because titleView and toolbar are only assigned inside
        // initialization.
        initialization();
        setSatusBarColor();
        titleView.setText(getResources().getString(R.string.ifsc));
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.nav_header_color));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setContentInsetStartWithNavigation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        if (null != this.getIntent() && this.getIntent().hasExtra("link")) {
            Analytics.trackEvent("shortcut_ifsc");
        }
        // The fragment fills the container below the toolbar and is expected to open the search
        // through showSearch.
        loadFragment(new IFSCCodeFinderFragment(), false, false, R.id.container_viewifsc);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // The SearchManager supplies the searchable configuration bound to this activity's
        // component.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Bank Name");
        // The inner EditText is reached by id so that its input type and filter can be set
        // directly.
        EditText searchText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The pattern admits only letters, digits and whitespace, the characters onQueryTextChange inserts into
        // its regex without escaping.
        AppUtils.setInputFilter(searchText, "[a-zA-Z0-9\\s]+", 50);
        searchView.findViewById(R.id.search_plate)
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The magnifier icon is removed from its parent layout, so no icon is drawn beside the
        // field.
        ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        ((ViewGroup) magImage.getParent()).removeView(magImage);
        // Together with the next line, this keeps the field open as a text box rather than
        // collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        // Without this registration, expanding would not fill the list and collapsing would not
        // restore the toolbar.
        searchMenuItem.setOnActionExpandListener(this);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        // Undoes the white background and elevation that showSearch applied.
        toolbar.setBackgroundColor(getResources().getColor(R.color.nav_header_color));
        ViewCompat.setElevation(toolbar, 0f);
        searchFrame.setVisibility(View.GONE);
        return true;
    }

    /**
     * Builds the same list as onQueryTextChange does for an empty query; keep the two in step.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // Makes the result frame visible before the list is filled, so the rows show as soon as
        // the adapter is notified.
        searchFrame.setVisibility(View.VISIBLE);
        filteredNames.clear();
        if (showBanks) {
            for (String name : bankNames) {
                if (ifscByBank.containsKey(name)) {
                    filteredNames.add(name);
                }
            }
        } else if (showStates) {
            for (String name : stateNames) {
                if (ifscByBank.containsKey(name)) {
                    filteredNames.add(name);
                }
            }
        } else {
            // With neither mode on, every key is listed in the TreeMap's sorted order.
            filteredNames.addAll(ifscByBank.keySet());
        }
        resultAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String search) {
        // Each change starts from an empty list, so results never accumulate across keystrokes.
        filteredNames.clear();

        if (TextUtils.isEmpty(search)) {
            if (showBanks) {
                for (String name : bankNames) {
                    if (ifscByBank.containsKey(name)) {
                        filteredNames.add(name);
                    }
                }
            } else if (showStates) {
                for (String name : stateNames) {
                    if (ifscByBank.containsKey(name)) {
                        filteredNames.add(name);
                    }
                }
            } else {
                filteredNames.addAll(ifscByBank.keySet());
            }
        } else {
            char[] searchCharacters = search.toCharArray();
            String regexQuery;
            // Short queries match the characters as initials of consecutive words
            if (searchCharacters.length < 6) {
                StringBuilder regexQueryBuilder = new StringBuilder();
                // For the query "sb", the pattern built here is s[a-z0-9]+[,\s{]b[a-z0-9}\s]+, and
                // with case ignored it matches the whole of "State Bank Of India".
                regexQueryBuilder.append(searchCharacters[0]).append("[a-z0-9]+");
                for (int i = 1; i < searchCharacters.length; i++) {
                    regexQueryBuilder.append("[,\\s{]").append(searchCharacters[i]).append("[a-z0-9}\\s]+");
                }
                regexQuery = regexQueryBuilder.toString();
            } else {
                // Six or more characters are used as the pattern unchanged, so in practice such
                // queries match by the prefix test or by an exact full-name match.
                regexQuery = search;
            }
            // The pattern is anchored at the start, and matches() requires it to cover the whole
            // key.
            Pattern regexPattern = Pattern.compile("^(" + regexQuery + ")", Pattern.CASE_INSENSITIVE);
            for (String key : ifscByBank.keySet()) {
                // && binds tighter than ||: a key is kept if it is at least as long as the query
                // and starts with it ignoring case, or if the pattern matches the entire key.
                if (key.length() >= search.length() &&
                        key.substring(0, search.length()).equalsIgnoreCase(search) ||
                        regexPattern.matcher(key).matches()) {
                    filteredNames.add(key);
                }
            }
        }
        resultAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        appData.putBoolean("", true);
        startSearch(null, false, appData, false);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showSearch(String hintText, HashMap<String, String> ifscByBank, OnItemSelectListener resultListener, boolean... showBanks) {
        this.resultListener = resultListener;
        // The caller's map is copied into the field's own TreeMap, so later changes to that map do
        // not change the list.
        this.ifscByBank.clear();
        this.ifscByBank.putAll(ifscByBank);
        this.showBanks = false;
        this.showStates = false;
        // With one flag it sets bank mode. With two, only the second is read and it sets state
        // mode. Any other count leaves both modes off.
        if (showBanks != null) {
            if (showBanks.length == 1) {
                this.showBanks = showBanks[0];
            } else if (showBanks.length == 2) {
                this.showStates = showBanks[1];
            }
        }
        // searchView and searchMenuItem exist only after onCreateOptionsMenu, so showSearch must
        // not run before the menu is created.
        ViewCompat.setElevation(toolbar, 6f);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        searchView.setQueryHint(hintText);
        // Expanding fires onMenuItemActionExpand, which fills the list for the current mode.
        searchMenuItem.expandActionView();
    }
}
