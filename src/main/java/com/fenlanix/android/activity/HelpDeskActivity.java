/*
 * Runs the help desk flow in one container: a home screen, a query list, sub-query levels, a
 * detail screen and a thanks screen, each shown by replacing the previous fragment. Fragments
 * report picks through onFormComplete, and a view model over the local help desk database answers
 * how many children a query has and which parent ids to step back to. backStackDepth, selectedId,
 * parentId, screenTitle and currentFragment are shared state that onFormComplete, openNextScreen
 * and onBackPressed use in place of the fragment manager's back stack. Separately, a server token
 * request chains into a track request that fills trackList.
 */
package com.fenlanix.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.fragment.HelpDeskDetailFragment;
import com.fenlanix.android.fragment.HelpDeskHomeFragment;
import com.fenlanix.android.fragment.HelpDeskQuriesFragment;
import com.fenlanix.android.fragment.HelpDeskSubQuriesFragment;
import com.fenlanix.android.fragment.HelpDeskThanksFragment;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.model.BaseEncryptedData;
import com.fenlanix.android.model.BaseInfo;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.creditscoreapplication.TokenResponse;
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConstants;
import unnamed.BaseApiActivity;
import unnamed.BaseApiFragment;
import unnamed.CryptoUtils;
import unnamed.HelpDeskRepository;
import unnamed.HelpDeskDao;
import unnamed.HelpDeskViewModel;
import unnamed.HelpDeskViewModelFactory;
import unnamed.InboxFacade;
import unnamed.AppUtils;
import unnamed.ApiCallback;
import unnamed.NetworkUtils2;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import androidx.core.content.ContextCompat;

public class HelpDeskActivity extends BaseApiActivity {
    public Toolbar toolbar;
    public TextView titleView;
    public HelpDeskRepository repository;
    public HelpDeskDao dao;
    public HelpDeskDatabase database;
    /**
     * Tracked applications kept after filtering; it is cleared before each refill, so entries from
     * two responses never mix.
     */
    public ArrayList<TrackApplicationResponse.TrackData> trackList = new ArrayList<>();
    /**
     * Fragment last put on screen, which onBackPressed branches on. The detail branch of
     * openNextScreen does not update it, so it still names the previous screen there.
     */
    public Fragment currentFragment;
    /**
     * Form id of the topic picked at depth zero in onFormComplete.
     */
    public int mainFormId;
    /**
     * Subtitle of the picked topic; going back to the query list restores the title as this plus "
     * Help".
     */
    public String screenTitle;
    /**
     * Every place that creates a home fragment replaces this listener, so hideRecent reaches the
     * home fragment created last.
     */
    public HelpDeskHomeFragment.RecentHideListener homeCallback;

    public HelpDeskViewModel viewModel;

    /**
     * Hand-kept navigation depth: 0 on home, 1 on the query list, 2 and above for sub-query and
     * detail screens. onBackPressed lowers it before branching on the new value.
     */
    public int backStackDepth = 0;
    /**
     * Passed with selectedId to the view model's getDetailCount and loadParentIds calls.
     */
    public int parentId;

    /**
     * Id picked most recently; -1 means nothing picked, as after the 202 reset.
     */
    public int selectedId = -1;


