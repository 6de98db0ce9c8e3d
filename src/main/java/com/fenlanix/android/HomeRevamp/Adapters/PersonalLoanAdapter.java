/*
 * Shows personal loan offers as RecyclerView cards and turns a tap on a card's button into either
 * a listener callback or a launch of PLActivity. For each card, binding picks one of two layouts
 * based on whether the offer is already applied ("1") or not ("0"). It fills in the pre-approved
 * banner, an Expected EMI worked out from the adapter-wide amount and tenure, and a
 * lender-specific consent text whose links open fixed URIs. Clicks push an analytics event built
 * from the tapped item and the whole list. updateData swaps the list, reloads amount and tenure
 * from LoanAmountStore and publishes whether the list is empty.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.HomeRevamp.repo.ButtonLoadingLogicRepo;
import com.fenlanix.android.R;
import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData;
import com.fenlanix.android.plRevamp.PLActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import unnamed.CleverTapHelper;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import androidx.core.content.ContextCompat;
import unnamed.HomeTab;
import unnamed.LoanAmountStore;
import androidx.lifecycle.MutableLiveData;
import unnamed.SessionManager;
import unnamed.SpanTextFormatter;
import unnamed.ApplicationStatus;

public class PersonalLoanAdapter extends RecyclerView.Adapter<PersonalLoanAdapter.PersonalLoanViewHolder> {

    /**
     * Landing tag chosen by the caller. It decides where a tap goes ("OfferListing" or
     * "OfferListingSorry" go to the listener, anything else to PLActivity), whether Homescreen
     * extras are added, and the analytics Section value.
     */
    private String offerListLanding = "";
    /**
     * Stays null when the five-argument constructor is used, so that constructor only fits
     * landings that never reach the listener branch.
     */
    OnListFragmentInteractionListener listener;
    private ArrayList<PersonalLoanDetailsResponseData> data;
    Context mContext;
    /**
     * Shared by every card's click handler, so a tap on one card also blocks taps on the others
     * until it is handled.
     */
    private boolean isEnabled = true;
    /**
     * Principal and month count used for every card's Expected EMI. They come from the constructor
     * and are replaced by updateData; the item's own loanamount is not used for this.
     */
    private int loanAmount;
    private int tenure;
    /**
     * Each ClickableSpan field follows one pattern: parse an AppConstants URI with
     * Intent.URI_INTENT_SCHEME, start it from mContext, and send any failure, such as a bad URI or
     * no matching activity, to Crashlytics instead of letting it propagate. One instance is set on
     * the text of every card that shows that lender.
     */
    ClickableSpan clickHere = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.TNC_URL_77, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };
    /**
     * Linked from the "Privacy Policy" words in the lender 77 consent text.
     */
    ClickableSpan privacy = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.PRIVACY_URL_77, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };
    /**
     * Linked from the "Authorize" word in the lender 77 consent text.
     */
    ClickableSpan authorize_url = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.AUTHORIZE_URL_77, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * The three spans with suffix 1 serve lender 71: T&C, Privacy Policy and Terms of use.
     */
    ClickableSpan clickHere1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.TNC_URL_71, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    ClickableSpan privacy1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.PRIVACY_URL_71, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };
    ClickableSpan authorize_url1 = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.TERMS_OF_USE_URL_71, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Lender 138 uses only this span and the privacy span below.
     */
    ClickableSpan protiumTnc = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.TNC_URL_138, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    ClickableSpan protiumPrivacy = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.PRIVACY_URL_138, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * The only span for lender 119, covering the "Terms & Conditions" words.
     */
    ClickableSpan tataTnc = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {

            try {
                Intent ravIntent = Intent.parseUri(AppConstants.TNC_URL_119, Intent.URI_INTENT_SCHEME);
                if (ravIntent != null) {
                    mContext.startActivity(ravIntent);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };

    /**
     * Carries whether the last list passed to updateData was empty.
     */
    private MutableLiveData<Boolean> isListEmpty;

    /**
     * mContext is kept as an Activity so the click handler can check its concrete class, and so
     * spans can start activities from it.
     */
    public PersonalLoanAdapter(String offerListLanding, Activity mContext, ArrayList<PersonalLoanDetailsResponseData> data,
                               OnListFragmentInteractionListener listener, int loanAmount, int tenure) {
        this.data = data;
        this.mContext = mContext;
        this.listener = listener;
        this.offerListLanding = offerListLanding;
        this.loanAmount = loanAmount;
        this.tenure = tenure;
    }

    /**
     * The listener is not set here.
     */
    public PersonalLoanAdapter(String offerListLanding, Activity mContext,
                               ArrayList<PersonalLoanDetailsResponseData> data,
                               int loanAmount, int tenure) {
        this.data = data;
        this.mContext = mContext;
        this.offerListLanding = offerListLanding;
        this.loanAmount = loanAmount;
        this.tenure = tenure;
    }

    @Override
    public PersonalLoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pl_offer_item, parent, false);
        // isListEmpty is created here or in updateData, so it stays null until one of them runs.
        // Later holders keep the same instance.
        if (isListEmpty == null) isListEmpty = new MutableLiveData<>();
        return new PersonalLoanViewHolder(view);
    }

    /**
     * Standard amortised EMI, P·r·(1+r)^n / ((1+r)^n − 1), in float. For example, a principal of
     * 100000, a rate of 12 and 12 months give r = 0.01, (1+r)^n ≈ 1.126825, a dividend ≈ 1126.83
     * and a divisor ≈ 0.126825. That is ≈ 8884.88, which the int cast truncates to 8884.
     */
    private int getExpEmi(PersonalLoanDetailsResponseData item) {
        float expEmi;
        try {
            float amount = loanAmount;
            // A null or non-numeric interest rate throws here, and the catch returns 0. A rate of
            // 0 makes both dividend and divisor 0, and the NaN result casts to 0.
            float annualRate = (float) Double.parseDouble(item.getInterest_rate());
            float months = tenure;

            float monthlyRate = calMonthlyRate(annualRate);
            float compoundFactor = calCompoundFactor(monthlyRate, months);
            float finalDividend = calFinalDvdnt(amount, monthlyRate, compoundFactor);
            // The "−1" term of the EMI denominator.
            float divisor = compoundFactor - 1;
            expEmi = calEmi(finalDividend, divisor);
        } catch (Exception e) {
            return 0;
        }
        return (int) expEmi;
    }

    private float calCompoundFactor(float monthlyRate, float months) {
        return (float) Math.pow(1 + monthlyRate, months);
    }

    private float calFinalDvdnt(float amount, float monthlyRate, float compoundFactor) {
        return amount * monthlyRate * compoundFactor;
    }

    private float calEmi(float finalDividend, Float divisior) {
        return finalDividend / divisior;
    }

    private float calMonthlyRate(double annualRate) {
        // Percent per year to fraction per month; for example, 12 becomes 12 / 12 / 100 = 0.01.
        return ((float) annualRate / 12) / 100;
    }

    @Override
    public void onBindViewHolder(final PersonalLoanViewHolder holder, final int position) {

        // Hidden first because holders are recycled. Only the lender-id blocks below make it
        // visible again, so a card for another lender never keeps the previous card's consent
        // text.
        holder.tncText.setVisibility(View.GONE);
        final PersonalLoanDetailsResponseData item = data.get(position);
        if (item == null) {
            return;
        }
        // Banner branch, only for offers that have a section, are not curated and are not yet
        // applied. Only position 0 also gets the recommend badge and the bordered background. Both
        // sub-branches and the else branch reset the badge, the banner and the background, so a
        // recycled holder carries nothing over.
        if (item.getOfferPageSection() != null && !item.getOfferPageSection().toLowerCase(Locale.ROOT).contains("curated") && item.getIsOfferselected().equals("0")) {
            holder.preApprovedText.setVisibility(View.VISIBLE);
            holder.preApprovedText.setText(new SpanTextFormatter().highlightText(mContext,
                    mContext.getString(R.string.pre_approved_amount, CommonUtils.formatAmount(item.getLoanamount())),
                    "₹ " + CommonUtils.formatAmount(item.getLoanamount()),
                    R.color.white,
                    1.2f));
            shimmerAnimation(holder.shimmerImage, holder.targetView);
            holder.preApprovedText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.pre_approved_green));
            if (position == 0) {
                holder.recommendBadge.setVisibility(View.VISIBLE);
                holder.topLayout.setBackground(ContextCompat.getDrawable(mContext,
                        R.drawable.border_only_8r));
            } else {
                holder.recommendBadge.setVisibility(View.GONE);
                holder.topLayout.setBackground(null);
            }
        } else {
            holder.recommendBadge.setVisibility(View.GONE);
            holder.preApprovedText.setVisibility(View.GONE);
            holder.topLayout.setBackground(null);
        }
        // Defaults for the unapplied layout. The applied branch below overwrites feeText and
        // loanAmountText.
        holder.feeText.setText(item.getApprovalRate());
        holder.loanAmountText.setText("Up to ₹" + CommonUtils.formatAmount(item.getLoanamount()));
        holder.annualFeeText.setText(item.getInterestRateText());

        // Glide loads the image asynchronously into cardImage. With no URL, no load is started.
        if (item.getImageurl() != null && !item.getImageurl().isEmpty()) {
            Glide.with(mContext).load(Uri.parse(item.getImageurl())).into(holder.cardImage);
        }
        if (item.getHighlight() != null && !item.getHighlight().isEmpty()) {
            holder.viewDetailsText.setText(item.getHighlight());
        }
        // Applied layout: the amount slot shows the applied date, reformatted from "MM/dd/yyyy
        // HH:mm:ss" to "dd-MMM-yyyy", and the status slot shows "Incomplete".
        if (Objects.equals(item.getIsOfferselected(), "1")) {

            holder.loanAmountLabel.setText("Applied On");
            holder.feeTitleText.setText("Application status");
            holder.loanAmountText.setText(CommonUtils.convertDateFormat(item.getAppliedDate(), "MM/dd/yyyy HH:mm:ss", "dd-MMM-yyyy"));
            holder.feeText.setText("Incomplete");
            holder.excelIcon.setVisibility(View.GONE);

            holder.preApprovedText.setText(new SpanTextFormatter().highlightText(mContext,
                    mContext.getString(R.string.pre_approved_amount, CommonUtils.formatAmount(item.getLoanamount())),
                    "₹ " + CommonUtils.formatAmount(item.getLoanamount()),
                    R.color.white,
                    1.2f));
            // Unlike the unapplied case, an applied offer shows the banner whenever its section is
            // present and not curated, whatever its position.
            if (item.getOfferPageSection() != null && !item.getOfferPageSection().toLowerCase(Locale.ROOT).contains("curated")) {
                holder.preApprovedText.setVisibility(View.VISIBLE);
            } else {
                holder.preApprovedText.setVisibility(View.GONE);
            }
            shimmerAnimation(holder.shimmerImage, holder.targetView);
            holder.preApprovedText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.pre_approved_green));
            // mutate() gives this card its own copy of the drawable, so the stroke colour set next
            // does not leak into other views that use border_only_8r. The cast assumes that
            // drawable inflates to a GradientDrawable.
            holder.topLayout.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.border_only_8r).mutate());
            ((GradientDrawable)holder.topLayout.getBackground()).setStroke(3, ContextCompat.getColor(mContext, ApplicationStatus.INCOMPLETE.getValue()));
        } else {

            // Unapplied layout: the amount slot switches to the computed monthly EMI, and
            // feeTitleText is cleared so a recycled applied card's "Application status" title does
            // not remain.
            holder.loanAmountLabel.setText("Expected EMI");
            holder.feeTitleText.setText("");
            holder.excelIcon.setVisibility(View.VISIBLE);
            holder.loanAmountText.setText(mContext.getString(R.string.total_amt_field, CommonUtils.formatNumber(getExpEmi(item))));
        }
        // Lender ids are distinct, so at most one of these four blocks runs per item. Each block
        // sets LinkMovementMethod, without which the TextView would not deliver taps to its spans.
        if (Objects.equals(item.getNbfc_id(), "138")) {
            SpannableString ss3 = new SpannableString("By clicking Apply Now, I agree to Protium's " + "T&C" + " , " + "Privacy Policy" + " and " + "authorize" + " Protium to retrieve my credit report.");
            // Span offsets are hard-coded character indices into the literal above: "T&C" covers
            // 44 to 47 and "Privacy Policy" 50 to 64. Any edit to the wording moves these, and
            // stale offsets link the wrong words or throw.
            // "authorize" carries no span in this text.
            ss3.setSpan(protiumTnc, 44, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(protiumPrivacy, 50, 64, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tncText.setText(ss3);
            holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tncText.setVisibility(View.VISIBLE);
        }
        if (Objects.equals(item.getNbfc_id(), "77")) {
            SpannableString ss3 = new SpannableString("I agree to Prefr’s " + "T&C" + " and " + "Privacy Policy" + ", consent to CKYC and " + "Authorize" + " Prefr to retrieve my credit report");
            // Offsets 19–22, 27–41 and 63–72 are character indices of "T&C", "Privacy Policy" and
            // "Authorize" in the literal above. Any change to the wording needs them recounted.
            ss3.setSpan(clickHere, 19, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(privacy, 27, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(authorize_url, 63, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tncText.setText(ss3);
            holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tncText.setVisibility(View.VISIBLE);
        }
        if (Objects.equals(item.getNbfc_id(), "119")) {
            SpannableString ss3 = new SpannableString("By continuing, I agree to TATA CAPITAL’s " + "Terms & Conditions" + " and receive communication from TATA CAPITAL via SMS, E-Mail, and WhatsApp.");
            // 41–59 spans the 18 characters of "Terms & Conditions"; the prefix before it is 41
            // characters long.
            ss3.setSpan(tataTnc, 41, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tncText.setText(ss3);
            holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tncText.setVisibility(View.VISIBLE);
        }

        if (Objects.equals(item.getNbfc_id(), "71")) {
            SpannableString ss3 = new SpannableString("By clicking Apply Now, I agree to Lendingkart's " + "T&C" + ", " + "Privacy Policy" + ", and " + "Terms of use" + " and authorize Lendingkart to retrieve my credit report.");
            // 48–51, 53–67 and 73–85 cover "T&C", "Privacy Policy" and "Terms of use" in the
            // literal above.
            ss3.setSpan(clickHere1, 48, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(privacy1, 53, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss3.setSpan(authorize_url1, 73, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tncText.setText(ss3);
            holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tncText.setVisibility(View.VISIBLE);
        }

        // Both states enable the button and differ only in label. A null or other value leaves the
        // label from the previous binding.
        if(item.getIsOfferselected() != null && item.getIsOfferselected().equals("0")) {
            holder.applyNowButton.setEnabled(true);
            holder.applyNowButton.setText("Apply Now");
        } else if (item.getIsOfferselected() != null && item.getIsOfferselected().equals("1")){
            holder.applyNowButton.setEnabled(true);
            holder.applyNowButton.setText("Continue");
        }

        holder.applyNowButton.setOnClickListener(v -> {
            // One flag for the whole adapter, not per card. While a tap is handled, taps on every
            // card are ignored; the flag and the button are set back once the tap is handed on.
            if (!isEnabled) return;
            isEnabled = false;
            String buttonText = holder.applyNowButton.getText().toString();
            new ButtonLoadingLogicRepo().loadingState(mContext, true, holder.applyNowButton, "Apply Now", holder.applyProgress, null, null, null);
            // If the session cannot proceed, nothing is launched, and the button and the flag are
            // restored straight away.
            if (SessionManager.getInstance(mContext.getApplicationContext()).canProceed()) {
                // Priority is 1-based: the card at adapter position 0 reports 1, both to analytics
                // and to the listener.
                int pos = position + 1;
                clevertapEvent(pos, item);
                if (offerListLanding.equalsIgnoreCase("OfferListing") || offerListLanding.equalsIgnoreCase("OfferListingSorry")) {
                    listener.onListFragmentInteraction(item, pos);
                } else {
                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // set below; a non-activity context needs that flag to start an activity.
                    Intent personalLoanIntent = new Intent(mContext.getApplicationContext(), PLActivity.class);
                    personalLoanIntent.putExtra("type", "PL");
                    personalLoanIntent.putExtra(AppConstants.EXTRA_SOURCE_ID, AppUtils.notificationIds.get("Banner"));
                    personalLoanIntent.putExtra("application_type", 1);
                    personalLoanIntent.putExtra("plofferGroupId", item.getNbfc_id());
                    personalLoanIntent.putExtra("is_offer_applied", item.getIsOfferselected());
                    personalLoanIntent.putExtra("utm_source", CommonUtils.getUtmSource(mContext.getApplicationContext(), "Banner"));

                    // putExtra replaces the earlier values, so a Homescreen landing sends
                    // utm_source "HP_Button" instead of the Banner value.
                    if (offerListLanding.equals("Homescreen")) {
                        personalLoanIntent.putExtra("User_Landing_Source", "Homescreen");
                        personalLoanIntent.putExtra("type", "PL");
                        personalLoanIntent.putExtra("utm_source", "HP_Button");
                    }
                    personalLoanIntent.putExtra("PqEngVer", item.getPqEngVer());
                    personalLoanIntent.putExtra("SegmentType", item.getSegmentType());
                    personalLoanIntent.putExtra("PqLeadId", item.getPqLeadId());
                    personalLoanIntent.putExtra("ProspectId", item.getProspectId());
                    personalLoanIntent.putExtra("AdminId", item.getAdminId());
                    personalLoanIntent.putExtra("BasicId", item.getBasicId());
                    personalLoanIntent.putExtra("QgId", item.getQgId());
                    personalLoanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.getApplicationContext().startActivity(personalLoanIntent);

                    // After continuing an applied offer from the home screen, the home tab is
                    // selected. A launch from the application tracker closes that screen instead.
                    if (mContext instanceof HomeActivityNew && item.getIsOfferselected().equals("1")) {
                        ((HomeActivityNew) mContext).homeRenderViewModel.setCurrentSelection(HomeTab.HOME.getTitle());
                    }
                    if (mContext instanceof ApplicationTrackerActivity) {
                        ((ApplicationTrackerActivity) mContext).finish();
                    }
                }
            }
            // Runs in the same click callback, once the tap has been handed on, whether or not
            // anything was launched.
            new ButtonLoadingLogicRepo().loadingState(mContext, false, holder.applyNowButton, buttonText, holder.applyProgress, null, null, null);
            isEnabled = true;
        });

    }

    /**
     * CrossSellEligible depends on how many unapplied offers the whole list holds. For an
     * unapplied tap the count includes the tapped item, so it must exceed 1. For example, with 2
     * unapplied and 1 applied, either tap sends "1". With a single unapplied offer and no other,
     * tapping it sends "0".
     */
    private void clevertapEvent(int pos, PersonalLoanDetailsResponseData personalLoanDetailsResponseData) {
        HashMap<String, Object> hashMap = getStringObjectHashMap(pos, personalLoanDetailsResponseData);
        // Calls equals on each item's flag, so the stream expects every item in data to have a
        // non-null IsOfferselected.
        long count = data.stream().filter(item -> item.getIsOfferselected().equals("0")).count();
        if (personalLoanDetailsResponseData.getIsOfferselected().equals("0")) {
            if (count > 1) {
                hashMap.put("CrossSellEligible", "1");
            } else {
                hashMap.put("CrossSellEligible", "0");
            }
            CleverTapHelper.pushEvent("PL_Offer_Applied", hashMap);
        } else {
            if (count > 0) {
                hashMap.put("CrossSellEligible", "1");
            } else {
                hashMap.put("CrossSellEligible", "0");
            }
            CleverTapHelper.pushEvent("PL_Offer_Continued", hashMap);
        }
    }

    @NonNull
    private HashMap<String, Object> getStringObjectHashMap(int pos, PersonalLoanDetailsResponseData personalLoanDetailsResponseData) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("LenderName", personalLoanDetailsResponseData.getNb_name());
        hashMap.put("Priority", pos);
        // A missing offer section adds no pre-approved amount. Curated offers carry none either.
        if (personalLoanDetailsResponseData.getOfferPageSection() != null && !personalLoanDetailsResponseData.getOfferPageSection().toLowerCase(Locale.ROOT).contains("curated")) {
            hashMap.put("PreApprovedAmount", personalLoanDetailsResponseData.getLoanamount());
        }
        // Added even when the section is null, so OfferType can carry a null value.
        hashMap.put("OfferType", personalLoanDetailsResponseData.getOfferPageSection());
        // The match is exact and case-sensitive, unlike the equalsIgnoreCase routing check in the
        // click handler.
        if (offerListLanding.equals("Quick navigation panel")) {
            hashMap.put("Section", "Navbar");
        } else {
            hashMap.put("Section", "PL Icon");
        }
        return hashMap;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only updateData sets a value. Creation in onCreateViewHolder leaves the LiveData without
     * one.
     */
    public MutableLiveData<Boolean> isListEmpty() {
        return isListEmpty;
    }

    /**
     * Reloads loanAmount and tenure from LoanAmountStore so the rebind that follows recomputes
     * every Expected EMI. Creates isListEmpty if no view holder has created it yet.
     */
    public void updateData(ArrayList<PersonalLoanDetailsResponseData> newData) {
        LoanAmountStore instance = LoanAmountStore.INSTANCE;
        loanAmount = instance.getAmount();
        tenure = instance.getTenure();
        data = newData;
        if (isListEmpty == null) isListEmpty = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so updateData must be called from it.
        isListEmpty.setValue(newData.isEmpty());
        notifyDataSetChanged(); // Notify RecyclerView of data changes
    }

    /**
     * Sweeps shimmerImage along translationX from 0 to the target view's x over 1.5 s, after a 1 s
     * delay. Repeat count 0 means each animator runs once. The loop comes from onAnimationEnd
     * calling this method again, so the sweep recurs about every 2.5 s until a newer sweep is
     * started on the same image.
     */
    private void shimmerAnimation(ImageView shimmerImage, View targetView) {
        // Both positions are read when the sweep is set up. Each restart from onAnimationEnd reads
        // them again, so later sweeps pick up layout changes.
        float targetXPosition = targetView.getX();
        float initialXPosition = shimmerImage.getX();
        // A fresh token per call, stored on the image under the ivShimmerEffect id key. Rebinding
        // a recycled holder stores a newer token, so the older pending start and the older end
        // callback no longer match and stop, leaving one loop per image.
        Object sweepToken = new Object();
        shimmerImage.setTag(R.id.ivShimmerEffect, sweepToken);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                shimmerImage,
                "translationX",
                0,
                targetXPosition
        ).setDuration(1500);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        // Add listeners to handle visibility changes and delay
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                shimmerImage.setVisibility(View.VISIBLE); // Show the image at the start
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                shimmerImage.setVisibility(View.INVISIBLE); // Hide the image at the end
                // Puts the image back where it was when this sweep was set up, before the next
                // sweep starts from translationX 0.
                shimmerImage.setX(initialXPosition);
                if (shimmerImage.getTag(R.id.ivShimmerEffect) == sweepToken) {
                    shimmerAnimation(shimmerImage, targetView); // restart the animation
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The one-second delay before each sweep. A start that has been superseded by the time it
        // fires is dropped.
        shimmerImage.postDelayed(() -> {
            if (shimmerImage.getTag(R.id.ivShimmerEffect) == sweepToken) animator.start();
        }, 1000);
    }

    /**
     * Each view is looked up once when the holder is created. The casts assume the view types in
     * pl_offer_item.
     */
    public static class PersonalLoanViewHolder extends RecyclerView.ViewHolder {
        public final TVInterRegular applyNowButton;
        public final TVInterBold loanAmountText;
        public final TVInterBold annualFeeText;
        public final ImageView cardImage;
        public final TVInterRegular loanAmountLabel;
        public final TVInterRegular feeTitleText;
        public final ImageView excelIcon;
        public final TVInterBold feeText;
        public final TextView tncText;
        public final LinearLayout loanAmountLayout;
        public final TextView preApprovedText;
        public final RelativeLayout topLayout;
        /**
         * Its view id also serves as the tag key for the shimmer sweep token.
         */
        public final ImageView shimmerImage;
        public final View targetView;
        public final TVInterMedium viewDetailsText;
        public final ImageView recommendBadge;
        public final ProgressBar applyProgress;

        public PersonalLoanViewHolder(View view) {
            super(view);
            applyNowButton = (TVInterRegular) view.findViewById(R.id.applynow);
            loanAmountText = (TVInterBold) view.findViewById(R.id.tvplloanamount);
            annualFeeText = (TVInterBold) view.findViewById(R.id.tv_cc_annual_fee);
            cardImage = (ImageView) view.findViewById(R.id.img_cc_card);

            recommendBadge = view.findViewById(R.id.tv_recommend);
            loanAmountLabel = (TVInterRegular) view.findViewById(R.id.tvplloanamt);
            feeTitleText = (TVInterRegular) view.findViewById(R.id.tv_cc_fee_title);
            excelIcon = (ImageView) view.findViewById(R.id.excel_icon);
            feeText = (TVInterBold) view.findViewById(R.id.tv_cc_fee);
            tncText = (TextView) view.findViewById(R.id.tnc_text);
            loanAmountLayout = (LinearLayout) view.findViewById(R.id.llplloanamt);
            preApprovedText = (TextView) view.findViewById(R.id.tv_pre_approved);
            topLayout = (RelativeLayout) view.findViewById(R.id.ll_topLayout);
            //pre_approved amount shimmer effect
            shimmerImage = (ImageView) view.findViewById(R.id.ivShimmerEffect);
            targetView = view.findViewById(R.id.targetView);
            viewDetailsText = (TVInterMedium) view.findViewById(R.id.tvViewDetails);
            applyProgress = (ProgressBar) view.findViewById(R.id.apply_progress);
        }
    }

    public interface OnListFragmentInteractionListener {
        /**
         * position is the 1-based priority, not the adapter position.
         */
        void onListFragmentInteraction(PersonalLoanDetailsResponseData mItem, int position);
    }
}
