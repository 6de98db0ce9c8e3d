/*
 * Hosts a credit report screen with a toolbar, a header and a nested navigation host. onCreateView
 * inflates the layout and fetches the session manager; onViewCreated then runs initialization,
 * which looks up the toolbar and header views and the child navigation host. After that it derives
 * a source code from the stored CR source value and a UTM source with a fallback, then sets the
 * toolbar title. The order matters because initialization and the source checks both use fields
 * set in onCreateView. Form completion callbacks are accepted but do nothing.
 */
package com.fenlanix.android.HomeRevamp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.components.TVInterSemiBold;
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.profileinfo.ProfileInfoData;

import org.apache.http.util.TextUtils;

import com.fenlanix.android.base.FragCallBackInterface;
import unnamed.UserSessionManager;

public class CRNewHomeFrag extends BaseFragmentSuccessCR implements FragCallBackInterface {

    public static boolean isCRPull = false;
    String cr_source, utmSource;
    String userLandingSource = "";
    String score = "";
    boolean istopbackpressed = false;
    public Fragment currentfragment;
    public TextView toolbarTitle;
    public ProfileInfoData profileData = null;
    private UserSessionManager prefsUtil;
    private View rootView;
    private Toolbar toolbar;
    private View header;
    private TVInterSemiBold title;
    private TVInterRegular subtitle;
    private ProgressBar headerProgress;
    private ImageView headerIcon;
    private ImageView iconPersonal;
    private ImageView iconIncome;
    private TextView textPersonal;
    private TextView textIncome;
    private Boolean fromOnboarding = false;
    private NavController navController;
    private NavHostFragment navHostFragment;

    @Override
    public void initialization(View rootView) {
        super.initialization(rootView);

        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        header = rootView.findViewById(R.id.header_view);

        // navController is set only when a child fragment with this container id exists; otherwise
        // it stays null.
        navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
        }
        // The header widgets are looked up inside header_view rather than the whole root, so they
        // must live in that included layout.
        headerProgress = header.findViewById(R.id.pbProcessing);
        title = header.findViewById(R.id.heading_title);
        subtitle = header.findViewById(R.id.heading_subtitle);
        iconPersonal = header.findViewById(R.id.basic_icon_M);
        iconIncome = header.findViewById(R.id.income_icon_sm);
        textPersonal = header.findViewById(R.id.basic_detailM);
        textIncome = header.findViewById(R.id.income_detailSM);

        title.setText(getString(R.string.cr_title));
        subtitle.setText(getString(R.string.cr_subtitle));
        headerIcon = rootView.findViewById(R.id.header_icon);
        ImageView backBtn = header.findViewById(R.id.ll_back);
        // On this screen the header's back button is hidden, not just disabled.
        backBtn.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_credit_score, container, false);
        prefsUtil = UserSessionManager.getInstance(requireContext());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the rootView kept from onCreateView, which is the same view passed in here as view.
        initialization(rootView);

        // cr_source defaults to EX; a stored value of 9 gives HM and 46 gives CBL. The two checks
        // are separate ifs, but one value cannot match both, so at most one replaces the default;
        // for example 46 fails the first check and passes the second, giving CBL.
        cr_source="EX";
        if (prefsUtil.getCrSource() == Integer.parseInt("9")) {
            cr_source="HM";
        } if (prefsUtil.getCrSource() == Integer.parseInt("46")) {
            cr_source="CBL";
        }
        utmSource = prefsUtil.getUtmSource();
        // A null or empty stored UTM source falls back to native.
        if (TextUtils.isEmpty(utmSource)) {
            utmSource = "native";
        }


        toolbarTitle.setText(getResources().getString(R.string.credit_report));
        toolbarTitle.setTextColor(getResources().getColor(R.color.white));

    }


    @Override
    public String getScreenName() {
        return "CRNEW";
    }

    @Override
    public void onFormComplete(int type, String tag, BaseResponse response, Bundle data) {
    }
}