    @Override
    public String getScreenName() {
        return "HelpDeskActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);
        setSatusBarColor(R.color.new_statusbar_color);
        // Database, DAO, repository, factory and view model are built in that order, each from the
        // one before; initObserver below needs the view model to exist.
        database = HelpDeskDatabase.Companion.getInstance(this);
        dao = database.getDao();
        repository = new HelpDeskRepository(dao);

        HelpDeskViewModelFactory factory = new HelpDeskViewModelFactory(repository);
        // Scoped to this activity, so the same view model survives configuration changes.
        viewModel = new ViewModelProvider(this, factory).get(HelpDeskViewModel.class);
        toolbar = findViewById(R.id.tool_bar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setText("Help Desk");
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(AppUtils.getThemeColor(this, R.color.nav_header_color_new));
        toolbar.setContentInsetStartWithNavigation(0);

        // Observing before any navigation means each later loadParentIds result opens a sub-query
        // screen through openSubQueries.
        initObserver();



        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white));
        }


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The listener is taken before the fragment is shown so a track response arriving later
        // can reach it.
        HelpDeskHomeFragment homeFrag = new HelpDeskHomeFragment();
        homeCallback =  homeFrag.getHideRecentListener();
        currentFragment = homeFrag;
        loadFragmentwithanimation(homeFrag, false, false, R.id.container_view, true);

        // Runs after home is placed; on success it chains into loadTrackData with the returned
        // token.
        requestToken();


    }


    //////// Server Requests/////
    private void requestToken() {
        // A logged-out user sends nothing and trackList is left as it is.
        if (UserSessionManager.getInstance(this).isLoggedIn()) {
            JSONObject request = new JSONObject();

            try {
                request.put("GUserId", UserSessionManager.getInstance(getApplicationContext()).getUserGid());
            } catch (JSONException e) {
                Logger3.logError(e);
            }
            String url = ApiConstants.HELP_DESK_STATUS_URL;
            InboxFacade.sendEvent(getApplication(), "HelpDeskProdStatus", request, url, new ApiCallback() {
                @Override
                public void success(JSONObject response) {
                    try {
                        Logger3.logDebug("HelpDeskProdStatus", "Response before decryption received");
                        // Two encrypted shapes are handled: a top-level Encrypt_Data field,
                        // decrypted by getDecryptResponse with the raw response kept if that
                        // returns null, or a data object holding the encrypted key, decrypted
                        // through CryptoUtils. A plain response passes through unchanged.
                        if (response.has("Encrypt_Data")) {
                            JSONObject decryptedResponse = HelpDeskActivity.this.getDecryptResponse(response);
                            if (decryptedResponse != null) {
                                response = decryptedResponse;
                            }
                        } else if (response.has("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            if (dataObj.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                                BaseEncryptedData encryptedData = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                                response = CryptoUtils.decryptData(encryptedData.getData());
                            }
                        }
                    } catch (Exception e) {
                        // Decryption errors are only logged; parsing below still runs on whatever
                        // response holds.
                        Logger3.logError(e);
                    }

                    try {
                        Logger3.logDebug("HelpDeskProdStatus", "Response received");
                        TokenResponse tokenResponse = null;
                        // When Gson cannot map the body, the Output_data string, if present, is
                        // shown as the message instead.
                        try {
                            tokenResponse = new Gson().fromJson(response.toString(), TokenResponse.class);
                        } catch (Exception e) {
                            Logger3.logError(e);
                            try {
                                String msg = response.getString("Output_data");
                                showDialog(msg, false, false, true);
                            } catch (Exception ee) {
                                Logger3.logError(ee);
                            }


                        }

                        if (tokenResponse != null && tokenResponse.getInfo() != null) {
                            // 100 is the success status; any other status shows the server's
                            // message in a dialog.
                            if (tokenResponse.getInfo().getStatus() == 100) {
                                // Emptied before the track request, so a failed refill leaves no
                                // stale entries.
                                trackList.clear();
                                if (tokenResponse.getData() != null) {
                                    // authToken from this response is handed to the track request.
                                    startTrackLoad(HelpDeskActivity.this,tokenResponse.getData().authToken);
                                }
                            } else {
                                showDialog(tokenResponse.getInfo().getMessage(), true, false, true);

                            }
                        }
                    } catch (Exception e) {
                        Logger3.logError(e);
                    }
                }

                @Override
                public void fail(BaseInfo response) {
                    // Status 401 is treated as an expired session; any other failure shows its
                    // message.
                    if (response.getStatus() == 401) {
                        AppUtils.showAuthFailure(HelpDeskActivity.this, "Your session has been expired.");
                    } else {
                        showDialog(response.getMessage(), false, false, true);
                    }
                }
            });
        }

    }
    /**
     * Static entry point that just calls loadTrackData on the given activity.
     */
    public static void startTrackLoad(HelpDeskActivity activity,String token) {
        activity.loadTrackData(token);
    }
    /**
     * Sends the user id with the token from requestToken, decrypts and parses the reply the same
     * way requestToken does, and on status 100 rebuilds trackList.
     */
    public final void loadTrackData(String token) {
        if (UserSessionManager.getInstance(this).isLoggedIn()) {
            JSONObject request = new JSONObject();

            try {
                request.put(ApiConstants.USER_ID_KEY, UserSessionManager.getInstance(getApplicationContext()).getUserGid());
            } catch (JSONException e) {
                Logger3.logError(e);
            }
            String url = ApiConstants.HELP_DESK_TRACK_URL;
            InboxFacade.sendWithTag(getApplication(), "HelpDeskProdStatus", request,token, url, new ApiCallback() {
                @Override
                public void success(JSONObject response) {
                    try {
                        Logger3.logDebug("HelpDeskProdStatus", "Response before: " + response);
                        if (response.has("Encrypt_Data")) {
                            JSONObject decryptedResponse = HelpDeskActivity.this.getDecryptResponse(response);
                            if (decryptedResponse != null) {
                                response = decryptedResponse;
                            }
                        } else if (response.has("data")) {
                            JSONObject dataObj = response.getJSONObject("data");
                            if (dataObj.has(ApiConstants.ENCRYPTED_DATA_KEY)) {
                                BaseEncryptedData encryptedData = new Gson().fromJson(response.toString(), BaseEncryptedData.class);
                                response = CryptoUtils.decryptData(encryptedData.getData());
                            }
                        }
                    } catch (Exception e) {
                        Logger3.logError(e);
                    }

                    try {
                        Logger3.logDebug("HelpDeskProdStatus", "Response: " + response);
                        TrackApplicationResponse applicationResponse = null;
                        try {
                            applicationResponse = new Gson().fromJson(response.toString(), TrackApplicationResponse.class);
                        } catch (Exception e) {
                            Logger3.logError(e);
                            try {
                                String msg = response.getString("Output_data");
                                showDialog(msg, false, false, true);
                            } catch (Exception ee) {
                                Logger3.logError(ee);
                            }


                        }

                        if (applicationResponse != null && applicationResponse.getInfo() != null) {
                            if (applicationResponse.getInfo().getStatus() == 100) {
                                trackList.clear();
                                // Records with application_type 1 or loan_status 4 are screened:
                                // they stay only if the type is 1, or the type is 3 and hasCcOffer
                                // is true. All other records stay. For example, type 2 with
                                // loan_status 4 is dropped, type 3 with loan_status 4 stays only
                                // with hasCcOffer, and type 2 with loan_status 2 stays.
                                for (TrackApplicationResponse.TrackData data : applicationResponse.getData()) {

                                    // A null application_type or loan_status throws here; the
                                    // outer catch logs it, leaving trackList partly filled and
                                    // skipping hideRecent.
                                    if (data.getApplication_type().equalsIgnoreCase("1") || data.getLoan_status().equalsIgnoreCase("4")) {
                                        if (UserSessionManager.getInstance(HelpDeskActivity.this).hasCcOffer() && data.getApplication_type().equalsIgnoreCase("3")) {
                                            trackList.add(data);
                                            continue;
                                        }
                                        if (data.getApplication_type().equalsIgnoreCase("1")) {
                                            trackList.add(data);
                                        }
                                    } else {
                                        trackList.add(data);
                                    }
                                }
                                // Called only after a successful rebuild, and only if a home
                                // fragment supplied a listener.
                                if (homeCallback != null) {
                                    homeCallback.hideRecent();
                                }
                            } else {
                                showDialog(applicationResponse.getInfo().getMessage(), true, false, true);
                            }
                        }
                    } catch (Exception e) {
                        Logger3.logError(e);
                    }
                }

                @Override
                public void fail(BaseInfo response) {
                    if (response.getStatus() == 401) {
                        AppUtils.showAuthFailure(HelpDeskActivity.this, "Your session has been expired.");
                    } else {
                        showDialog(response.getMessage(), false, false, true);
                    }
                }
            });
        }
    }
    /**
     * Observer for getParentIds: a null or empty list is ignored; otherwise its first element
     * becomes selectedId and a sub-query screen for that level replaces the current one.
     */
    public final void openSubQueries(List subQueries){
        if(subQueries == null || subQueries.isEmpty()){
            return;
        }
        Fragment fragment = new HelpDeskSubQuriesFragment();
        selectedId = (Integer) subQueries.get(0);
        ((HelpDeskSubQuriesFragment)fragment).setLevel(selectedId);
        currentFragment = fragment;
        // Slides backward, since in this class the ids come from the loadParentIds call in
        // onBackPressed.
        loadFragmentwithanimation(fragment, false, false, R.id.container_view, false);
    }
    /**
     * Observer for getDetailCount: a null count shows an error dialog, a count above one opens
     * another sub-query level, and 1 or less opens the detail screen. Either way backStackDepth
     * rises by one and the new screen gets selectedId, which onFormComplete set to the picked
     * query just before. A count of 3 opens sub-queries; a count of 1 opens detail.
     */
    public final void openNextScreen(Integer childLevel){
        if(childLevel == null){
            showDialog("Something went wrong please try again later.",false,false,true);
            return;
        }
        Fragment fragment;
        if(childLevel>1){
            fragment = new HelpDeskSubQuriesFragment();
            backStackDepth++;
            ((HelpDeskSubQuriesFragment)fragment).setLevel(selectedId);
            currentFragment = fragment;
            loadFragmentwithanimation(currentFragment, false, false, R.id.container_view, true);
        }else {
            backStackDepth++;
            fragment = new HelpDeskDetailFragment();
            ((HelpDeskDetailFragment)fragment).setLevel(selectedId);
            loadFragmentwithanimation(fragment, false, false, R.id.container_view, true);
        }
    }
    /**
     * Ties parent-id results to openSubQueries for as long as this activity's lifecycle is active.
     */
    public final void initObserver() {
        viewModel.getParentIds().observe(this,(this::openSubQueries));
    }
    /**
     * isForward picks slide-in-right for forward moves and the mirrored slide for going back.
     * isAddToBackStack chooses add over replace, while isHome alone records a back stack entry
     * named after the fragment class. Each call in this class passes false for both, so each
     * screen replaces the last and no back stack entry is added.
     */
    @Override
    public void loadFragmentwithanimation(Fragment fragment, boolean isAddToBackStack, boolean isHome, int container, boolean isForward) {
        FragmentManager fm = getSupportFragmentManager();

        try {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (isForward) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }

            if (isAddToBackStack) {
                fragmentTransaction.add(container, fragment);
            } else {
                fragmentTransaction.replace(container, fragment);
            }
            if (isHome) {
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            // commit runs the transaction later on the main thread; an exception here, such as
            // committing after state is saved, is logged and the screen stays as it was.
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger3.logError(e);
        }

    }



    /**
     * Back is decided from backStackDepth, decremented first: above one it asks the view model for
     * parent ids, whose observer reopens the previous sub-query level; at one it shows the query
     * list with the topic title; at zero or below it shows home unless home is already current,
     * and only then does default back handling run. Example: from detail at depth 3, back gives 2
     * (sub-queries), then 1 (query list), then 0 (home).
     */
    @Override
    public void onBackPressed() {
        backStackDepth--;
        // Checked before the depth, since form 201 shows the thanks screen without changing
        // backStackDepth.
        if(currentFragment instanceof HelpDeskThanksFragment){
            HelpDeskHomeFragment homeFrag = new HelpDeskHomeFragment();
            homeCallback =  homeFrag.getHideRecentListener();
            backStackDepth = 0;
            currentFragment = homeFrag;
            loadFragmentwithanimation(homeFrag, false, false, R.id.container_view, false);
            return;
        }
        if(backStackDepth>1){
            viewModel.loadParentIds(parentId,selectedId);
            return;
        }
        if(backStackDepth==1){
            if(!TextUtils.isEmpty(screenTitle)){
                titleView.setText(screenTitle+" Help");
            }
            Fragment fragment = new HelpDeskQuriesFragment();
            currentFragment = fragment;
            loadFragmentwithanimation(fragment, false, false, R.id.container_view, false);
            return;
        }

        if(currentFragment==null ||!(currentFragment instanceof HelpDeskHomeFragment)){
            HelpDeskHomeFragment homeFrag = new HelpDeskHomeFragment();
            homeCallback =  homeFrag.getHideRecentListener();
            currentFragment = homeFrag;

            loadFragmentwithanimation(homeFrag, false, false, R.id.container_view, false);

            return;
        }
        super.onBackPressed();
    }

    /**
     * Response callback from the base class's own request path: handles a track response string
     * the way loadTrackData does, but with a wider filter.
     */
    @Override
    public void updateView(String response, boolean isSuccess, int reqTag) {
        super.updateView(response, isSuccess, reqTag);
        TrackApplicationResponse applicationResponse  = null;
        try {
            // On failure: no network shows a no-network alert, a body of exactly "401" shows
            // session expiry, and anything else returns with nothing shown.
            if (!isSuccess) {
                if (!NetworkUtils2.isConnected(this)) {
                    AppUtils.showNoNetworkAlert(HelpDeskActivity.this);
                    return;
                }

                if (response.equals("401")) {

                    AppUtils.showAuthFailure(HelpDeskActivity.this, "Your session has been expired.");
                }
                return;

            } else {
                // A parse error is logged below and leaves applicationResponse null, so nothing
                // further happens.
                applicationResponse = BaseApiFragment.getGsonResponse(this.getLocalClassName(), reqTag, response, TrackApplicationResponse.class);
            }

        } catch (Exception e) {
            Logger3.logError(e);
        }
        if (applicationResponse != null && applicationResponse.getInfo() != null) {
            if (applicationResponse.getInfo().getStatus() == 100) {
                trackList.clear();
                for (TrackApplicationResponse.TrackData data : applicationResponse.getData()) {

                    // Unlike loadTrackData, records with loan_status 3 are screened too; the
                    // lender_id clause changes no outcome because any status-3 record already
                    // matches. So type 2 with loan_status 3 is dropped here but kept by
                    // loadTrackData.
                    if (data.getApplication_type().equalsIgnoreCase("1") || data.getLoan_status().equalsIgnoreCase("4")||( data.getLoan_status().equalsIgnoreCase("3")&& data.getLender_id().equalsIgnoreCase("9"))||data.getLoan_status().equalsIgnoreCase("3")) {
                        if (UserSessionManager.getInstance(HelpDeskActivity.this).hasCcOffer() && data.getApplication_type().equalsIgnoreCase("3")) {
                            trackList.add(data);
                            continue;
                        }
                        if (data.getApplication_type().equalsIgnoreCase("1")) {
                            trackList.add(data);
                        }
                    } else {
                        trackList.add(data);
                    }
                }
                if(homeCallback!= null){
                    homeCallback.hideRecent();
                }
            } else {
                showDialog(applicationResponse.getInfo().getMessage(), true, false, true);
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Fragments report each pick here with its form id and subtitle; the response argument is not
     * read.
     */
    @Override
    public void onFormComplete(int formid,String subtitle, BaseResponse response) {
        // 202 resets the whole flow to a fresh home screen.
        if(formid == 202){
            backStackDepth = 0;
            selectedId = -1;
            HelpDeskHomeFragment homeFrag = new HelpDeskHomeFragment();
            homeCallback =  homeFrag.getHideRecentListener();
            loadFragmentwithanimation(homeFrag, false, false, R.id.container_view, true);
            currentFragment = homeFrag;
            return;
        }
       // 201 shows the thanks screen without touching backStackDepth; back from it goes home.
       if(formid == 201){
           HelpDeskThanksFragment frag = new HelpDeskThanksFragment();
           loadFragmentwithanimation(frag, false, false, R.id.container_view, true);
           currentFragment = frag;
           return;
       }

        // At depth zero the id is a topic picked on home: it becomes selectedId and mainFormId,
        // the depth rises to 1 and the query list opens. A subtitle of "Cards" sets the title to
        // "Cards Help".
        if(backStackDepth==0){
            selectedId = formid;
            backStackDepth++;
            if(!TextUtils.isEmpty(subtitle)){
                screenTitle = subtitle;
                titleView.setText(subtitle+" Help");
            }
            mainFormId = formid;
            Fragment fragment = new HelpDeskQuriesFragment();
            currentFragment = fragment;
            loadFragmentwithanimation(fragment, false, false, R.id.container_view, true);
            return;
        }

        selectedId = formid;
        if(!TextUtils.isEmpty(subtitle)){
            // Deeper picks use the subtitle as is, without the " Help" suffix.
            titleView.setText(subtitle);
        }
        try {
            // Observes the count lookup for this parent and id, and openNextScreen picks the next
            // screen from its value; any exception while setting this up is dropped and the screen
            // stays.
            viewModel.getDetailCount(parentId,formid).observe(this,this::openNextScreen);
        }catch (Exception ignored){}

    }
}
