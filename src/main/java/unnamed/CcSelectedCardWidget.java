/*
 * Shows one credit card chosen by id. getView inflates the layout and binds its views; for a
 * logged-in user with network access, it also posts a card-detail request. onSuccess passes the
 * returned model to an optional listener, loads the thumbnail and appends the card name to an
 * optional summary text. It then fills the title and subtitle according to mode 1, 2 or 3. The
 * view-detail button opens a full-screen dialog whose WebView loads the card's product-highlight
 * page.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.model.BaseResponse;
import com.fenlanix.android.model.cc.CreditCardDetailModel;

import org.json.JSONObject;
import androidx.core.content.ContextCompat;

public class CcSelectedCardWidget extends BaseApiFragment {

    public Activity activity;
    public String cardId;
    public ImageView productImage;
    public View cardView;
    public ImageView statusImage;
    public TVRobotoMediam viewDetailButton;
    /**
     * onSuccess styles the title and subtitle only for values 1, 2 and 3; any other value leaves
     * those views as the layout defines them.
     */
    public int mode;
    public TVRobotoRegular titleView;
    public TVRobotoMediam subtitleView;
    /**
     * Set only by a mode 1 response, so it stays null until one arrives; selectedGroupId follows
     * the same rule.
     */
    public String selectedCardName;
    /**
     * Holds the most recently created highlight dialog; the close button dismisses whatever this
     * field refers to when it is clicked.
     */
    public AlertDialog dialog;
    public String selectedGroupId;
    public TextView summaryView;
    public OnCardDetailListener listener;
    public Picasso imageLoader;

    public CcSelectedCardWidget(Activity activity, String cardId, int mode, TextView summaryView, OnCardDetailListener listener) {
        this.activity = activity;
        this.cardId = cardId;
        this.mode = mode;
        this.listener = listener;
        this.summaryView = summaryView;
    }


    /**
     * Leaves summaryView and listener null; onSuccess checks both and skips them.
     */
    public CcSelectedCardWidget(Activity activity, String cardId, int mode) {
        this.activity = activity;
        this.cardId = cardId;
        this.mode = mode;
    }

    public interface OnCardDetailListener {
        void onCardDetailLoaded(CreditCardDetailModel creditCardDetailModel);
    }

    @Override
    public String getScreenName() {
        return "CCSelectedCardWidget";
    }

    @Override
    public View getView(ViewGroup container) {
        // The view must be inflated first so that initialization can bind the children of cardView
        // and start the request.
        addCustomView(container);
        initialization(cardView);
        // Picasso instance used by onSuccess to load the card thumbnail into productImage.
        imageLoader = ZSBaseApplication.getInstance().getSessionManager();
        return cardView;
    }

    @Override
    public int getWidgetType() {
        return 0;
    }

    @Override
    public void initialization(View view) {
        productImage = view.findViewById(R.id.productimage);
        statusImage = view.findViewById(R.id.status);
        viewDetailButton = view.findViewById(R.id.viewDetail);
        viewDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the highlight for this widget's cardId, not for the card in the response.
                openProductHighlight(CcSelectedCardWidget.this, cardId);
            }
        });
        titleView = view.findViewById(com.facebook.core.R.id.title);
        subtitleView = view.findViewById(R.id.subtitle);
        // With no logged-in user, no request is sent and the widget keeps its layout defaults.
        if (UserSessionManager.getInstance(activity).isLoggedIn()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(ApiConstants.PARAM_USER_GID, UserSessionManager.getInstance(activity).getUserGid());
                jsonObject.put(ApiConstants.PARAM_CARD_ID, cardId);
                jsonObject.put(ApiConstants.PARAM_SOURCE_ID, "489");
            } catch (Exception e) {
                // A failed put is only logged, and the request below still goes out with whichever
                // fields were already set.
                Logger3.logError(e);
            }
            Logger3.log("", "jsonObj " + jsonObject);
            // Without a network connection nothing is requested, so onSuccess never runs for this
            // widget.
            if (NetworkUtils2.isNetworkAvailable(activity))
                hitApiRequest(this.getScreenName(), jsonObject,
                        ApiConstants.API_CARD_DETAIL, CreditCardDetailModel.class, false);
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
        if (response != null) {
            // Responses of any other type are ignored.
            if (response instanceof CreditCardDetailModel) {
                CreditCardDetailModel creditCardDetailModel = (CreditCardDetailModel) response;

                if (listener != null) {
                    // The listener receives the model before any view is updated.
                    listener.onCardDetailLoaded(creditCardDetailModel);
                }

                // Strips CRLF pairs and surrounding whitespace from the thumbnail URL and writes
                // the result back into the same model object that the listener already holds.
                creditCardDetailModel.data.thumbnail = creditCardDetailModel.data.thumbnail.replace("\r\n", "").trim();
                imageLoader
                        .load(creditCardDetailModel.data.thumbnail).placeholder(R.drawable.ic_credit_card_placeholder).into(productImage);

                if (summaryView != null) {
                    // Appends to the existing text, so a summary reading "Apply" becomes "Apply
                    // for <card name>"; each further successful response appends again.
                    String s = summaryView.getText() + " for " + creditCardDetailModel.data.card_name;
                    summaryView.setText(s);
                }

                if (mode == 1) {
                    SpannableString s = new SpannableString(
                            "You have selected " + creditCardDetailModel.data.card_name);

                    selectedCardName = creditCardDetailModel.data.card_name;
                    selectedGroupId = creditCardDetailModel.data.groupId;

                    // 18 is the length of "You have selected ", so bold and the primary colour
                    // apply only to the card name, grey applies to the prefix, and the 1.3x size
                    // covers the whole string. For a one-letter name the string is 19 characters
                    // long and the bold span covers 18 to 19.
                    s.setSpan(new StyleSpan(Typeface.BOLD), 18, s.length(), 0);

                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#5A5863")), 0, 18, 0);
                    s.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.primary_text_color_new)), 18, s.length(), 0);
                    s.setSpan(new RelativeSizeSpan(1.3f), 0, s.length(), 0);

                    subtitleView.setText(s);
                    subtitleView.setMovementMethod(LinkMovementMethod.getInstance());

                    // Replaces the styled text with a plain string, which drops every span set
                    // above.
                    if ("1".equalsIgnoreCase(creditCardDetailModel.data.offer_consumed)) {
                        subtitleView.setText("You have already applied for this card");
                    }

                    viewDetailButton.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.GONE);

                    // Mode 1 uses the smaller title and the smaller subtitle; modes 2 and 3
                    // reverse this with 11 and 15.
                    titleView.setTextSize(13);
                    subtitleView.setTextSize(11);


                } else if (mode == 3) {
                    // Mode 3, not eligible: a red apology with the user's display name, and
                    // neither the detail button nor the status icon is shown.
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("You are not eligible for " + creditCardDetailModel.data.card_name);
                    subtitleView.setText("Sorry " + UserSessionManager.getInstance(activity).getDisplayName() + "!");
                    subtitleView.setTextColor(activity.getResources()
                            .getColor(R.color.red));
                    viewDetailButton.setVisibility(View.GONE);
                    statusImage.setVisibility(View.GONE);
                    titleView.setTextSize(11);
                    subtitleView.setTextSize(15);


                } else if (mode == 2) {
                    // Mode 2, eligible: a green congratulation and a checkmark status icon, with
                    // the detail button hidden.
                    titleView.setVisibility(View.VISIBLE);
                    subtitleView.setTextColor(activity.getResources()
                            .getColor(R.color.cr_green));

                    subtitleView.setText("Congratulations " + UserSessionManager.getInstance(activity).getDisplayName() + "!");
                    titleView.setText("You are eligible for " + creditCardDetailModel.data.card_name
                            + " credit card. Apply Now to get instant approval");
                    viewDetailButton.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    statusImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_checkmark_icon));

                    titleView.setTextSize(11);
                    subtitleView.setTextSize(15);


                }
            }
        }
    }

    public String getSelectedCardName() {
        return selectedCardName;
    }

    public static void openProductHighlight(CcSelectedCardWidget ccSelectedCardWidget,
                                            String productId) {
        // Static helper that only forwards to the instance method on the given widget.
        ccSelectedCardWidget.showProductHighlight(productId);
    }

    public final void showProductHighlight(String productId) {
        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = inflater.inflate(R.layout.cc_viewmore_poppup, null);
        alertDialogueBuilder.setView(dialogView);
        ImageView imageView = dialogView.findViewById(R.id.ivClose);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("CC_PRODUCTHILIGHT_CLOSE");
                // Reads the field at click time, so it works only because the dialog is assigned
                // before it is shown.
                dialog.dismiss();
            }
        });

        WebView webView = dialogView.findViewById(R.id.webView_productHighlight);
        WebSettings webSettings = webView.getSettings();
        // Turns off saving of form data and passwords for the highlight page and enables
        // JavaScript for it.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading indicator is shown at each page start and hidden at each page
                // finish, including pages opened inside the WebView.
                LoadingDialog.hide();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(activity, true);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are only logged; the dialog stays open.
                Logger3.log("", "onReceivedSslError: " + error);


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // URLs containing either substring are handed to an external app through
                // ACTION_VIEW; others are loaded here. Both branches return true, so the WebView
                // does not load the URL a second time.
                if (url.contains("americanexpress") || url.contains(".pdf")) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                // Every intercepted URL is logged as a label, whichever branch handled it.
                Analytics.logEventWithLabel("CCPRODUCTHIGHLIGHT", url);
                return true;
            }
        });
        // The page URL is the highlight base constant with the product id appended directly.
        webView.loadUrl(ApiConstants.URL_PRODUCT_HIGHLIGHT + productId);
        Analytics.logScreenView(activity, "CC_VIEWMORE_POPUP");
        TVRobotoMediam viewMore = dialogView.findViewById(R.id.btApplyNow);
        // The apply button in the shared popup layout is hidden for this view-only use.
        viewMore.setVisibility(View.GONE);
        // Assigned before show so that the close listener can dismiss this same dialog.
        dialog = alertDialogueBuilder.create();
        dialog.show();
    }

    @Override
    public void addCustomView(ViewGroup container) {
        // Inflated without a root; getView returns this view for the caller to attach.
        cardView = View.inflate(container.getContext(), R.layout.cc_selected_card_widget, null);
    }
}
