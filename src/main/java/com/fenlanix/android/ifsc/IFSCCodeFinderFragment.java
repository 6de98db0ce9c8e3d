/*
 * Looks up a bank branch's IFSC details through a four-level cascade of pickers: bank, state,
 * district, then branch. Each picker fills a name-to-URL map from a server response, and picking
 * an entry sends the next request carrying every URL chosen so far. onRequestSuccess dispatches on
 * the response class, fills the next level's map and resets every lower label, map and result
 * field to placeholders. The final response fills the IFSC, MICR, phone and address fields, which
 * can be copied, dialled or shared. In select mode those fields are returned to the host activity
 * instead of being copied. A referral short link is either created or read from the session, and
 * appended to shared text.
 */
package com.fenlanix.android.ifsc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.ifsc.IfscBankData;
import com.fenlanix.android.model.ifsc.IfscBranchData;
import com.fenlanix.android.model.ifsc.IfscCodeData;
import com.fenlanix.android.model.ifsc.IfscDistrictData;
import com.fenlanix.android.model.ifsc.IfscStateData;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OnItemSelectListener;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.RemoteConfigManager;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.UserSessionManager;
import unnamed.Logger3;
import unnamed.LoadingDialog;
import androidx.core.content.ContextCompat;

/**
 * The fragment registers itself as the click listener of every tappable view and overrides the
 * BaseFragment response callback. Several casts assume the host activity is an
 * IfscCodeFinderActivity.
 */
public class IFSCCodeFinderFragment extends BaseFragment {
    public TextInputEditText ifscCodeInput, micrCodeInput, phoneNumberInput, addressInput;
    public TVRobotoMediam bankNameText, stateNameText, districtNameText, branchNameText, ifscCopyText, micrCopyText, addressCopyText, copyAllText;
    public OnItemSelectListener bankSelectListener;
    public OnItemSelectListener stateSelectListener;
    public OnItemSelectListener districtSelectListener;
    public OnItemSelectListener branchSelectListener;
    /**
     * Keys are display names from the server and values are the URLs sent back in the next
     * request. Null means that level has not loaded yet or was invalidated by a pick higher up. A
     * duplicate name keeps only the last URL put for it.
     */
    public HashMap<String, String> bankMap, stateMap, districtMap, branchMap;
    public String bankListUrl;
    /**
     * These hold the URLs of the current picks; each request carries all the URLs of the levels
     * above the one it asks for.
     */
    public String bankUrl;
    public String stateUrl;
    public String districtUrl;
    public String branchUrl;
    public LinearLayout mainLayout, footerLayout, emptyListLayout;
    public IfscCodeData ifscCodeData;
    /**
     * Holds the short referral link; while it is empty, shared text goes out with neither the link
     * nor the promotional message.
     */
    public String shareLink;
    public TVRobotoMediam shareButton;
    public ImageView phoneCallIcon;

