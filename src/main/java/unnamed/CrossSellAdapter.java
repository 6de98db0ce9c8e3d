/*
 * Shows credit-card offers as RecyclerView rows and turns taps on a row into analytics events and
 * navigation. The constructor keeps the offer list and stores its size as the item count.
 * onCreateViewHolder inflates a row whose holder looks up every view once, and onBindViewHolder
 * fills those views from the offer at that position and attaches three click handlers. The apply
 * button either passes the list and position to the supplied OfferSelectListener (flow type "2")
 * or starts the stepper activity and finishes the host activity. The details link and the card
 * body open the highlight screen for a result. The personal-loan strings, the
 * plApproved/plRejected flags and rehit come in through setters and are read only when a tap
 * happens, so they must be set before the user taps.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.OldCC.CCProductHighlighActivity;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.ccStepper.CCStepperActivity;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;

public class CrossSellAdapter extends RecyclerView.Adapter<CrossSellAdapter.CrossSellViewHolder> {

    public final Activity activity;
    public final CCShortFormResponse response;
    public final String xsellKey;
    /**
     * Decides which events the apply tap logs: empty logs the generic cross-apply events, "0" logs
     * the quick-apply event, and any other non-empty value logs neither.
     */
    public String crossSellFlag = "";
    /**
     * Set once in the constructor and never recomputed from offers, so it stays 0 when offers is
     * null and does not follow later changes to the list.
     */
    public int itemCount = 0;
    public ArrayList<CCShortFormResponse.OfferObject> offers;
    public Picasso imageLoader;
    /**
     * "1" and "2" pick the screen names for the click analytics; "2" also sends apply taps to
     * offerClickListener and adds the crossSell extra to highlight intents.
     */
    public String flowType;
    public CrossSellWidget.OfferSelectListener offerClickListener;
    /**
     * Passed as the "rehit" extra to the highlight screen; it is "0" until setRehit is called.
     */
    public String rehit = "0";
    /**
     * When true, an apply tap also logs an activity event that carries the card name.
     */
    public Boolean trackCrossSell = false;
    public CrossSellAdapter(Activity activity, CCShortFormResponse response, ArrayList<CCShortFormResponse.OfferObject> offers, String xsellKey, String crossSellFlag1, String flowType, CrossSellWidget.OfferSelectListener offerClickListener, Boolean trackCrossSell) {
        this.activity = activity;
        this.response = response;
        this.flowType = flowType;
        this.offerClickListener = offerClickListener;
        crossSellFlag = crossSellFlag1;
        this.offers = offers;
        // With a null list itemCount stays 0, so RecyclerView never binds a row and never reads
        // offers.
        if (offers != null)
            itemCount = offers.size();
        this.xsellKey = xsellKey;
        this.trackCrossSell = trackCrossSell;
        // Obtained again on every bind, so this first value is only used if nothing has been bound
        // yet.
        imageLoader = ZSBaseApplication.getInstance().getSessionManager();
    }

    /**
     * Starts from the lead-source parameters that SpanTextFormatter adds from the user session. It
     * then adds lender id, lender name, card name and the flow label passed in, and logs them all
     * as one CC_Offer_Selected event.
     */
    public final void trackOfferSelected(CCShortFormResponse.OfferObject item, Activity activity, String crosssell) {
        HashMap<String, Object> paramsNew = new HashMap<>();
        // The map returned by putLeadSourceParams replaces the empty one, so later puts go into
        // whatever map that call returns.
        paramsNew = new SpanTextFormatter().putLeadSourceParams(paramsNew, UserSessionManager.getInstance(activity));
        paramsNew.put("Lender_ID", item.ofGrpId);
        paramsNew.put("Lender_Name", item.lender_name);
        paramsNew.put("Card_Name", item.ofName);
        paramsNew.put(" Product_Flow", crosssell);
        Analytics.logEventWithParams("CC_Offer_Selected",paramsNew);

    }


    /**
     * Logs every analytics event first and navigates last. In the stepper branch the host activity
     * is finished, so nothing can run on it after this method.
     */
    public final void onCrossSellClicked(final int pos, CrossSellViewHolder holder, View clickView) {
        if (!TextUtils.isEmpty(personalLoanEvent))
            Analytics.trackEvent("Personal Loan", personalLoanEvent, "");
        if (!TextUtils.isEmpty(crossSellFlag)) {
            if (crossSellFlag.equalsIgnoreCase("0")) {
                Analytics.logSimpleEvent("C_BUTTON_RLO_QUICKAPPLY");
            }
        } else {
            Analytics.logEventStatus("CC_CROSS_APPLY", "CLICKED");
            Analytics.trackEvent("Credit Card", "CC_CROSS_APPLY", "ID: " + offers.get(pos).ofId + " NAME: " + offers.get(pos).ofName);
        }
        trackOfferSelected(offers.get(pos), activity, "cross-sell");
        Bundle bundle = new Bundle();
        bundle.putString("lenderid", offers.get(pos).ofGrpId);
        bundle.putInt("position", pos);
              // The first match wins: with plApproved and plRejected both true the screen is
              // "PLPFRjct", even when flowType is "2". The button's current text is sent as the
              // action label.
              if (plApproved && plRejected)
            Analytics.logScreenAction("PLPFRjct", "CrossSell", holder.applyButton.getText().toString(), bundle);
        else if (plApproved)
            Analytics.logScreenAction("PLApprjct", "CrossSell", holder.applyButton.getText().toString(), bundle);
        else if (flowType.equalsIgnoreCase("1"))
            Analytics.logScreenAction("PlThankyou", "CrossSell", holder.applyButton.getText().toString(), bundle);
        else if (flowType.equalsIgnoreCase("2"))
            Analytics.logScreenAction("CrossSell", "Main", holder.applyButton.getText().toString(), bundle);
        if(trackCrossSell){
            HashMap<String, Object> possibleMapping = new HashMap<>();
            possibleMapping.put("card_applied",offers.get(pos).ofName);
            Analytics.logActivityEvent("mtuzo_cc_crossSell",possibleMapping,activity);
        }
        // Flow "2" only notifies the listener and starts no activity, so that flow needs a
        // non-null listener.
        if (!TextUtils.isEmpty(flowType) && flowType.equalsIgnoreCase("2")) {
            offerClickListener.onOfferSelected(offers, pos);
        } else {
            Intent intent = new Intent(activity, CCStepperActivity.class);
            intent.putExtra("application_type", 3);
            intent.putExtra("utm_source", AppUtils.appendXsell(activity, xsellKey));
            // The whole offer goes to the stepper as Gson JSON under offer_desc_key, along with
            // its id, name and group id as separate extras.
            intent.putExtra("offer_desc_key",  new Gson().toJson(offers.get(pos)));
            intent.putExtra("offer_id", offers.get(pos).ofId);
            intent.putExtra("productname", offers.get(pos).ofName);
            intent.putExtra("User_Landing_Source", "Crossell");
            intent.putExtra("offerGroupId", offers.get(pos).ofGrpId);

            // Use the notification id of the first known key contained in the cross-sell key
            String pushId = "0";
            // pushId stays "0" when xsellKey is empty, when no key is found in it, or when the
            // lookup throws. Exceptions are logged and reported but not rethrown, so the intent
            // still starts.
            try {
                if (!TextUtils.isEmpty(xsellKey)) {
                    for (String temp : AppUtils.notificationIds.keySet()) {
                        // A substring match, so a key that is part of a longer cross-sell key
                        // counts as a hit; the first match found in the key set's iteration order
                        // wins.
                        if (xsellKey.contains(temp)) {
                            pushId = AppUtils.notificationIds.get(temp);
                            break;
                        }
                    }
                }
            }catch (Exception e){
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            intent.putExtra(Constants.PUSH_NOTIF_ID,pushId);
            intent.putExtra("xsellKey",xsellKey);
            if (!TextUtils.isEmpty(flowType) && flowType.equalsIgnoreCase("2")) {
                intent.putExtra("crossSell", "crossSell");
            }
            activity.startActivity(intent);
            // Finishing the host removes this list from the back stack, so pressing back from the
            // stepper does not come back here.
            activity.finish();
        }

    }

    @Override
    public int getItemCount() {
        // Returns the count stored in the constructor, not offers.size().
        return itemCount;
    }

    /**
     * Logs personalLoanSource instead of personalLoanEvent, then uses the same screen-name chain
     * as the apply tap, with the view-details text as the label.
     */
    public final void onProductHighlightClicked(int pos, CrossSellViewHolder holder, View clickView) {
        if (!TextUtils.isEmpty(personalLoanSource))
            Analytics.trackEvent("Personal Loan", personalLoanSource, "");
        Analytics.trackEvent("Credit Card", "CROSS_CC_PRODUCTHILIGHT", "ID: " + offers.get(pos).ofId + " NAME: " + offers.get(pos).ofName);
        Bundle bundle = new Bundle();
        bundle.putString("lenderid", offers.get(pos).ofGrpId);
        bundle.putInt("position", pos);
        if (plApproved && plRejected)
            Analytics.logScreenAction("PLPFRjct", "CrossSell", holder.viewDetails.getText().toString(), bundle);
        else if (plApproved)
            Analytics.logScreenAction("PLApprjct", "CrossSell", holder.viewDetails.getText().toString(), bundle);
        else if (flowType.equalsIgnoreCase("1"))
            Analytics.logScreenAction("PlThankyou", "CrossSell", holder.viewDetails.getText().toString(), bundle);
        else if (flowType.equalsIgnoreCase("2"))
            Analytics.logScreenAction("CrossSell", "Main", holder.viewDetails.getText().toString(), bundle);
        Intent intent = new Intent(activity, CCProductHighlighActivity.class);
        intent.putExtra("application_type", 3);
        intent.putExtra("utm_source", AppUtils.appendXsell(activity, xsellKey));
        intent.putExtra("offer_desc_key",  new Gson().toJson(offers.get(pos)));
        intent.putExtra("offer_id", offers.get(pos).ofId);
        intent.putExtra("offerGroupId", offers.get(pos).ofGrpId);
        intent.putExtra("rehit",rehit);
        // redirectionUrl is added only when it has text, so the highlight screen can tell a
        // missing extra from a real URL.
        if(offers.get(pos).redirectionUrl != null && !offers.get(pos).redirectionUrl.isEmpty()){
            intent.putExtra("redirectionUrl",offers.get(pos).redirectionUrl);
        }
        intent.putExtra(Constants.PRODUCT_CODE, offers.get(pos).productCode);
        if (!TextUtils.isEmpty(flowType) && flowType.equalsIgnoreCase("2")) {
            intent.putExtra("crossSell", "crossSell");
        }
        // Request code 5 sends the highlight screen's result to the host activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 5);
    }

    /**
     * The consumed check reads the offer at the holder's current adapter position, while the rest
     * of the method uses the pos captured at bind time. An offer_consumed value of "1" makes the
     * tap do nothing. Unlike the details link, this path logs no screen action.
     */
    public final void onProductCardClicked(CrossSellViewHolder holder, int pos, View clickView) {
        if (!"1".equals(offers.get(holder.getAdapterPosition()).offer_consumed)) {
            if (!TextUtils.isEmpty(personalLoanSource))
                Analytics.trackEvent("Personal Loan", personalLoanSource, "");
            Analytics.trackEvent("Credit Card", "CROSS_CC_PRODUCTHILIGHT_CARD", "ID: " + offers.get(pos).ofId + " NAME: " + offers.get(pos).ofName);
            Intent intent = new Intent(activity, CCProductHighlighActivity.class);
            intent.putExtra("application_type", 3);
            intent.putExtra("utm_source", AppUtils.appendXsell(activity, xsellKey));
            intent.putExtra("offer_desc_key",  new Gson().toJson(offers.get(pos)));
            intent.putExtra("offer_id", offers.get(pos).ofId);
            intent.putExtra("offerGroupId", offers.get(pos).ofGrpId);
            intent.putExtra("rehit",rehit);
            intent.putExtra(Constants.PRODUCT_CODE, offers.get(pos).productCode);
            if (!TextUtils.isEmpty(flowType) && flowType.equalsIgnoreCase("2")) {
                intent.putExtra("crossSell", "crossSell");
            }
            activity.startActivityForResult(intent, 5);
        }
    }



    @Override
    public void onBindViewHolder(final CrossSellViewHolder holder, final int pos) {
        // Rows outside the list or holding a null offer are left untouched, so a recycled holder
        // keeps the content it showed before.
        if (pos < offers.size() && offers.get(pos) != null) {
            imageLoader = ZSBaseApplication.getInstance().getSessionManager();
            // An image failure is recorded together with the offer id and thumbnail URL, and
            // binding carries on with the text fields.
            try {
                imageLoader.load(offers.get(pos).getThumbUrl()).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.cardImage);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().setCustomKey("CC_IMAGE_EXC", offers.get(pos).ofId);
                ErrorReporter.reportError("IMAGE_EXC: " + (!TextUtils.isEmpty(offers.get(pos).thumbImg) ? offers.get(pos).thumbImg : "") + " ID " + offers.get(pos).ofId, "CC_CARD_LIST", e.getMessage());
            }
            String cardNameSplit=offers.get(pos).ofName.trim();
            String card;
            // The trimmed name is wrapped in an h3 between the shared HTML header and footer. It
            // is loaded into the WebView with a null base URL and is also set as HTML text on
            // cardName.
            card = "<h3>" +cardNameSplit
                    + "</h3>";

            holder.cardWebView.loadDataWithBaseURL(null, new HtmlTemplate().getHtmlHeader() + card + new HtmlTemplate().getHtmlFooter(), "text/html", "UTF-8", null);
            holder.cardName.setText(new FormatUtils().fromHtml(offers.get(pos).ofName.trim()));
            holder.cardName.setMovementMethod(LinkMovementMethod.getInstance());
            String fee = offers.get(pos).FYrFee;
            // With an empty fee, the text and title visibility are not changed, so they keep the
            // values from the last offer this holder showed.
            if (!TextUtils.isEmpty(fee)) {
                holder.feeText.setText(Html.fromHtml(fee));
                // "Life Time Free" is compared without regard to case; a match hides the fee title
                // because the text already says it all.
                if (fee.equalsIgnoreCase("Life Time Free")) {
                    holder.feeTitle.setVisibility(View.GONE);
                } else {
                    holder.feeTitle.setVisibility(View.VISIBLE);
                }
            }
            String annualFee = offers.get(pos).annual_fee;
            if (!TextUtils.isEmpty(annualFee)) {
                holder.annualFeeText.setText(Html.fromHtml(annualFee));
                if (annualFee.equalsIgnoreCase("Life Time Free")) {
                    holder.annualFeeTitle.setVisibility(View.GONE);
                } else {
                    holder.annualFeeTitle.setVisibility(View.VISIBLE);
                }
            }
            // The lifetime-free layout is switched on by the first-year fee alone, so an offer
            // whose fee reads "Life Time Free" hides the annual-fee layout whatever annual_fee
            // says.
            if (!TextUtils.isEmpty(fee) && (fee.equalsIgnoreCase("Life Time Free"))) {
                holder.annualFeeLayout.setVisibility(View.GONE);
                holder.feeLayout.setVisibility(View.GONE);
                holder.lifetimeFreeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lifetimeFreeLayout.setVisibility(View.GONE);
                holder.feeLayout.setVisibility(View.VISIBLE);
                holder.annualFeeLayout.setVisibility(View.VISIBLE);
            }
            // The special-offer text wins. Without it, the description falls back to the first
            // highlight in the response map, looked up by offer id.
            if (offers.get(pos).fenlanix_special_offer != null && !offers.get(pos).fenlanix_special_offer.equals("")) {
                holder.descText.setText(new FormatUtils().fromHtml(offers.get(pos).fenlanix_special_offer));
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setMovementMethod(LinkMovementMethod.getInstance());
            }
                else {

                try {
                    // When the response or its highlight map is null or empty, descText visibility
                    // is not changed and keeps its recycled state.
                    if (response != null && response.getData().Product_Highlight != null && response.getData().Product_Highlight.size() > 0) {
                        String[] values = response.getData().Product_Highlight.get(offers.get(pos).ofId);
                        if (values != null && values.length > 0) {
                            holder.descText.setText(values[0]);
                            holder.descText.setVisibility(View.VISIBLE);
                        } else
                            holder.descText.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }
            holder.lifetimeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_cc_listing_lifetimefree_icon));

            if (holder.applyButton != null) {
                // The lambda captures the pos given to this bind, so the tap uses that index even
                // if rows move before the next bind.
                holder.applyButton.setOnClickListener(view -> {
                    onCrossSellClicked(pos, holder, view);
                });
            }
            // instApprvl is parsed leniently, and only the value 1 shows the badge. Otherwise a
            // single-row list removes the badge with GONE, while longer lists use INVISIBLE so its
            // space stays.
            if (AppUtils.parseIntSafeAlt(offers.get(pos).instApprvl)==1)
                holder.instantApproveText.setVisibility(View.VISIBLE);
            else {
                if (getItemCount() == 1)
                    holder.instantApproveText.setVisibility(View.GONE);
                else
                    holder.instantApproveText.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(offers.get(pos).card_feature)) {
                // Only the first two comma-separated features are shown, with spaces turned into
                // line breaks; "Free Movies,Fuel Surcharge" becomes "Free\nMovies" and
                // "Fuel\nSurcharge". Any further entries are ignored.
                String[] values = offers.get(pos).card_feature.split(",");
                if (values.length > 0) {
                    holder.offerOneText.setText(values[0].replace(" ", "\n"));
                    if (values.length > 1) {
                        holder.offerTwoText.setText(values[1].replace(" ", "\n"));
                    }
                }
            }
            if (!TextUtils.isEmpty(offers.get(pos).card_features_image)) {
                // Image URLs are split on commas and cleaned of CRLF and spaces; the first goes to
                // the shopping icon and the second, if present, to the petrol icon.
                String[] values1 = offers.get(pos).card_features_image.split(",");
                if (values1.length > 0) {
                    holder.offerLayout.setVisibility(View.VISIBLE);
                    values1[0] = values1[0].replace("\r\n", "").trim();
                    imageLoader.load(values1[0]).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.shoppingIcon);
                    if (values1.length > 1) {
                        values1[1] = values1[1].replace("\r\n", "").trim();
                        imageLoader.load(values1[1]).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.petrolIcon);
                    }
                }
            } else
                holder.offerLayout.setVisibility(View.INVISIBLE);

            holder.viewDetails.setOnClickListener(view -> onProductHighlightClicked(pos, holder, view));
            holder.cardItem.setOnClickListener(view -> onProductCardClicked(holder, pos, view));
        }
    }

    /**
     * Opens a fixed terms PDF with ACTION_VIEW. Failures such as having no app that handles the
     * link are logged instead of crashing.
     */
    public final ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bank.example/cards/terms-conditions.pdf"));
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };


    @Override
    public CrossSellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.crossell_cc_item, parent, false);
        return new CrossSellViewHolder(view);
    }

    /**
     * Looks up every row view once, so binding only sets content. It is an inner class and holds a
     * reference to the adapter.
     */
    public class CrossSellViewHolder extends RecyclerView.ViewHolder {
        public TextView applyButton;
        public TVInterMedium viewDetails;
        public TVInterRegular offerOneText;
        public TVInterRegular offerTwoText;
        public ImageView shoppingIcon;
        public ImageView petrolIcon;
        public LinearLayout offerLayout;
        public TVInterMedium cardName;
        public WebView cardWebView;
        public ImageView cardImage;
        public RelativeLayout topLayout;
        public ShadowView cardItem;
        public TVInterRegular descText;
        public TVInterRegular instantApproveText;
        public TVInterRegular feeText;
        public TVInterMedium feeTitle;
        public TVInterRegular annualFeeText;
        public LinearLayout feeLayout;
        public LinearLayout lifetimeFreeLayout;
        public ImageView lifetimeImage;
        public LinearLayout annualFeeLayout;
        public TVInterMedium annualFeeTitle;
        public CrossSellViewHolder(View clickView) {
            super(clickView);
            lifetimeImage = clickView.findViewById(R.id.lifetimeimage);
            lifetimeFreeLayout = clickView.findViewById(R.id.lifetimefreelay);
            annualFeeLayout = clickView.findViewById(R.id.llCcAnnualFee);
            annualFeeTitle = clickView.findViewById(R.id.tvCcAnnualTitle);
            cardItem = clickView.findViewById(R.id.cvCardItem);
            applyButton = clickView.findViewById(R.id.btn_cc_apply);
            shoppingIcon = clickView.findViewById(R.id.ivShopping);
            petrolIcon = clickView.findViewById(R.id.ivPetrol);
            offerOneText = clickView.findViewById(R.id.offtvone);
            offerTwoText = clickView.findViewById(R.id.offtvtwo);
            offerLayout = clickView.findViewById(R.id.offerlay);
            topLayout = clickView.findViewById(R.id.llTopLayout);
            cardName = clickView.findViewById(R.id.tv_card_name);
            cardWebView = clickView.findViewById(R.id.ww_card_name);
            descText = clickView.findViewById(R.id.tv_cc_desc);
            instantApproveText = clickView.findViewById(R.id.tv_cc_instant_approve);
            // The left icons for the instant-approval and description texts are set once here
            // because they are the same on every row.
            Drawable iconDrawable = ContextCompat.getDrawable(clickView.getContext(), R.drawable.ic_cc_eligible_check_icon_small);

            instantApproveText.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            instantApproveText.setCompoundDrawablePadding(5);
            descText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(clickView.getContext(), R.drawable.ic_cc_home_gift_icon), null, null, null);
            descText.setCompoundDrawablePadding(10);
            feeText = clickView.findViewById(R.id.tv_cc_fee);
            feeTitle = clickView.findViewById(R.id.tv_cc_fee_title);
            viewDetails = clickView.findViewById(R.id.tvViewDetails);
            annualFeeText = clickView.findViewById(R.id.tv_cc_annual_fee);
            feeLayout = clickView.findViewById(R.id.ll_cc_fee);
            cardImage = clickView.findViewById(R.id.img_cc_card);
        }
    }

    /**
     * Read only by the apply and details handlers; when this and plApproved are both true, the
     * combined "PLPFRjct" screen name takes precedence.
     */
    public void setPlRejected(boolean plRejected) {
        this.plRejected = plRejected;
    }

    public void setPlApproved(boolean plApproved) {
        this.plApproved = plApproved;
    }

    public boolean plApproved = false, plRejected = false;
    public String personalLoanEvent;
    public String personalLoanSource;

    /**
     * The event string is logged by apply taps, and the source string by details and card taps; an
     * empty or null value skips that log.
     */
    public void setPersonalLoanData(String personalLoanEvent, String personalLoanSource) {
        this.personalLoanEvent = personalLoanEvent;
        this.personalLoanSource = personalLoanSource;
    }

    /**
     * Takes effect only for taps after this call, because the value is read when each highlight
     * intent is built.
     */
    public void setRehit(String rehit) {
        this.rehit = rehit;
    }
}
