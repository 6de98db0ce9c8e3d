/*
 * Home-screen gold loan widget fragment. The constructor parses the home content JSON from remote
 * config, or from a bundled default, and takes its "gl" entry as the card content. getView
 * inflates the layout, binds the three text views and fills in the title and subtitle. setContent
 * can swap the content later. Tapping the apply button logs two analytics events tagged with the
 * widget position and category, then notifies the ClickCallback.
 */
package com.fenlanix.android.HomeRevamp.widgets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.baseutils.model.ProductsBean;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.BaseApiFragment;
import unnamed.RemoteConfigManager;

public class GLFreshWidgetThankYou extends BaseApiFragment implements View.OnClickListener {


    private TVRobotoMediam tvPLTitle;
    private TVRobotoRegular tvPLSubTitle;

    private TVRobotoMediam tvApplyNow;

    View rootView;
    ProductsBean content;


    int widgetPosition;
    String category;

    private final ClickCallback clickCallback;


    /**
     * The content parameter is reassigned by the parse below, so the caller's content survives
     * only when parsing throws. For example, remote JSON with no "gl" key makes getJSONObject
     * throw a JSONException, and the caller's content is then kept.
     */
    public GLFreshWidgetThankYou(ProductsBean content, int widgetPosition, String category, ClickCallback clickCallback) {

        // An empty or null remote value falls through to the bundled default string below.
        String jsonData = RemoteConfigManager.getInstance().getPlCcHomeContent();

        // Fall back to the bundled home content when remote config has none
        if(TextUtils.isEmpty((jsonData)))
            jsonData = "{\"preApproved\":{\"title\":\"Personalized Pre-Approved Offers\",\"subtitle\":\"You Are Pre-Approved for This Loan from\",\"type\":\"PQ\",\"id\":4,\"ph\":\"Hassle-Free Application Process~Quick Disbursal on Document Verification.~No Income Verification Required\",\"image\":\"https://cdn.lender.example/images/partner-logo/partner.png\",\"deeplink\":\"https://lender.example/personal-loan\"},\"checkPreApprovedOffer\":{\"title\":\"Personalized Pre-Approved Offers\",\"subtitle\":\"PRE-APPRVOED\\nOFFERS ~CHECK OFFER\",\"ph\":\"Instant Loan approval~Lower Interest Rates\",\"type\":\"PQ\",\"id\":4,\"image\":\"\",\"deeplink\":\"https://lender.example/credit-report\"},\"pl\":{\"title\":\"Looking for a Personal Loan ?\",\"subtitle\":\"Find Best Offers Based On Your Profile With Zero Documentation Fee.\",\"type\":\"PL\",\"id\":2,\"image\":\"\",\"deeplink\":\"https://lender.example/personal-loan\"},\"cc\":{\"title\":\"Recommended Credit Card Offers\",\"subtitle\":\"30 + options with paperless approval on select cards\",\"type\":\"CC\",\"id\":3,\"image\":\"\",\"deeplink\":\"https://lender.example/credit-card\"},\"gl\":{\"title\":\"Gold loan is your key to fastest cash\",\"subtitle\":\"Get your loan disbursed in minutes, at interest rates starting from 0.89% only\",\"type\":\"GL\",\"id\":33,\"image\":\"\",\"deeplink\":\"https://lender.example/gold-loan\"}}";

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // This assigns the local parameter, which shadows the field. The field is set from
            // that parameter a few lines later.
            content =  getProductBean(jsonObject.getJSONObject("gl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.content = content;
        this.widgetPosition = widgetPosition;
        this.category = category;
        this.clickCallback = clickCallback;
    }


    @Override
    public void addCustomView(ViewGroup container) {
        // The view is inflated with no parent, so it is not attached here. The caller receives it
        // from getView.
        rootView = View.inflate(container.getContext(), R.layout.gl_home_widget, null);
    }

    @Override
    public String getKeyName() {
        // Matches the JSON key that the constructor reads the widget's content from.
        return "gl";
    }

    @Override
    public String getScreenName() {
        return "GL_HOME_WIDGET";
    }

    @Override
    public View getView(ViewGroup container) {
        // This must run before initialization, because the view lookups search rootView. Each
        // getView call inflates a fresh view and rebinds the view fields to it.
        addCustomView(container);
        initialization(rootView);
        // Both title and subtitle must be non-empty. Otherwise the layout's own text stays as it
        // is.
        if (content != null && (!TextUtils.isEmpty(content.getTitle())) && (!TextUtils.isEmpty(content.getSubtitle()))) {
            tvPLTitle.setText(content.getTitle());
            tvPLSubTitle.setText(content.getSubtitle());
        }
        return rootView;
    }

    @Override
    public int getWidgetType() {
        return 20;
    }

    @Override
    public void initialization(View view) {
        tvPLTitle = view.findViewById(R.id.tvPLTitle);
        tvPLSubTitle = view.findViewById(R.id.tvPLSubTitle);
        tvApplyNow = view.findViewById(R.id.tvApplyNow);

        // Only the apply button gets a click listener. onClick does not check which view fired.
        tvApplyNow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The event body is passed to performclick from the base class rather than run inline.
        performclick(v, view -> {
            Analytics.logEvent("Personal Loan", "C_BUTTON_NH_GL_APPLYNOW", "");
            Bundle bundle = new Bundle();
            bundle.putInt("position", widgetPosition);
            // The category click is logged with the button's current label and a bundle carrying
            // the widget position.
            Analytics.logCategoryClick(category, "GL", tvApplyNow.getText().toString(), bundle);
            clickCallback.applyClicked();
        });
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        super.onSuccess(baseResponse);
    }

    @Override
    public void setContent(ProductsBean content) {
        this.content = content;
        // Before getView has run, rootView is null and the text views are unbound, so only the
        // field is stored. getView applies the stored content later.
        if (content != null && (!TextUtils.isEmpty(content.getTitle())) && (!TextUtils.isEmpty(content.getSubtitle())) && rootView != null) {
            tvPLTitle.setText(content.getTitle());
            tvPLSubTitle.setText(content.getSubtitle());
        }
    }

    /**
     * Implemented by the host so it can react to the apply button after analytics are logged.
     */
    public interface ClickCallback {
        void applyClicked();
    }
}
