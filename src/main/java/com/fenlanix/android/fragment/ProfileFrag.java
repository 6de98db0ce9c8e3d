/*
 * Profile tab that switches between a guest sign-in prompt and the signed-in user's profile
 * sections. onCreateView inflates and initializes the layout once and keeps rootView for reuse;
 * later calls and onRefresh re-check the session, update which layout is visible and, for a
 * signed-in user, call loadProfile again. loadProfile starts a cache read of the saved profile,
 * whose callbacks only close the loading dialog, and sends an encrypted profile request when
 * online. onRequestSuccess keeps the returned data in profileInfo and writes the response to the
 * cache under the same key. Taps on the section rows open detail or document-upload screens built
 * from profileInfo and session values.
 */
package com.fenlanix.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.PersonalInfoActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity;
import com.fenlanix.android.login.ui.activity.LoginActivity;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;
import com.fenlanix.android.model.profileinfo.ProfileInfoResponse;
import com.fenlanix.android.views.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CacheStore;
import unnamed.LoadingDialog;
import unnamed.Logger3;
import unnamed.NetworkUtils2;
import androidx.core.content.ContextCompat;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.CacheLoaderTask;

public class ProfileFrag extends BaseFragment implements View.OnClickListener {

    /**
     * rootView outlives a single onCreateView, so the hierarchy and its listeners are built once
     * and the same instance is returned on later calls.
     */
    public View rootView, verifiedView;
    public ScrollView scrollView;
    public CircleImageView profileImage;
    public ImageView imageView;
    public TextView titleView, subtitleView;
    public TVRobotoMediam profileName;
    public LinearLayout mainLayout, personalLayout, professionalLayout, residentLayout, documentsLayout;
    public RelativeLayout guestLoginLayout;
    public RelativeLayout loginLayout;
    public boolean panCheck;
    /**
     * Cleared at the start of every click so a view id matching no case starts nothing.
     */
    public Intent pendingIntent = null;

    @Override
    public String getScreenName() {
        return "ProfileFrag";
    }

