/*
 * Turns a list of tracked loan applications into RecyclerView rows, each showing the applied date,
 * an optional rate line, a logo loaded with Glide, a status label with a matching border colour
 * and icon, and, for four lender ids, a consent sentence whose key phrases open links.
 * onBindViewHolder first resets a recycled row to a "Continue / Incomplete" default, then
 * applyStatusUi maps the server status text to labels and an ApplicationStatus, and the switch on
 * that result sets the border, message and icon. The link spans are built once in the constructor
 * and shared by every row. A tap on the button reaches the ApplyClickListener only while the
 * session reports a login, and the shimmer sweep on pre-approved rows reruns itself through
 * onShimmerEnd.
 */
package unnamed;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.components.TVInterBold;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.model.trackapplication.TrackApplicationResponse.TrackData;

import java.util.ArrayList;
import java.util.Objects;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {
    /**
     * The Activity given to the constructor; used to start the link intents, load images with
     * Glide, read resources and colours, and to stop the shimmer loop once that Activity is
     * destroyed.
     */
    public Context context;
    /**
     * Backing rows; getItemCount reads its size directly, so it must not be null. updateData swaps
     * in the caller's list without copying it.
     */
    public ArrayList<TrackData> trackDataList;
    /**
     * Receives apply taps, but only through onApplyClicked, which first checks the login state.
     */
    public ApplyClickListener applyListener;

    /**
     * Built once in the constructor and reused in every bind, so all rows for the same lender
     * share one span instance; each span holds no row state and only opens a fixed URI constant.
     */
    public ClickableSpan lender77TncSpan, lender77PrivacySpan, lender77AuthorizeSpan,
            lender71TncSpan, lender71PrivacySpan, lender71TermsSpan,
            lender138TncSpan, lender138PrivacySpan, lender119TermsSpan;

    /**
     * An Activity is required here, so startActivity from the spans runs with an Activity context
     * and needs no new-task flag.
     */
    public OfferListAdapter(Activity context, ArrayList<TrackData> trackDataList, ApplyClickListener listener) {
        this.trackDataList = trackDataList;
        this.context = context;
        this.applyListener = listener;
        lender77TncSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    // URI_INTENT_SCHEME makes parseUri read the constant as an intent: URI, so it
                    // can carry action, package and extras as well as data. A malformed string
                    // throws URISyntaxException, and a URI no app can handle makes startActivity
                    // throw ActivityNotFoundException; both are caught below and sent to
                    // Crashlytics, so a bad link never crashes the tap.
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_77_TNC_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        // Same pattern as the span above; this and the remaining spans differ only in which
        // ApiConstants URI they parse and open.
        lender77PrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_77_PRIVACY_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender77AuthorizeSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_77_AUTHORIZE_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender71TncSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_71_TNC_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender71PrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_71_PRIVACY_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender71TermsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_71_TERMS_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender138TncSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_138_TNC_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };

        lender138PrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_138_PRIVACY_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };


        lender119TermsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = Intent.parseUri(ApiConstants.LENDER_119_TERMS_URI, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        OfferListAdapter.this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };
    }


    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself; attaching here would
        // give the view a parent twice.
        View offerView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pl_offer_item, parent, false);
        return new OfferViewHolder(offerView);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferViewHolder holder, int position) {
        // Rows are recycled, so the consent text is hidden first and only made visible again if
        // the lender id matches one of the four blocks below; otherwise a reused row would keep
        // the previous lender's sentence and links.
        holder.tncText.setVisibility(View.GONE);
        // Bind data to view
        TrackData data = trackDataList.get(position);
        // A null item binds nothing, so the recycled views keep whatever they last showed, apart
        // from the consent text hidden above.
        if (data != null) {
            // Any exception while reading or showing the rate hides both rate views and is
            // reported, instead of failing the whole bind.
            try {
                // Whitespace-only text counts as missing, so "  " hides the title and value rather
                // than showing an empty line.
                if (data.roi_text != null && !data.roi_text.isBlank()) {
                    holder.annualFeeTitle.setVisibility(View.VISIBLE);
                    holder.annualFeeText.setVisibility(View.VISIBLE);
                    holder.annualFeeText.setText(data.roi_text);
                } else {
                    holder.annualFeeTitle.setVisibility(View.GONE);
                    holder.annualFeeText.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                holder.annualFeeTitle.setVisibility(View.GONE);
                holder.annualFeeText.setVisibility(View.GONE);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (data.ImgUrl != null && !data.ImgUrl.isBlank()) {
                // Clearing the target on a missing URL cancels any pending load and blanks the
                // image, so a reused row never shows the logo of the item it held before.
                Glide.with(context).load(Uri.parse(data.ImgUrl)).into(holder.cardImage);
            } else {
                Glide.with(context).clear(holder.cardImage);
            }

            // These two title views are reused for the applied date and the status label; the
            // label text itself is set later by the status code.
            holder.loanAmountTitle.setText("Applied On");
            holder.feeTitle.setText("Application status");
            holder.loanAmountText.setText(data.getApplied_date());
            holder.excelIcon.setVisibility(View.GONE);
            holder.preApprovedText.setVisibility(View.GONE);
            // Objects.equals tolerates a null lender id, which then matches none of the four
            // blocks. The match is exact on the string, so " 138" or "0138" would show no consent
            // text.
            if (Objects.equals(data.getLender_id(), "138")) {
                String mainText = "By clicking Apply Now, I agree to Orbit Lending's T&C , Privacy Policy and authorize Orbit Lending to retrieve my credit report.";
                String tnc = "T&C";
                String privacy = "Privacy Policy";
                SpannableString spannableString = new SpannableString(mainText);
                // indexOf finds the first occurrence, and span end is start plus phrase length. If
                // a phrase were ever removed from its sentence, indexOf would return -1 and
                // setSpan would throw IndexOutOfBoundsException, so edits to the sentence must
                // keep each linked phrase word for word.
                int startIndex = mainText.indexOf(tnc);
                int endIndex = startIndex + tnc.length();
                spannableString.setSpan(lender138TncSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                startIndex = mainText.indexOf(privacy);
                endIndex = startIndex + privacy.length();
                spannableString.setSpan(lender138PrivacySpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tncText.setText(spannableString);
                // Without LinkMovementMethod the TextView does not route touches to ClickableSpan,
                // so the phrases would look linked but do nothing.
                holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tncText.setVisibility(View.VISIBLE);
            }

            // Three phrases are linked here; indexOf is case-sensitive, so "Authorize" matches
            // only because the sentence spells it with a capital A.
            if (Objects.equals(data.getLender_id(), "77")) {
                String mainText = "I agree to Lumen Credit’s T&C and Privacy Policy, consent to CKYC and Authorize Lumen Credit to retrieve my credit report";

                String tnc = "T&C";
                String privacy = "Privacy Policy";
                String authorize = "Authorize";
                SpannableString spannableString = new SpannableString(mainText);
                int startIndex = mainText.indexOf(tnc);
                int endIndex = startIndex + tnc.length();
                spannableString.setSpan(lender77TncSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                startIndex = mainText.indexOf(privacy);
                endIndex = startIndex + privacy.length();
                spannableString.setSpan(lender77PrivacySpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                startIndex = mainText.indexOf(authorize);
                endIndex = startIndex + authorize.length();
                spannableString.setSpan(lender77AuthorizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tncText.setText(spannableString);
                holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tncText.setVisibility(View.VISIBLE);
            }
            // The whole phrase "Terms & Conditions" is one link, unlike the short "T&C" used for
            // the other lenders.
            if (Objects.equals(data.getLender_id(), "119")) {
                String mainText = "By continuing, I agree to MERIDIAN FINSERV’s Terms & Conditions and receive communication from MERIDIAN FINSERV via SMS, E-Mail, and WhatsApp.";
                String tnc = "Terms & Conditions";
                SpannableString spannableString = new SpannableString(mainText);

                int startIndex = mainText.indexOf(tnc);
                int endIndex = startIndex + tnc.length();
                spannableString.setSpan(lender119TermsSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tncText.setText(spannableString);
                holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tncText.setVisibility(View.VISIBLE);
            }

            // "Terms of use" must keep its lowercase "u" to be found; the later lowercase
            // "authorize" in this sentence gets no span.
            if (Objects.equals(data.getLender_id(), "71")) {
                String mainText = "By clicking Apply Now, I agree to Kestrelfin's T&C, Privacy Policy, and Terms of use and authorize Kestrelfin to retrieve my credit report.";

                String tnc = "T&C";
                String privacy = "Privacy Policy";
                String termsOfuse = "Terms of use";
                SpannableString spannableString = new SpannableString(mainText);
                int startIndex = mainText.indexOf(tnc);
                int endIndex = startIndex + tnc.length();
                spannableString.setSpan(lender71TncSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                startIndex = mainText.indexOf(privacy);
                endIndex = startIndex + privacy.length();
                spannableString.setSpan(lender71PrivacySpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                startIndex = mainText.indexOf(termsOfuse);
                endIndex = startIndex + termsOfuse.length();
                spannableString.setSpan(lender71TermsSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.tncText.setText(spannableString);
                holder.tncText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tncText.setVisibility(View.VISIBLE);
            }

            // default layout
            holder.topLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_only_8r).mutate());
            // The mutate() call on the previous line gives this row its own drawable, so setStroke
            // below recolours only this row and not every view sharing the resource. The cast
            // needs border_only_8r to inflate as a GradientDrawable, or this line throws
            // ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.topLayout.getBackground();

            // These defaults are reapplied on every bind because holders are reused; when the
            // status block below is skipped, the row stays "Continue / Incomplete" with no message
            // and no icon.
            holder.applyNowButton.setEnabled(true);
            holder.applyNowButton.setText("Continue");
            holder.feeText.setText("Incomplete");
            holder.applyNowLayout.setVisibility(View.VISIBLE);
            holder.viewDetailsText.setText("");
            holder.statusIcon.setImageDrawable(null);

            // loan_status only gates the block, while the label comes from app_status. Example:
            // loan_status "" with app_status "loan disbursed" skips the block and the row still
            // reads Incomplete.
            if (data.getLoan_status() != null && !data.getLoan_status().trim().isEmpty() && data.getApp_status() != null) {
                // applyStatusUi sets the button text, button visibility and label, and returns the
                // category that this switch uses for border colour, message and icon.
                ApplicationStatus status = applyStatusUi(data.getApp_status(), holder);
                switch (status) {
                    case INCOMPLETE:
                        holder.viewDetailsText.setText("Get instant disbursal");
                        holder.viewDetailsText.setTextColor(ContextCompat.getColor(context, R.color.cc_ads_24A38B));
                        holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.thumbs_up_offer));
                        // boarder color for status
                        gradientDrawable.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.INCOMPLETE.getValue()));
                        // The banner applies only to INCOMPLETE rows whose OfferPageSelection is
                        // non-blank and does not contain "curated" in any letter case.
                        // approved_amount is preferred over loan_amount, and each must parse to a
                        // positive whole number. Example: approved_amount "0" with loan_amount
                        // "50000" shows the banner with 50000; if neither is positive, the banner
                        // is hidden, but the shimmer and green background below still run.
                        if (data.OfferPageSelection != null && !data.OfferPageSelection.isBlank() && !data.OfferPageSelection.toLowerCase().contains("curated")) {
                            holder.preApprovedText.setVisibility(View.VISIBLE);
                            if (data.approved_amount != null && !data.approved_amount.trim().isEmpty() && AmountUtils.parseIntSafeAlt(data.approved_amount.trim()) > 0) {
                                holder.preApprovedText.setText(new SpanTextFormatter().highlightTextRelative(context, context.getString(R.string.pre_approved_amount, AmountUtils.formatIntString(data.getApproved_amount())), "\u20B9 " + AmountUtils.formatIntString(data.getApproved_amount()), R.color.white, 1.2f));
                            } else if (data.getLoan_amount() != null && !data.getLoan_amount().trim().isEmpty() && AmountUtils.parseIntSafeAlt(data.getLoan_amount().trim()) > 0) {
                                holder.preApprovedText.setText(new SpanTextFormatter().highlightTextRelative(context, context.getString(R.string.pre_approved_amount, AmountUtils.formatIntString(data.getLoan_amount())), "\u20B9 " + AmountUtils.formatIntString(data.getLoan_amount()), R.color.white, 1.2f));
                            } else {
                                holder.preApprovedText.setVisibility(View.GONE);
                            }

                            // Each bind of such a row starts a new sweep; the view tag set inside
                            // shimmerAnimation lets only the newest sweep for that view keep
                            // looping.
                            shimmerAnimation(holder.shimmerView, holder.targetView);
                            holder.preApprovedText.setBackground(ContextCompat.getDrawable(context, R.drawable.pre_approved_green));
                        }
                        break;
                    // A disbursed row drops the apply button area and shows a success message and
                    // icon in place of the action.
                    case DISBURSED:
                        holder.applyNowLayout.setVisibility(View.GONE);
                        // boarder color for status
                        gradientDrawable.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.DISBURSED.getValue()));
                        holder.viewDetailsText.setText("Congratulations! Your money has been credited");
                        holder.viewDetailsText.setTextColor(ContextCompat.getColor(context, R.color.cc_ads_24A38B));
                        holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.disbursed_icon));
                        break;
                    // Rejected rows, which include "expired" and any status mentioning reject or
                    // decline, also hide the apply area and show a red message.
                    case REJECTED:
                        holder.applyNowLayout.setVisibility(View.GONE);
                        // boarder color for status
                        gradientDrawable.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.REJECTED.getValue()));
                        holder.viewDetailsText.setText("Your application got rejected");
                        holder.viewDetailsText.setTextColor(ContextCompat.getColor(context, R.color.red_E02424));
                        holder.statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.rejected_icon));
                        break;
                    // Approved rows, including "awaiting approval", only hide the apply area and
                    // set the border; the message and icon keep the empty defaults set above.
                    case APPROVED:
                        holder.applyNowLayout.setVisibility(View.GONE);
                        // boarder color for status
                        gradientDrawable.setStroke(3, ContextCompat.getColor(context, ApplicationStatus.DISBURSED.getValue()));
                        break;
                }
            }
            // The listener is replaced on every bind, capturing this bind's item and position, so
            // a reused row never reports the item it held before.
            holder.applyNowButton.setOnClickListener(view -> onApplyClicked(data, position, view));
        }
    }

    /**
     * Matches the status case-insensitively, first by exact text, then in the default branch by
     * substring in the order "rejected", "declined", "reject", "decline", "disbursed", else
     * INCOMPLETE. Example: "Loan Disbursed" hits the exact case and gives Completed / DISBURSED,
     * "Partly disbursed" reaches DISBURSED through the substring test, and "Video KYC pending"
     * matches nothing and becomes Incomplete. A null status throws NullPointerException, so
     * callers check it first.
     */
    public final ApplicationStatus applyStatusUi(String status, OfferViewHolder holder) {
        // These defaults repeat the reset in onBindViewHolder, so the method leaves a consistent
        // button state even when called by itself.
        holder.applyNowButton.setEnabled(true);
        holder.applyNowButton.setText("Continue");
        holder.feeText.setText("Incomplete");

        // Locale.ROOT keeps the lowercase form stable, so under a Turkish locale the "I" in "In
        // Progress" still becomes "i" and matches.
        switch (status.toLowerCase(java.util.Locale.ROOT)) {
            case "basic details pending":
            case "application pending from lender side":
            case "in progress":
            case "application form pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Incomplete");
                return ApplicationStatus.INCOMPLETE;
            case "bank details pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Bank Details");
                return ApplicationStatus.INCOMPLETE;
            case "offer selection pending":
            case "initial offer selection pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Apply Now");
                holder.feeText.setText("Offer Selection");
                return ApplicationStatus.INCOMPLETE;
            case "kyc pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("KYC Pending");
                return ApplicationStatus.INCOMPLETE;
            case "e-mandate pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("E-Mandate");
                return ApplicationStatus.INCOMPLETE;
            case "e-sign pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("E-sign");
                return ApplicationStatus.INCOMPLETE;
            case "doc upload pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Document Upload");
                return ApplicationStatus.INCOMPLETE;
            // These rejection cases hide the apply area and label the row Rejected; the button
            // stays enabled but cannot be seen.
            case "fulfillment reject":
            case "post-application reject":
            case "declined by lender":
            case "upfront dedupe":
            case "pre-application reject":
                holder.applyNowLayout.setVisibility(View.GONE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Rejected");
                return ApplicationStatus.REJECTED;
            case "loan disbursed":
                holder.applyNowLayout.setVisibility(View.GONE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Completed");
                return ApplicationStatus.DISBURSED;
            case "loan approved":
                holder.applyNowLayout.setVisibility(View.GONE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Approved");
                return ApplicationStatus.APPROVED;
            case "final offer selection pending":
                holder.applyNowButton.setEnabled(true);
                holder.applyNowLayout.setVisibility(View.VISIBLE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Final Offer");
                return ApplicationStatus.INCOMPLETE;
            // "awaiting approval" maps to APPROVED and "expired" below maps to REJECTED, so each
            // takes that category's styling in the caller's switch despite its own label.
            case "awaiting approval":
                holder.applyNowLayout.setVisibility(View.GONE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Awaiting Approval");
                return ApplicationStatus.APPROVED;
            case "expired":
                holder.applyNowLayout.setVisibility(View.GONE);
                holder.applyNowButton.setText("Continue");
                holder.feeText.setText("Loan Expired");
                return ApplicationStatus.REJECTED;
            default:
                // Rejection words are tested before "disbursed", so a text such as "disbursed then
                // declined" is REJECTED rather than DISBURSED.
                if (status.toLowerCase(java.util.Locale.ROOT).contains("rejected")) {
                    holder.applyNowLayout.setVisibility(View.GONE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Rejected");
                    return ApplicationStatus.REJECTED;
                } else if (status.toLowerCase(java.util.Locale.ROOT).contains("declined")) {
                    holder.applyNowLayout.setVisibility(View.GONE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Rejected");
                    return ApplicationStatus.REJECTED;
                } else if (status.toLowerCase(java.util.Locale.ROOT).contains("reject")) {
                    holder.applyNowLayout.setVisibility(View.GONE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Rejected");
                    return ApplicationStatus.REJECTED;
                } else if (status.toLowerCase(java.util.Locale.ROOT).contains("decline")) {
                    holder.applyNowLayout.setVisibility(View.GONE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Rejected");
                    return ApplicationStatus.REJECTED;
                } else if (status.toLowerCase(java.util.Locale.ROOT).contains("disbursed")) {
                    holder.applyNowLayout.setVisibility(View.GONE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Completed");
                    return ApplicationStatus.DISBURSED;
                } else {
                    // Any status not recognised above keeps the apply button visible, so an
                    // unexpected server status still lets the user continue.
                    holder.applyNowLayout.setVisibility(View.VISIBLE);
                    holder.applyNowButton.setText("Continue");
                    holder.feeText.setText("Incomplete");
                    return ApplicationStatus.INCOMPLETE;
                }
        }
    }


    public final void onApplyClicked(TrackData data, int position, View view) {
        // A tap from a logged-out session is dropped without feedback; the listener is never
        // called in that case.
        if (UserSessionManager.getInstance(context.getApplicationContext()).isLoggedIn()) {
            applyListener.onApply(data, position);
        }
    }


    @Override
    public int getItemCount() {
        // Return number of items in trackDataList
        return trackDataList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // ViewHolder class for holding layout components
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        /**
         * All views are looked up once per holder in the constructor, so each bind touches fields
         * directly without searching the layout again.
         */
        public RelativeLayout applyNowLayout, topLayout;
        public TVInterRegular applyNowButton, loanAmountTitle, feeTitle, annualFeeTitle;
        public TVInterBold loanAmountText, feeText, annualFeeText;
        public TVInterMedium viewDetailsText;
        public ImageView cardImage, recommendIcon, excelIcon, statusIcon;
        public LinearLayout loanAmountLayout;
        public TextView preApprovedText;
        public ImageView shimmerView;
        public View targetView;
        public TextView tncText;


        /**
         * findViewById returns null for an id missing from pl_offer_item, and the first bind that
         * touches that field then throws NullPointerException.
         */
        public OfferViewHolder(@NonNull View itemView) {
            super(itemView);
            applyNowButton = itemView.findViewById(R.id.applynow);
            loanAmountText = itemView.findViewById(R.id.tvplloanamount);
            annualFeeText = itemView.findViewById(R.id.tv_cc_annual_fee);
            cardImage = itemView.findViewById(R.id.img_cc_card);
            recommendIcon = itemView.findViewById(R.id.tv_recommend);
            loanAmountTitle = itemView.findViewById(R.id.tvplloanamt);
            statusIcon = itemView.findViewById(R.id.img);
            feeTitle = itemView.findViewById(R.id.tv_cc_fee_title);
            annualFeeTitle = itemView.findViewById(R.id.tvCcAnnualTitle);
            excelIcon = itemView.findViewById(R.id.excel_icon);
            feeText = itemView.findViewById(R.id.tv_cc_fee);
            tncText = itemView.findViewById(R.id.tnc_text);
            loanAmountLayout = itemView.findViewById(R.id.llplloanamt);
            preApprovedText = itemView.findViewById(R.id.tv_pre_approved);
            topLayout = itemView.findViewById(R.id.ll_topLayout);
            shimmerView = itemView.findViewById(R.id.ivShimmerEffect);
            targetView = itemView.findViewById(R.id.targetView);
            viewDetailsText = itemView.findViewById(R.id.tvViewDetails);
            applyNowLayout = itemView.findViewById(R.id.apply_now_rl);
        }
    }

    /**
     * Sweeps the shimmer image across once after a one-second delay, then schedules itself again
     * from onAnimationEnd while it is the latest sweep for that view and the Activity is not
     * destroyed. One cycle is 1 s of waiting plus 1.5 s of sweep, so 2.5 s.
     */
    public final void shimmerAnimation(View shimmerView, View targetView) {
        // Both positions are read at scheduling time. Example: shimmer at x 20 with no translation
        // and target at x 300 animate translationX from 0 to 300, moving the image from x 20 to
        // 320; the end handler's setX(20) then puts translationX back to 0.
        float startX = targetView.getX();
        float centerX = shimmerView.getX();

        ObjectAnimator shimmerAnimator = ObjectAnimator.ofFloat(shimmerView, "translationX", 0f, startX).setDuration(1500);
        shimmerAnimator.setRepeatCount(0);
        // Storing the newest animator in the view's tag lets onAnimationEnd tell the latest sweep
        // from one started by an earlier bind of the same view.
        shimmerView.setTag(R.id.ivShimmerEffect, shimmerAnimator);
        shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
        shimmerAnimator.setInterpolator(new LinearInterpolator());
        shimmerAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The image is visible only while the sweep runs and is hidden again between
                // sweeps.
                shimmerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden and moved back to where it started so the next sweep begins from the same
                // spot.
                shimmerView.setVisibility(View.INVISIBLE);
                shimmerView.setX(centerX);
                // The loop continues only if this animator is still the one in the tag and the
                // context is not a destroyed Activity, so both rebinding the view and closing the
                // screen end it.
                if (shimmerView.getTag(R.id.ivShimmerEffect) == animation
                        && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                    onShimmerEnd(OfferListAdapter.this, shimmerView, targetView);
                }
            }
        });
        // Start is posted to the main looper, so the animator runs on the UI thread. A posted
        // start is not removed on rebind, so an older animator may still run once, but its end
        // handler then fails the tag check and does not reschedule.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(shimmerAnimator::start, 1000);
    }

    // Restarts the shimmer so it keeps looping
    public static void onShimmerEnd(OfferListAdapter adapter, View shimmerView, View targetView) {
        // Going back through the adapter re-reads both view positions, so each new sweep follows
        // the current layout.
        adapter.shimmerAnimation(shimmerView, targetView);
    }

    public void updateData(ArrayList<TrackData> offers) {
        // The adapter keeps the caller's list itself, so later changes the caller makes to it show
        // up only at the next bind unless notified.
        this.trackDataList = offers;
        // Rebinds every visible row, which also starts fresh shimmer sweeps on pre-approved rows.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the list; it gets the tapped item and the position
     * captured when that row was bound.
     */
    public interface ApplyClickListener {
        void onApply(TrackData data, int position);
    }
}