    /**
     * Sends the text through a system chooser as text/plain. The link is added after a single
     * space only when shareLink is non-empty, so text "A" with link "L" becomes "A L".
     * getContext() must be non-null here.
     */
    public final void shareText(String referralTxt) {
        Analytics.logEvent("Share_IFSC");
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(shareLink) ? referralTxt : referralTxt + " " + shareLink);
        share.putExtra(Intent.EXTRA_SUBJECT, "Bank Details");
        share.setType("text/plain");
        getContext().startActivity(Intent.createChooser(share, "Share using"));
    }

    @Override
    public boolean isValid() {
        // Always reports false; this fragment does no form validation through this hook.
        return false;
    }

    @Override
    public void initialization(View v) {
        // Called from onCreateView before any request is sent, so every view field is bound before
        // a response can touch it.
        mainLayout = v.findViewById(R.id.mainLayout);
        footerLayout = v.findViewById(R.id.footerLayout);
        emptyListLayout = v.findViewById(R.id.llEmptyList);
        ifscCodeInput = v.findViewById(R.id.etIfscCode);
        micrCodeInput = v.findViewById(R.id.etMicrCode);
        phoneNumberInput = v.findViewById(R.id.etPhoneNumber);
        addressInput = v.findViewById(R.id.etAddress);
        bankNameText = v.findViewById(R.id.tvBankName);
        stateNameText = v.findViewById(R.id.tvStateName);
        districtNameText = v.findViewById(R.id.tvDistrictName);
        branchNameText = v.findViewById(R.id.tvBranchName);

        // The picker icons are set only while the fragment is attached, since the drawables are
        // resolved against the activity.
        if (getActivity() != null) {
            bankNameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bank_details_finder_bankname_icon), null, null, null);
            stateNameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bank_details_finder_state_icon), null, null, null);
            districtNameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bank_details_finder_district_icon), null, null, null);
            branchNameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.ic_bank_details_finder_branch_icon), null, null, null);
        }

        bankNameText.setOnClickListener(this);
        stateNameText.setOnClickListener(this);
        districtNameText.setOnClickListener(this);
        branchNameText.setOnClickListener(this);

        ifscCopyText = v.findViewById(R.id.tvIfcsCopy);
        micrCopyText = v.findViewById(R.id.tvMicrCopy);
        addressCopyText = v.findViewById(R.id.tvAddressCopy);
        copyAllText = v.findViewById(R.id.tvCopyAll);
        // In select mode the Copy All control is relabelled "Select"; onClick then returns the
        // details to the caller instead of copying them.
        if (((IfscCodeFinderActivity) getActivity()).selectMode) {
            copyAllText.setText("Select");
            copyAllText.setTextSize(20f);
        }
        shareButton = v.findViewById(R.id.tvShareButton);
        Context context = getContext();
        // Fails fast with a NullPointerException when detached, rather than resolving the share
        // icon against a null context.
        Objects.requireNonNull(context);
        shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_share_white), null, null, null);
        phoneCallIcon = v.findViewById(R.id.ivPhoneCall);

        ifscCopyText.setOnClickListener(this);
        micrCopyText.setOnClickListener(this);
        phoneCallIcon.setOnClickListener(this);
        addressCopyText.setOnClickListener(this);
        copyAllText.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        bankSelectListener = new OnItemSelectListener() {
            @Override
            public void onItemSelected(String str) {
                // With no network the pick is dropped, so the label, URL and lower levels stay
                // consistent with each other.
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    AppUtils.showNoNetworkAlert(getContext());
                    return;
                }
                // A name missing from bankMap yields a null URL here. The lower levels are not
                // cleared by this listener; that happens when the IfscStateData response arrives.
                bankUrl = bankMap.get(str);
                bankNameText.setText(str);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // request type 1: states of the selected bank
                    jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 1);
                    jsonObject.put(ApiConstants.KEY_BANK_URL, bankUrl);

                    if (NetworkUtils2.isNetworkAvailable(getContext()))
                        hitApiRequest("bankName", jsonObject, ApiConstants.IFSC_FINDER_URL, IfscStateData.class, true);
                    else
                        AppUtils.showNoNetworkAlert(getContext());
                } catch (JSONException e) {
                    Logger3.logException(e);
                }
            }
        };

        stateSelectListener = new OnItemSelectListener() {
            @Override
            public void onItemSelected(String str) {
                // stateMap is null until a bank's states have loaded, or after a new bank list has
                // reset it. After a successful response it is non-null even when it is empty.
                if (stateMap != null) {
                    stateUrl = stateMap.get(str);
                    stateNameText.setText(str);

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // request type 2: districts of the selected state
                        jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 2);
                        jsonObject.put(ApiConstants.KEY_BANK_URL, bankUrl);
                        jsonObject.put(ApiConstants.KEY_STATE_URL, stateUrl);

                        if (NetworkUtils2.isNetworkAvailable(getContext()))
                            hitApiRequest("StateName", jsonObject, ApiConstants.IFSC_FINDER_URL, IfscDistrictData.class, true);
                        else
                            AppUtils.showNoNetworkAlert(getContext());
                    } catch (JSONException e) {
                        Logger3.logException(e);
                    }
                } else
                    Toast.makeText(getContext(), "Please select bank first.", Toast.LENGTH_SHORT).show();
            }
        };

        // District picks go through fetchBranches, which builds the type 3 request.
        districtSelectListener = str -> fetchBranches(str);
        branchSelectListener = new OnItemSelectListener() {
            @Override
            public void onItemSelected(String str) {
                // When branchMap is null or empty, branchUrl keeps its previous value, and the
                // type 4 request is sent with that earlier branch URL.
                if (branchMap != null && branchMap.size() > 0) {
                    branchUrl = branchMap.get(str);
                }

                branchNameText.setText(str);

                try {
                    JSONObject jsonObject = new JSONObject();
                    // request type 4: IFSC details of the selected branch
                    jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 4);
                    jsonObject.put(ApiConstants.KEY_BANK_URL, bankUrl);
                    jsonObject.put(ApiConstants.KEY_STATE_URL, stateUrl);
                    jsonObject.put(ApiConstants.KEY_DISTRICT_URL, districtUrl);
                    jsonObject.put(ApiConstants.KEY_BRANCH_URL, branchUrl);

                    if (NetworkUtils2.isNetworkAvailable(getContext()))
                        hitApiRequest("Branch Name", jsonObject, ApiConstants.IFSC_FINDER_URL, IfscCodeData.class, true);
                    else
                        AppUtils.showNoNetworkAlert(getContext());
                } catch (JSONException e) {
                    Logger3.logException(e);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order of steps: inflate, bind views, settle the share link, then request the bank list
        // (type 0). The bank list response resets every picker to its placeholder.
        View rootView = inflater.inflate(R.layout.fragment_ifsc_form, container, false);
        initialization(rootView);
        bankListUrl = ApiConstants.IFSC_FINDER_URL;
        // With a refer code present and no cached short URL, a new link is built asynchronously.
        // Otherwise the cached value is used, which may be empty. Example: refer code "R1" with
        // cached "" calls createReferralLink; cached "xyz" sets shareLink to "xyz".
        if (!TextUtils.isEmpty(UserSessionManager.getInstance(getActivity()).getReferCode())
                && TextUtils.isEmpty(UserSessionManager.getInstance(getContext()).getReferrerShortUrl()))
            createReferralLink();
        else
            shareLink = UserSessionManager.getInstance(getContext()).getReferrerShortUrl();

        try {
            JSONObject jsonObject = new JSONObject();
            // request type 0: list of banks
            jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 0);

            // Without a network at start, bankMap stays null, so a later tap on the bank label
            // retries this same request.
            if (NetworkUtils2.isNetworkAvailable(getContext()))
                hitApiRequest("BankName", jsonObject, bankListUrl, IfscBankData.class, true);
            else
                AppUtils.showNoNetworkAlert(getContext());
        } catch (Exception e) {
            Logger3.logException(e);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each case logs its analytics event before acting, whether or not the guarded action then
        // runs.
        switch (v.getId()) {
            case R.id.tvIfcsCopy:
                Analytics.logEvent("C_IFSC_COPY");
                if (!TextUtils.isEmpty(ifscCodeInput.getText()) && getActivity() != null) {
                    copyToClipboard(ifscCodeInput.getText().toString());
                }
                break;

            case R.id.tvMicrCopy:
                Analytics.logEvent("C_MICR_COPY");
                if (!TextUtils.isEmpty(micrCodeInput.getText()) && getActivity() != null) {
                    copyToClipboard(micrCodeInput.getText().toString());
                }
                break;
            case R.id.ivPhoneCall:
                Analytics.logEvent("C_IFSC_PHONE_CALL");
                // Dialling is skipped when the field holds the not-available string, which
                // onRequestSuccess writes when the contact is empty or "0". ACTION_DIAL opens the
                // dialer with the number filled in, without placing the call.
                if (!phoneNumberInput.getText().toString().equals(getResources().getString(R.string.na)) && getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumberInput.getText().toString(), null));
                    startActivity(intent);
                }
                break;
            case R.id.tvAddressCopy:
                Analytics.logEvent("C_IFSC_ADDRESS_COPY");
                if (!TextUtils.isEmpty(addressInput.getText()) && getActivity() != null) {
                    copyToClipboard(addressInput.getText().toString());
                }
                break;
            case R.id.tvBankName:
                Analytics.logEvent("C_IFSC_BANK_NAME");
                // Tapping the bank label opens the search only once banks have loaded. Before
                // that, it re-sends the type 0 request.
                if (getActivity() != null && bankMap != null && bankMap.size() > 0) {
                    ((IfscCodeFinderActivity) getActivity()).showSearch("Select Bank", bankMap, bankSelectListener, true);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 0);

                        if (NetworkUtils2.isNetworkAvailable(getContext()))
                            hitApiRequest("BankName", jsonObject, bankListUrl, IfscBankData.class, true);
                        else
                            AppUtils.showNoNetworkAlert(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.tvStateName:
                Analytics.logEvent("C_IFSC_STATE_NAME");
                // The state, district and branch pickers open only when their map has entries. An
                // empty map after a successful response gives the same toast as an unloaded one.
                if (getActivity() != null && stateMap != null && stateMap.size() > 0) {
                    ((IfscCodeFinderActivity) getActivity()).showSearch("Select State", stateMap, stateSelectListener, false, true);
                } else
                    Toast.makeText(getContext(), "Please select bank first.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvDistrictName:
                Analytics.logEvent("C_IFSC_DISTRIC_NAME");
                if (getActivity() != null && districtMap != null && districtMap.size() > 0) {
                    ((IfscCodeFinderActivity) getActivity()).showSearch("Select District", districtMap, districtSelectListener);
                } else
                    Toast.makeText(getContext(), "Please select state first.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvBranchName:
                Analytics.logEvent("C_IFSC_BRANCH_NAME");
                if (getActivity() != null && branchMap != null && branchMap.size() > 0) {
                    ((IfscCodeFinderActivity) getActivity()).showSearch("Select Branch", branchMap, branchSelectListener);
                } else
                    Toast.makeText(getContext(), "Please select district first.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tvCopyAll:
                Analytics.logEvent("C_IFSC_COPY_ALL");
                // Built in both modes, but used only when the host is not in select mode. The bank
                // name is read from the label, so it may still be the placeholder text.
                String copyAll = "Bank Name:- " + bankNameText.getText() + "\nIFSC Code:- " + ifscCodeInput.getText() + "\nMICR Code:- " + micrCodeInput.getText() + "\nPhone No.:- " + phoneNumberInput.getText() + "\nAddress:- " + addressInput.getText();
                // The caller receives the IFSC, MICR and address extras with RESULT_OK and the
                // activity closes. The phone number and bank name are not returned.
                if (((IfscCodeFinderActivity) getActivity()).selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("ifsccode", ifscCodeInput.getText().toString());
                    intent.putExtra("micrcode", micrCodeInput.getText().toString());
                    intent.putExtra("address", addressInput.getText().toString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    copyToClipboard(copyAll);
                }
                break;
            case R.id.tvShareButton:
                // The promotional message is added only when a link exists; shareText then appends
                // the link itself after it.
                String shareBankDetail = "Bank Name:- " + bankNameText.getText() + "\nIFSC Code:- " + ifscCodeInput.getText() + "\nMICR Code:- " + micrCodeInput.getText() + "\nPhone No.:- " + phoneNumberInput.getText() + "\nAddress:- " + addressInput.getText();
                if (!TextUtils.isEmpty(shareLink)) {
                    String messsage = "\n\nGenerated from LendHub app!\nDownload the app now to get your FREE credit score and apply for a loan in 5 minutes.\n";
                    shareBankDetail += messsage;
                }
                shareText(shareBankDetail);
                break;
            default:
                break;
        }
    }

    /**
     * Handles each response class separately. Every level builds a fresh map, resets its own label
     * and all lower ones, puts placeholders in the four result fields, shows the empty layout,
     * hides the footer and nulls the deeper maps. Example: picking a new state while a branch
     * result is shown sends type 2; the district response resets the district and branch labels,
     * clears branchMap and hides the footer.
     */
    @Override
    public void onRequestSuccess(BaseResponse baseResponse2) {
        // Returns early once detached, because every branch below needs getResources() and the
        // views.
        if (getActivity() == null) {
            return;
        }

        if (baseResponse2 instanceof IfscBankData) {
            IfscBankData ifscBankData = (IfscBankData) baseResponse2;
            bankMap = new HashMap<>();
            // Bank names become keys, so two banks with the same display name collapse into one
            // entry.
            if (ifscBankData.getData().size() > 0) {
                for (IfscBankData.BankList bankList : ifscBankData.getData()) {
                    bankMap.put(bankList.getNew_bname(), bankList.getUrl_bank());
                }
            }

            // A new bank list resets all four picker labels, because any earlier pick no longer
            // belongs to a loaded list.
            bankNameText.setText(getResources().getString(R.string.select_bank));
            stateNameText.setText(getResources().getString(R.string.select_state));
            districtNameText.setText(getResources().getString(R.string.select_district));
            branchNameText.setText(getResources().getString(R.string.select_branch));
            ifscCodeInput.setText(R.string.na);
            micrCodeInput.setText(R.string.na);
            phoneNumberInput.setText(R.string.na);
            addressInput.setText(R.string.na);
            emptyListLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            // Nulling the deeper maps forces the user back down the chain. Taps on those labels
            // show the toast until the matching response arrives. The stored URL strings are left
            // as they are.
            stateMap = null;
            districtMap = null;
            branchMap = null;
        } else if (baseResponse2 instanceof IfscStateData) {
            IfscStateData ifscStateData = (IfscStateData) baseResponse2;
            stateMap = new HashMap<>();
            if (ifscStateData.getData().size() > 0) {
                for (IfscStateData.StateList stateList : ifscStateData.getData()) {
                    stateMap.put(stateList.getNew_state_name(), stateList.getState_url());
                }
            }

            stateNameText.setText(getResources().getString(R.string.select_state));
            districtNameText.setText(getResources().getString(R.string.select_district));
            branchNameText.setText(getResources().getString(R.string.select_branch));
            ifscCodeInput.setText(R.string.na);
            micrCodeInput.setText(R.string.na);
            phoneNumberInput.setText(R.string.na);
            addressInput.setText(R.string.na);
            emptyListLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            districtMap = null;
            branchMap = null;
        } else if (baseResponse2 instanceof IfscDistrictData) {
            IfscDistrictData ifscDistrictData = (IfscDistrictData) baseResponse2;
            districtMap = new HashMap<>();
            if (ifscDistrictData.getData().size() > 0) {
                for (IfscDistrictData.DistrictList list : ifscDistrictData.getData()) {
                    districtMap.put(list.getNew_district_name(), list.getDistrict_url());
                }
            }

            districtNameText.setText(getResources().getString(R.string.select_district));
            branchNameText.setText(getResources().getString(R.string.select_branch));
            ifscCodeInput.setText(R.string.na);
            micrCodeInput.setText(R.string.na);
            phoneNumberInput.setText(R.string.na);
            addressInput.setText(R.string.na);
            emptyListLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            branchMap = null;
        } else if (baseResponse2 instanceof IfscBranchData) {
            IfscBranchData ifscBranchData = (IfscBranchData) baseResponse2;
            branchMap = new HashMap<>();
            if (ifscBranchData.getData().size() > 0) {
                for (IfscBranchData.BranchList list : ifscBranchData.getData()) {
                    branchMap.put(list.getNew_branch_name(), list.getBranch_url());
                }
            }

            branchNameText.setText(getResources().getString(R.string.select_branch));
            ifscCodeInput.setText(R.string.na);
            micrCodeInput.setText(R.string.na);
            phoneNumberInput.setText(R.string.na);
            addressInput.setText(R.string.na);
            emptyListLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
        } else if (baseResponse2 instanceof IfscCodeData) {
            Analytics.logEvent("IFSC_DATA_FIND_SUCCESSFUL");
            ifscCodeData = (IfscCodeData) baseResponse2;

            // An empty result falls back to the same placeholder state as the lower levels and
            // keeps the footer actions hidden.
            if (ifscCodeData.getData().size() == 0) {
                ifscCodeInput.setText(R.string.na);
                micrCodeInput.setText(R.string.na);
                phoneNumberInput.setText(R.string.na);
                addressInput.setText(R.string.na);
                emptyListLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.GONE);
                return;
            }
            // Only the first entry of the returned list is displayed.
            ifscCodeInput.setText(ifscCodeData.getData().get(0).ifsc_code);
            // An empty MICR is replaced with the not-available string inside the model object
            // itself, so ifscCodeData holds the placeholder as well.
            if (TextUtils.isEmpty(ifscCodeData.getData().get(0).micr_code)) {
                ifscCodeData.getData().get(0).micr_code = getResources().getString(R.string.na);
            }
            micrCodeInput.setText(ifscCodeData.getData().get(0).micr_code);

            // A contact that is empty or "0" is replaced with the not-available string, which also
            // turns off dialling in onClick. Example: contact "0" shows that string, and the phone
            // icon does nothing.
            if (TextUtils.isEmpty(ifscCodeData.getData().get(0).contact) || ifscCodeData.getData().get(0).contact.equalsIgnoreCase("0")) {
                ifscCodeData.getData().get(0).contact = getResources().getString(R.string.na);
            }
            phoneNumberInput.setText(ifscCodeData.getData().get(0).contact);
            // The address is shown as received, with no placeholder substitution.
            addressInput.setText(ifscCodeData.getData().get(0).bank_address);

            // The footer with the copy and share actions is shown only once real details are
            // filled in.
            emptyListLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the given text to the clipboard and shows a toast.
     *
     * @param s text to copy
     */
    public final void copyToClipboard(String s) {
        // Needs an attached activity for the clipboard service. The individual copy cases check
        // getActivity() before calling this.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Referral code", s);
        clipboard.setPrimaryClip(clip);
        AppUtils.showToast(getActivity(), s + "  has been copied to the clipboard.", Toast.LENGTH_LONG);
    }

    @Override
    public String getScreenName() {
        // A fixed name, returned whatever the host or the current state.
        return "IFSCCodeFinderFragment";
    }

    /**
     * Dynamic Link for referral url
     *
     * @return the long dynamic link
     */
    public final String createReferralLink() {
        // The loading dialog stays up until the asynchronous short-link request completes.
        LoadingDialog.show(getContext().getString(R.string.web_dialog_msg), getContext(), true);
        // The long link is assembled locally from the referral code, app parameters, social
        // preview tags and campaign fields. The preview title comes from remote config.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse("https://lendhub.example/?ref=" + UserSessionManager.getInstance(getActivity()).getReferCode()))
                .setDomainUriPrefix("https://links.lendhub.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.example.lendhub.android")
                                .setMinimumVersion(1)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.example.lendhub.ios")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(RemoteConfigManager.getInstance().getReferDynamicLink())
                                .setDescription("Apply now to get Instant Approval")
                                .setImageUrl(Uri.parse("https://cdnapp.lendhub.example/illive/images/mobile/android/Icon-App-40x40@3x.png"))
                                .build())
                .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder()
                        .setSource("Android App-Refer")
                        .setCampaign("Refer")
                        .setMedium("Android App")
                        .build())
                .buildDynamicLink();
        // The long link's URI is produced synchronously from the parameters above, without a
        // network call.
        Uri dynamicLinkUri = dynamicLink.getUri();
        // Passing the activity to addOnCompleteListener scopes the callback to that activity's
        // lifecycle.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(dynamicLinkUri)
                .buildShortDynamicLink()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // The dialog is dismissed on failure too. On failure shareLink and the
                        // session stay unset, so the next onCreateView tries again.
                        LoadingDialog.dismiss();
                        // On success the short link goes to both the field and the session, so
                        // later screens reuse it instead of building a new one.
                        if (task.isSuccessful()) {
                            Uri shortLink = task.getResult().getShortLink();
                            shareLink = shortLink.toString();
                            UserSessionManager.getInstance(getContext()).setReferrerShortUrl(shareLink);
                        }
                    }
                });
        // Returns the long link immediately. onCreateView ignores this value and relies on the
        // asynchronous callback instead.
        return dynamicLinkUri.toString();
    }

    /**
     * Handles a district pick: stores its URL, updates the label and sends request type 3 with the
     * bank, state and district URLs.
     */
    public final void fetchBranches(String str) {
        // Without a loaded district map, the URL is sent as an empty string rather than null.
        if (districtMap != null) {
            districtUrl = districtMap.get(str);
        } else {
            districtUrl = "";
        }
        districtNameText.setText(str);

        try {
            JSONObject jsonObject = new JSONObject();
            // request type 3: branches of the selected district
            jsonObject.put(ApiConstants.KEY_IFSC_TYPE, 3);
            jsonObject.put(ApiConstants.KEY_BANK_URL, bankUrl);
            jsonObject.put(ApiConstants.KEY_STATE_URL, stateUrl);
            jsonObject.put(ApiConstants.KEY_DISTRICT_URL, districtUrl);

            // The resulting IfscBranchData response fills branchMap and resets the branch label
            // and result fields.
            if (NetworkUtils2.isNetworkAvailable(getContext()))
                hitApiRequest("District Name", jsonObject, ApiConstants.IFSC_FINDER_URL, IfscBranchData.class, true);
            else
                AppUtils.showNoNetworkAlert(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