    /**
     * Sets every view field and listener once per rootView; updateLoginView and loadProfile rely
     * on the fields set here.
     */
    @Override
    public void initialization(View view) {
        imageView = view.findViewById(R.id.img);
        imageView.setImageResource(R.drawable.ic_homepage_profile_empty_state);
        titleView = view.findViewById(R.id.title);
        titleView.setText("Explore More Features");
        subtitleView = view.findViewById(R.id.subtitle);
        subtitleView.setText("Signing up with your mobile number will help us confirm your identity and secure account");
        scrollView = view.findViewById(R.id.scroll_view);
        loginLayout = view.findViewById(R.id.rlLogin);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), LoginActivity.class);
                i.putExtra("source", "Profile Homepage");
                i.putExtra("destination", "com.fenlanix.android.activity.HomeActivity");
                // Started for a result with request code 110; the extras tell the login screen it
                // came from the profile homepage and name HomeActivity as destination.
                startActivityForResult(i, 110);
            }
        });
        mainLayout = view.findViewById(R.id.mainlayout);
        guestLoginLayout = view.findViewById(R.id.guestlogin);
        profileImage = view.findViewById(R.id.profile_image);
        profileImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_homepage_profile_picture_empty_state));
        profileName = view.findViewById(R.id.txt_profile_name);
        verifiedView = view.findViewById(R.id.viewTrue);
        // The display name wins whenever it is non-null, even if empty; the mobile number is shown
        // only when it is null.
        String userName = UserSessionManager.getInstance(getActivity()).getDisplayName() != null
                ? UserSessionManager.getInstance(getActivity()).getDisplayName()
                : UserSessionManager.getInstance(getActivity()).getUserMobile();
        profileName.setText(userName);

        personalLayout = view.findViewById(R.id.lay_personal);
        personalLayout.setOnClickListener(this);
        professionalLayout = view.findViewById(R.id.lay_professional);
        professionalLayout.setOnClickListener(this);
        residentLayout = view.findViewById(R.id.lay_resident);
        residentLayout.setOnClickListener(this);
        documentsLayout = view.findViewById(R.id.lay_documents);
        documentsLayout.setOnClickListener(this);

        // Guests skip the network load, and the guest layout is shown later by updateLoginView.
        if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
            loadProfile();
        }
    }

    /**
     * Null until the first successful profile response, so a tap before then passes null as
     * profileInfoData.
     */
    public ProfileInfoData profileInfo;


    @Override
    public void onClick(View v) {
        pendingIntent = null;
        switch (v.getId()) {
            case R.id.lay_personal:
                pendingIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                pendingIntent.putExtra("profileInfoData", profileInfo);
                pendingIntent.putExtra("title", getResources().getString(R.string.personal_information));
                // type tells PersonalInfoActivity which section to show: 1 personal, 2
                // professional, 3 residential, matching the titles passed with it.
                pendingIntent.putExtra("type", 1);
                break;
            case R.id.lay_professional:
                pendingIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                pendingIntent.putExtra("profileInfoData", profileInfo);
                pendingIntent.putExtra("title", getResources().getString(R.string.professional_information));
                pendingIntent.putExtra("type", 2);
                break;
            case R.id.lay_resident:
                pendingIntent = new Intent(getActivity(), PersonalInfoActivity.class);
                pendingIntent.putExtra("profileInfoData", profileInfo);
                pendingIntent.putExtra("title", getResources().getString(R.string.residential_information));
                pendingIntent.putExtra("type", 3);
                break;
            case R.id.lay_documents:

                pendingIntent = new Intent(getActivity(), GenericDocUploadActivity.class);
                pendingIntent.putExtra("productId", "8");
                pendingIntent.putExtra("eventGroup", "MDDU");
                pendingIntent.putExtra("category", "MD");
                // Session values are read at tap time, so the upload screen gets the current
                // token, id and mobile number.
                pendingIntent.putExtra("Authorization", UserSessionManager.getInstance(getContext()).getAccessToken());
                pendingIntent.putExtra("g_user_id", UserSessionManager.getInstance(getContext()).getUserGid());
                pendingIntent.putExtra("mobileNumber", UserSessionManager.getInstance(getContext()).getUserMobile());
                pendingIntent.putExtra("version", "489");
                pendingIntent.putExtra("versionName", "7.5.0");

                // Pass firstName and lastName as separate fields
                String displayName = UserSessionManager.getInstance(getContext()).getDisplayName();
                // A null or empty name becomes "", which split turns into [""], so firstName and
                // lastName are both sent empty.
                if (!TextUtils.isEmpty(displayName)) {
                    displayName = displayName.trim();
                } else {
                    displayName = "";
                }
                // Splits on runs of whitespace. Trimming first keeps a leading blank from becoming
                // an empty first token. "A B C" gives firstName "A" and lastName "C"; middle words
                // are dropped.
                String[] split = displayName.split("\\s+");
                pendingIntent.putExtra("firstName", split[0]);
                if (split.length > 1) {
                    pendingIntent.putExtra("lastName", split[split.length - 1]);
                } else {
                    pendingIntent.putExtra("lastName", split[0]); // Use first name as last name as backup
                }

                break;
        }
        if (pendingIntent != null) startActivity(pendingIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the argument on every call, so the fragment must have been given arguments; a
        // missing "pancheck" key reads as false.
        panCheck = getArguments().getBoolean("pancheck");
        // The first call builds the view, and initialization already loads the profile for a
        // signed-in user. Later calls, for example when the tab is shown again, reuse rootView,
        // scroll back to the top and reload.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.profilefrag, container, false);
            initialization(rootView);
            updateLoginView();

        } else {
            updateLoginView();
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
                loadProfile();
            }
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The parent refresh runs first; then the same session check and reload as a reused view.
        super.onRefresh();
        updateLoginView();
        if (UserSessionManager.getInstance(getContext()).isLoggedIn()) {
            loadProfile();
        }
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // Only a ProfileInfoResponse with non-null data is kept; other responses or empty data
        // leave the earlier profileInfo in place.
        if (response instanceof ProfileInfoResponse) {
            ProfileInfoResponse profileInfoResponse = (ProfileInfoResponse) response;
            if (profileInfoResponse.getData() != null) {
                profileInfo = profileInfoResponse.getData();
                // The whole response is serialized, not just its data, so the stored JSON has the
                // ProfileInfoResponse shape that loadProfile asks CacheLoaderTask to read back.
                String json = new Gson().toJson(response);
                CacheStore.put(getContext(), "IL_CACHE_USER_PROFILE__MYPROFILE", json);
            }
        }
    }

    /**
     * Relies on initialization having set mainLayout, guestLoginLayout and profileName.
     */
    public final void updateLoginView() {

        // Checked on every call, so signing in or out between visits flips the two layouts.
        if (UserSessionManager.getInstance(getActivity()).isLoggedIn()) {
            mainLayout.setVisibility(View.VISIBLE);
            guestLoginLayout.setVisibility(View.GONE);
            // Uses the same null fallback as initialization, reapplied so a name that changed
            // after login is shown.
            profileName.setText(UserSessionManager.getInstance(getActivity()).getDisplayName() != null
                    ? UserSessionManager.getInstance(getActivity()).getDisplayName()
                    : UserSessionManager.getInstance(getActivity()).getUserMobile());

        } else {
            mainLayout.setVisibility(View.GONE);
            guestLoginLayout.setVisibility(View.VISIBLE);

        }
    }

    public void loadProfile() {
        // In this class only the cache callbacks below dismiss this dialog; the network result
        // does not.
        LoadingDialog.show(getActivity(), true);
        CacheLoaderTask task = new CacheLoaderTask(getActivity(), ProfileInfoResponse.class,
                "IL_CACHE_USER_PROFILE__MYPROFILE", new CacheLoaderTask.Callback() {
            @Override
            public void onStringResult(String json) {
                LoadingDialog.dismiss();
            }

            @Override
            public void onObjectResult(Object cachedObject) {
                LoadingDialog.dismiss();
            }
        });
        // The cache read and the network request run independently, and the cached result is never
        // assigned to profileInfo here.
        task.execute();

        JSONObject params = new JSONObject();
        try {
            params.put(ApiConstants.PARAM_USER_GID, UserSessionManager.getInstance(getContext()).getUserGid());
        } catch (JSONException e) {
            // On failure the exception is logged and the request is still sent, with an empty
            // parameter object.
            Logger3.logException(e);
        }
        String url = ApiConstants.URL_PROFILE_INFO;
        // Offline, an alert is shown and no request goes out, so profileInfo keeps its previous
        // value.
        if (NetworkUtils2.isConnected(getContext())) {
            hitApiRequestEncrypt(getScreenName(), params, url, ProfileInfoResponse.class, true);
        } else {
            AppUtils.showNoNetworkAlert(getContext());
        }
    }
}
