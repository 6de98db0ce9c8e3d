/*
 * Shows a list of card offers as rows, each with an image, fees, highlights, feature icons and
 * apply or details actions. The constructor copies the offers and gets the image loader;
 * onCreateViewHolder inflates a row that CardViewHolder resolves into views; onBindViewHolder
 * fills those views for one offer. Taps on the apply button, the details text or the row go to
 * OfferClickListener, with a flag telling apply from details. A tap on the annual fee opens
 * showFeeDialog, which keeps the open dialog in a field, and whose fee-info text gets a "Click
 * here" link from linkifyClickHere and termsLinkSpan.
 */
package com.fenlanix.android.newCC;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TvOpenSansRegular;
import com.fenlanix.android.components.TvOpenSansSemiBold;
import com.fenlanix.android.model.cc.CCShortFormResponse;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;

import unnamed.Analytics;
import androidx.core.content.ContextCompat;
import unnamed.ErrorReporter;
import unnamed.BaseApiActivity;
import com.squareup.picasso.Picasso;
import unnamed.AppUtils;
import unnamed.RemoteConfigManager;
import unnamed.Logger3;

/**
 * Adapter : Offer List Adapter
 **/
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.CardViewHolder> {

    /**
     * Picasso instance taken from the application singleton; it loads the card thumbnail and the
     * feature icons for each row.
     */
    public final Picasso imageLoader;
    /**
     * A copy of the caller's list, so later changes to the caller's list do not change the rows or
     * getItemCount; positions captured by click listeners stay valid because this list is not
     * resized after construction.
     */
    public final ArrayList<CCShortFormResponse.OfferObject> offers;
    /**
     * The whole response, read only for its Product_Highlight data and for error reports; it may
     * be null, and the highlight lookup checks for that.
     */
    public final CCShortFormResponse response;
    public final OfferClickListener listener;
    public final Context context;

    /**
     * Dialog instance
     * Controls the showing and dismissing of information dialog
     */
    public AlertDialog dialog;

    /**
     * One shared span for the whole adapter: a tap opens the terms document in whichever app
     * handles ACTION_VIEW, and any failure to start it is logged and reported to Crashlytics
     * instead of crashing.
     */
    public final ClickableSpan termsLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cardissuer.example/cards/terms-conditions.pdf"));
                context.startActivity(intent);
            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    };
    public int sdkVersion = Build.VERSION.SDK_INT;

    public OfferListAdapter(Context context, CCShortFormResponse response, ArrayList<CCShortFormResponse.OfferObject> offers, OfferClickListener listener) {
        this.context = context;
        this.response = response;
        this.offers = new ArrayList<>(offers);
        this.listener = listener;
        // The returned object is typed as Picasso here, so every image load in this class goes
        // through it.
        imageLoader = ZSBaseApplication.getInstance().getSessionManager();
        // The offers field itself is not changed by this call, so every offer passed in still gets
        // a row.
        limitToThreeOffers();
    }

    /**
     * Used for every server-supplied card text, so markup such as sup and small in the fee heading
     * is rendered as styled spans.
     */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Returns plain text with spans only; the text is not parsed as HTML, and a null or empty
     * input gives an empty SpannableString.
     */
    public final Spanned linkifyClickHere(String text) {
        if (!TextUtils.isEmpty(text)) {
            SpannableString s = new SpannableString(text);
            if (text.contains("Click here")) {
                // Only the first occurrence is linked; the 10 in the next line is the length of
                // "Click here", so for "Fees apply. Click here" start is 12 and end is 22.
                int start = text.indexOf("Click here");
                int end = start + 10;
                s.setSpan(termsLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A colour span is added over the same range because a ClickableSpan on its own
                // does not set the colour the link is drawn in.
                s.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.color.new_cc_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return s;
        } else {
            return new SpannableString("");
        }
    }

    @Override
    public int getItemCount() {
        // Fixed after construction, since offers is only filled in the constructor.
        return offers.size();
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // Any exception here, such as a null FYrFee or annual_fee, abandons the
        // rest of this card's binding and is only reported. The feature block after this try still
        // runs.
        try {
            // The image load has its own try so that a bad thumbnail URL is reported with the
            // offer id and the text fields below still get bound.
            try {

                /** Load image from URL
                 * Portrait card image*/
                offers.get(position).thumbImg = offers.get(position).thumbImg.replace("\r\n", "").trim();
                // The cleaned URL is written back into the offer, so later binds of the same row
                // load the trimmed value without the line breaks.
                imageLoader.load(offers.get(position).thumbImg).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.cardImage);

            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                FirebaseCrashlytics.getInstance().setCustomKey("CC_IMAGE_EXC", offers.get(position).ofId);
                ErrorReporter.report("IMAGE_EXC: " + (!TextUtils.isEmpty(offers.get(position).thumbImg) ? offers.get(position).thumbImg : "") + " ID " + offers.get(position).ofId,
                        "CC_CARD_LIST", e.getMessage());
            }

            /*
             * Heading text
             * Card name
             * */
            holder.cardName.setText(fromHtml(offers.get(position).ofName));

            // Turns "Rs." into the rupee_symbol string plus a space, so "Rs.500" becomes the
            // symbol, a space, then "500"; the result is also reused below for the lifetime-free
            // check.
            String fee = offers.get(position).FYrFee.replace("Rs.",
                    context.getString(R.string.rupee_symbol) + " ");

            /*
             * Fee text
             * Join fee*/
            holder.feeText.setText(fromHtml(fee));

            /*
             * Fee text
             * Annual fee*/
            holder.annualFeeText.setText(fromHtml(offers.get(position).annual_fee.replace("Rs.",
                    context.getString(R.string.rupee_symbol) + " ")));

            // The orange info icon sits at the right end of the annual fee text and marks it as
            // the tap target for the fee dialog.
            holder.annualFeeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.ic_info_outline_orange), null);

            /*
             * Info button
             * Handles info dialog launch
             * */
            holder.annualFeeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.logEvent("CC_CITI_INFO");
                    // Reads the offer at the captured position when tapped; this is safe only
                    // because offers keeps a fixed size.
                    showFeeDialog(context, offers.get(position));
                }
            });

            /*
             * Offer consumed status
             * If already applied : disable button
             * Else enable button*/
            if ("1".equals(offers.get(position).offer_consumed)) {
                // A disabled button does not receive clicks, so an applied card cannot start a new
                // application from this row.
                holder.applyButton.setEnabled(false);
                holder.applyButton.setText("APPLIED");
                holder.applyButton.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_round_button_disable_dhm));
            } else {
                holder.applyButton.setEnabled(true);
                holder.applyButton.setText("Apply Now");
                holder.applyButton.setBackground(ContextCompat.getDrawable(context, R.drawable.reward_calc_btn_blue_selected_new));
            }

            /*
             * Instant approval status
             * If instant approval : show instant layout
             * Else hide it*/
            if (!TextUtils.isEmpty(offers.get(position).instApprvl)) {
                // Only the exact string "1" shows the badge; null, empty or any other value hides
                // it, and hiding is set every time so a reused row does not keep an earlier badge.
                if (offers.get(position).instApprvl.equals("1")) {
                    holder.instantLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.instantLayout.setVisibility(View.GONE);
                }
            } else {
                holder.instantLayout.setVisibility(View.GONE);
            }

            /*
             * Check fee value
             * If life time free : hide fee views and show life time free layout
             * Else show fee views
             * */
            if (fee.equalsIgnoreCase("Life Time Free")) {
                // The check uses the rewritten fee, but "Life Time Free" contains no "Rs." so it
                // is unchanged, and the comparison ignores case, so "LIFE TIME FREE" also matches.
                holder.feeTitle.setVisibility(View.GONE);
                holder.annualFeeText.setVisibility(View.GONE);
                holder.midLine.setVisibility(View.GONE);
                holder.annualFeeLayout.setVisibility(View.GONE);
                holder.feeText.setVisibility(View.GONE);
                holder.lifetimeFreeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.feeText.setVisibility(View.VISIBLE);
                holder.lifetimeFreeLayout.setVisibility(View.GONE);
                holder.annualFeeLayout.setVisibility(View.VISIBLE);
                holder.annualFeeText.setVisibility(View.VISIBLE);
                holder.feeTitle.setVisibility(View.VISIBLE);
                holder.midLine.setVisibility(View.VISIBLE);
            }

            /*
             * Description text
             * If we have a special offer : show it
             * Else take the first product highlight from response*/

            if (offers.get(position).fenlanix_special_offer == null || offers.get(position).fenlanix_special_offer.equals("")) {
                // Cleared first so a reused row does not show the previous offer's text when no
                // highlight is found.
                holder.cardDesc.setText("");
                try {
                    if (response != null) {
                        if (response.getData().Product_Highlight != null && response.getData().Product_Highlight.size() > 0) {
                            // Highlights are looked up by the offer id; if the id has no entry the
                            // result is null, the length check throws, and the catch leaves
                            // cardDesc empty.
                            String[] highlights = response.getData().Product_Highlight.get(offers.get(position).ofId);
                            if (highlights.length > 0) {
                                holder.cardDesc.setText(fromHtml(highlights[0]));
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger3.logException(e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    FirebaseCrashlytics.getInstance().setCustomKey("CC_PH_EXC", offers.get(position).ofId);
                    // The report includes the whole highlight data as JSON so the entry that broke
                    // the lookup can be seen.
                    ErrorReporter.report("CC_PH_EXC: " + new Gson().toJson(response.getData().Product_Highlight), "CC_CARD_LIST", e.getMessage());
                }
            } else {
                holder.cardDesc.setText(fromHtml(offers.get(position).fenlanix_special_offer));
                // Only this branch sets cardDesc visible; the highlight branch leaves its
                // visibility as the layout or an earlier bind left it.
                holder.cardDesc.setVisibility(View.VISIBLE);
            }

            holder.lifetimeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cc_listing_lifetimefree_icon));

            // The annual title is shown unless annual_fee_ui is "Life Time Free" in any case; a
            // null or empty value also shows it.
            if (TextUtils.isEmpty(offers.get(position).annual_fee_ui) || !offers.get(position).annual_fee_ui.equalsIgnoreCase("Life Time Free")) {
                holder.annualTitle.setVisibility(View.VISIBLE);
            } else {
                holder.annualTitle.setVisibility(View.GONE);
            }

            /**
             * Fee heading: 1st Year Fee
             */
            holder.feeTitle.setText(fromHtml("1<sup><small>st</small></sup> Year Fee"));

            /**
             * On click listener of apply button
             * Call the listener
             * True flag indicated the button type: Apply
             * */
            holder.applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics run only with a context, but the listener call below is outside
                    // this check and runs either way.
                    if (context != null) {

                        // Holds the position, id and name of the tapped card for the bundle event
                        // below.
                        Bundle bundle = new Bundle();
                        bundle.putInt("POS", position);
                        bundle.putString("CARD_ID", offers.get(position).ofId);
                        bundle.putString("CARD_NAME", offers.get(position).ofName);

                        /**
                         * Check for remote config status
                         * */
                        if (RemoteConfigManager.getInstance().isSeeMoreEnabled()) {
                            // The remote config flag only picks the event names, SEEMORE or
                            // ALLCARD; the click is forwarded to the listener the same way in both
                            // cases.
                            Analytics.trackEvent("APPLY_CC_SEEMORE_" + offers.get(position).ofName);
                            Analytics.logBundleEvent("APPLY_CC_SEEMORE", bundle);
                            ErrorReporter.report("APPLY_CC_SEEMORE", "Credit Card", "CARD: " + offers.get(position).ofId + " POS: " + position);
                        } else {
                            Analytics.trackEvent("APPLY_CC_ALLCARD_" + offers.get(position).ofName);
                            Analytics.logBundleEvent("APPLY_CC_ALLCARD", bundle);
                            ErrorReporter.report("APPLY_CC_ALLCARD", "Credit Card", "CARD: " + offers.get(position).ofId + " POS: " + position);
                        }

                        /**
                         * Analytics event*/
                        Analytics.sendEvent("Congrats", "Main", holder.applyButton.getText().toString(), null);
                    }
                    // Passes true as the apply flag; every call to the listener in this class
                    // passes null for perks.
                    listener.onOfferClicked(offers.get(position), null, true, position);
                }
            });

            /**
             * On click listener of details button
             * Call the listener
             * False flag indicated the button type: Details*/
            holder.detailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**
                     * Analytics event*/
                    Analytics.sendEvent("Congrats", "Main", holder.detailsText.getText().toString(), null);
                    // Passes false as the apply flag, so the listener treats this tap as a details
                    // request.
                    listener.onOfferClicked(offers.get(position), null, false, position);
                }
            });

            /**
             * On click listener of card item view
             * Call the listener
             * False flag indicated the button type: Details*/
            holder.cardItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap anywhere else on the card behaves like the details text.
                    listener.onOfferClicked(offers.get(position), null, false, position);
                }
            });
        } catch (Exception e) {
            Logger3.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
            try {
                // Casting the context can fail if it is not a BaseApiActivity; that failure is
                // caught by the inner catch, so the report never turns into a crash.
                ErrorReporter.report("CC_SHORT_FORM_INVALID_RESPONSE", "Credit Card",
                        "Param: " + ((BaseApiActivity) context).getApiRequestDataJson().toString()
                                + " Response: " + new Gson().toJson(response));
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // Runs outside the main try, so feature icons are still bound when the fee or text binding
        // failed.
        if (!TextUtils.isEmpty(offers.get(position).card_features_image)) {
            // A comma-separated list: "a.png,b.png" fills both icons, and "a.png" fills only the
            // first; split on a non-empty string always gives at least one element.
            String[] featureImage = offers.get(position).card_features_image.split(",");
            if (featureImage != null && featureImage.length > 0) {
                holder.offerLayout.setVisibility(View.VISIBLE);
                featureImage[0] = featureImage[0].replace("\r\n", "").trim();
                imageLoader.load(featureImage[0]).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.shoppingIcon);

                if (featureImage.length > 1) {
                    featureImage[1] = featureImage[1].replace("\r\n", "").trim();
                    imageLoader.load(featureImage[1]).placeholder(R.drawable.ic_credit_card_placeholder).into(holder.petrolIcon);
                } else {
                    // Cancelling and clearing stops a pending load from an earlier bind of this
                    // reused row from putting an old image into the second icon.
                    imageLoader.cancelRequest(holder.petrolIcon);
                    holder.petrolIcon.setImageDrawable(null);
                }
            }

            if (!TextUtils.isEmpty(offers.get(position).card_feature)) {
                String[] feature = offers.get(position).card_feature.split(",");
                if (feature != null && feature.length > 0) {
                    // The first feature text goes with the first icon and the second with the
                    // second; a single feature clears featureTwo so text from a reused row does
                    // not stay.
                    holder.featureOne.setText(feature[0]);
                    if (feature.length > 1) {
                        holder.featureTwo.setText(feature[1]);
                    } else {
                        holder.featureTwo.setText("");
                    }
                }
            }
        } else {
            // INVISIBLE keeps the space of the feature block, so rows with and without features
            // keep the same height.
            holder.offerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, which RecyclerView needs so it can add the
        // row itself while the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cc_list, parent, false);
        return new CardViewHolder(view);
    }

    /**
     * Builds a local three-slot list from the first offers
     * The result is not kept
     * */
    public final void limitToThreeOffers() {
        // Three empty OfferObject slots, created through a throwaway response because OfferObject
        // is an inner class of CCShortFormResponse.
        ArrayList<CCShortFormResponse.OfferObject> dummyOffers = new ArrayList<>(3);
        CCShortFormResponse resp = new CCShortFormResponse();
        dummyOffers.add(resp.new OfferObject());
        dummyOffers.add(resp.new OfferObject());
        dummyOffers.add(resp.new OfferObject());

        // Each pass replaces slot i with offer i, and the break after index 2 stops at three; with
        // fewer offers the remaining slots keep their empty objects.
        for (int i = 0; i < offers.size(); i++) {
            dummyOffers.remove(i);
            dummyOffers.add(i, offers.get(i));
            if (i == 2) {
                break;
            }
        }
    }

    /**
     * Show information dialog
     * @param context   : Context
     * @param offerObj  : Fee/info
     * */
    public final void showFeeDialog(Context context, CCShortFormResponse.OfferObject offerObj) {
        if (context != null) {
            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            View view = LayoutInflater.from(context).inflate(R.layout.cc_popup_info_lay, null);

            final TvOpenSansRegular joinFee = view.findViewById(R.id.joiningfee);
            final TvOpenSansRegular annualFee = view.findViewById(R.id.annualfee);
            final TvOpenSansRegular feeInfo = view.findViewById(R.id.annualfeeinfo);
            final TvOpenSansSemiBold okButton = view.findViewById(R.id.ok_button);
            final TvOpenSansRegular joinFeeInfo = view.findViewById(R.id.joiningfeeinfo);
            final TvOpenSansSemiBold title = view.findViewById(R.id.titletv);
            final TvOpenSansRegular specialOffer = view.findViewById(R.id.specialOfferText);
            // The same superscript heading as the row's fee title, so the dialog and the card
            // label the first-year fee the same way.
            title.setText(fromHtml("1<sup><small>st</small></sup> Year Fee"));
            if (offerObj != null) {
                joinFee.setText(fromHtml(offerObj.FYrFee));
                annualFee.setText(fromHtml(offerObj.annual_fee));
                // Fee info is not parsed as HTML here; it only gets the "Click here" link span.
                feeInfo.setText(linkifyClickHere(offerObj.annual_fee_info));
                // The joining-fee info is made visible only when present; otherwise the view keeps
                // the visibility set in the layout.
                if (!TextUtils.isEmpty(offerObj.joining_fee_info)) {
                    joinFeeInfo.setVisibility(View.VISIBLE);
                    joinFeeInfo.setText(fromHtml(offerObj.joining_fee_info));
                }
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // so the terms link would do nothing.
                feeInfo.setMovementMethod(LinkMovementMethod.getInstance());
                if (offerObj.fenlanix_special_offer != null && !offerObj.fenlanix_special_offer.equals("")) {
                    specialOffer.setText(fromHtml(offerObj.fenlanix_special_offer));
                    specialOffer.setVisibility(View.VISIBLE);

                    // Takes joinFee's paint flags and adds strike-through to joinFee, only
                    // when a special offer is shown.
                    joinFee.setPaintFlags(joinFee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each call replaces the dialog field, so this dismisses the most recently
                    // shown dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Implemented by the screen that hosts the list; apply is true for the apply button and false
     * for details or a tap on the card.
     */
    public interface OfferClickListener {
        void onOfferClicked(CCShortFormResponse.OfferObject object, String[] perks, boolean apply, int pos);
    }


    /**
     * View holder
     * Inflate card list item layout XML*/
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TvOpenSansSemiBold cardName, detailsText, annualFeeText;
        public TvOpenSansSemiBold feeText;
        public TvOpenSansSemiBold instantApproveText;
        public Button applyButton;
        public ImageView cardImage, lifetimeImage, shoppingIcon, petrolIcon;
        public TvOpenSansRegular cardDesc, giftText, featureOne, featureTwo, annualTitle;
        public ShadowView cardItem;
        public RelativeLayout instantLayout;
        public TvOpenSansRegular feeTitle;

        public View midLine;
        public LinearLayout offerLayout, lifetimeFreeLayout;

        public LinearLayout annualFeeLayout;

        public CardViewHolder(View view) {
            super(view);

            lifetimeImage = view.findViewById(R.id.lifetimeimage);
            lifetimeFreeLayout = view.findViewById(R.id.lifetimefreelay);
            annualFeeLayout = view.findViewById(R.id.llCcAnnualFee);
            midLine = view.findViewById(R.id.midline);
            annualTitle = view.findViewById(R.id.tvCcAnnualTitle);
            featureOne = view.findViewById(R.id.featureone);
            featureTwo = view.findViewById(R.id.featuretwo);
            shoppingIcon = view.findViewById(R.id.ivShopping);
            petrolIcon = view.findViewById(R.id.ivPetrol);
            offerLayout = view.findViewById(R.id.offerlay);
            instantLayout = view.findViewById(R.id.instantlay);
            cardItem = view.findViewById(R.id.cvCardItem);
            cardName = view.findViewById(R.id.tv_card_name);
            cardDesc = view.findViewById(R.id.tv_cc_desc);
            giftText = view.findViewById(R.id.tv_gift);
            instantApproveText = view.findViewById(R.id.tv_cc_instant_approve);

            // Set once per holder rather than per bind because the icon is the same for every
            // offer; the padding of 5 is in pixels.
            instantApproveText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_cc_eligible_check_icon_small), null, null, null);
            instantApproveText.setCompoundDrawablePadding(5);

            feeText = view.findViewById(R.id.tv_cc_fee);
            feeTitle = view.findViewById(R.id.tv_cc_fee_title);
            detailsText = view.findViewById(R.id.tv_view_details);
            annualFeeText = view.findViewById(R.id.tvCcAnnualFee);
            applyButton = view.findViewById(R.id.btn_cc_apply);
            cardImage = view.findViewById(R.id.img_cc_card);
        }
    }
}
