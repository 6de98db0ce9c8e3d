package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.fenlanix.android.R;
import com.fenlanix.android.components.LollipopFixedWebView;
import com.fenlanix.android.creditReport.AlertDialogHelper;

/**
 * Terms-and-consent checkbox block with linked phrases that open full-screen web dialogs.
 */
public class TncWidget extends WidgetTrackingBase {
    public NestedScrollView scrollView;
    public View rootView;
    public String baseUrl;
    public String pdfUrl;
    public SpanTextView termsWebView;
    public PrivacyTextView privacyWebView;
    public Listener listener;
    public CheckBox checkBox;
    public LinearLayout layout;
    public boolean pinVisible = false;

    public ClickableSpan tncSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.TNC_BASE_URL + baseUrl + "/1", true, activity.getString(R.string.title_tnc));
        }
    };

    public ClickableSpan authSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.AUTHORIZATION_URL, true, activity.getString(R.string.authorization));
        }
    };
    public ClickableSpan authSpanTwo = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.AUTHORIZATION_URL_TWO, true, activity.getString(R.string.authorization));
        }
    };
    public ClickableSpan tncSpanTwo = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.TNC_URL_TWO, true, activity.getString(R.string.title_tnc));
        }
    };
    public ClickableSpan tncSpanThree = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.TNC_URL_THREE, true, activity.getString(R.string.title_tnc));
        }
    };
    public ClickableSpan tncSpanFour = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.TNC_URL, true, activity.getString(R.string.title_tnc));
        }
    };
    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.PRIVACY_URL, true, activity.getString(R.string.title_privacy));
        }
    };
    public ClickableSpan crifSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.CRIF_URL, true, activity.getString(R.string.title_crif));
        }
    };
    public ClickableSpan experianSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.EXPERIAN_URL, true, activity.getString(R.string.title_experian));
        }
    };

    /**
     * Kept so the two toggle spans can rebuild their text with the same phone number.
     */
    public String lastPhone = "";

    public ClickableSpan transUnionSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            openWebDialog(WebUrls.TRANS_UNION_URL, true, activity.getString(R.string.trans_union_ltd));
        }
    };

    /**
     * Shows the second view and swaps to the longer wording. privacyTextSpan hides it again.
     */
    public ClickableSpan tncTextSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            privacyWebView.setVisibility(View.VISIBLE);
            setTncText(lastPhone);
        }
    };

    public ClickableSpan privacyTextSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            privacyWebView.setVisibility(View.GONE);
            setPrivacyText(lastPhone);
        }
    };

    public ClickableSpan pdfSpan = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
            activity.startActivity(intent);
        }
    };

    public ClickableSpan pdfSpanTwo = new ClickableSpan() {
        @Override
        public void onClick(View textView) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl));
            activity.startActivity(intent);
        }
    };

    public Activity activity;
    public ViewGroup parentView;

    /**
     * Order matters: setupCheckBox looks views up inside rootView, which addWidgetView sets.
     */
    public TncWidget(Activity activity, ViewGroup parentView) {
        this.activity = activity;
        this.parentView = parentView;
        parseWidgetTags(parentView);
        addWidgetView(parentView);
        setupCheckBox(parentView);
    }

    @Override
    public String getScreenId() {
        return "TnC_WIDGET";
    }

    public void addWidgetView(ViewGroup parentView) {
        View childView = View.inflate(activity, R.layout.tnc_dialog_widget, null);
        parentView.addView(childView);
        rootView = childView;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupCheckBox(final ViewGroup parent) {
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll_view);
        // keep the parent from stealing the scroll while the finger is down
        scrollView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Returning false lets the scroll view still handle the event itself.
            return false;
        });
        scrollView.setFocusable(false);
        layout = (LinearLayout) rootView.findViewById(R.id.layout);
        checkBox = (CheckBox) rootView.findViewById(androidx.appcompat.R.id.checkbox);
        // Each change notifies the listener first and then records a check or uncheck event with
        // the widget's position in its parent.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onChecked(isChecked);
                }
                if (isChecked) {
                    trackWidgetEvent(getScreenId() + "_CHECK", System.currentTimeMillis(), System.currentTimeMillis(),
                            0L, "" + indexOfChild(parent, rootView));
                    // Setting the state the box already has does not fire this listener again.
                    checkBox.setChecked(true);
                } else {
                    trackWidgetEvent(getScreenId() + "_UNCHECK", System.currentTimeMillis(), System.currentTimeMillis(),
                            0L, "" + indexOfChild(parent, rootView));
                    checkBox.setChecked(false);
                }
            }
        });
    }

    /**
     * onAccept runs only when the box is checked.
     */
    public boolean validate() {
        if (!isChecked()) {
            showError(null, activity.getResources().getString(R.string.empty_tnc));
            return false;
        }
        onAccept(null);
        return true;
    }

    public void setText(String text, Listener listener) {
        SpannableString ss = new SpannableString(text);
        this.listener = listener;
        new SpanTextView(layout, ss);
    }

    public void showError(View view, String message) {
        Context context = activity;
        AlertDialogHelper.showMessageDialog(context, "Alert", context.getResources().getString(R.string.empty_tnc), "Ok");
    }

    /**
     * Views are created on the first call and reused afterwards, so repeated calls do not add more
     * children to layout.
     */
    public void setPrivacyText(String phone) {
        lastPhone = phone;
        SpannableString ss = new SpannableString(
                "I hereby declare that I am Indian National. I agree to CreditNest " +
                        " Privacy Policy" + " and " + "T&Cs" + " and authorize CreditNest to carry out credit enquiries on the Credit Bureaus. " +
                        "I give my consent to one or more lending partners of CreditNest to make one or multiple credit enquiries with the credit bureaus" +
                        " or any other agencies authorized by RBI. I also authorize CreditNest to retrieve credit report on my behalf from " +
                        "CRIF Highmark Private Limited" + " ," + " Experian India Private Limited" + " or " + " Transunion CIBIL Limited" + ". ");

        // offsets of the linked phrases in the text above
        ss.setSpan(privacySpan, 66, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every literal before a linked phrase shifts all later offsets. For example, "CreditNest"
        // ends at 65, so the privacy span starts at 66, on the space before "Privacy Policy".
        // setSpan throws if an end passes the text length.
        ss.setSpan(tncSpanFour, 86, 90, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(crifSpan, 411, 440, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(experianSpan, 442, 473, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(transUnionSpan, 477, 504, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (termsWebView == null)
            termsWebView = new SpanTextView(layout, ss);
        else
            termsWebView.setText(ss);

        if (privacyWebView == null)
            privacyWebView = new PrivacyTextView(layout, phone);
        else
            privacyWebView.setPhone(phone);

    }

    /**
     * Same layout as setPrivacyText, but with different wording and its own offsets.
     */
    public void setTncText(String phone) {
        lastPhone = phone;
        SpannableString ss = new SpannableString(
                "I hereby declare that I am an Indian National. I agree to CreditNest' " +
                        " Privacy Policy" + " and " + "T&Cs" + " and authorize CreditNest and its partners to carry out credit enquiries on the Credit Bureaus. " +
                        "I give my consent to one or more lending partners of CreditNest to make one or multiple credit enquiries with the credit bureaus" +
                        " or any other agencies authorized by RBI. I also authorize CreditNest to retrieve credit report on my behalf from " +
                        "CRIF Highmark Private Limited" + " or " + " Experian India Private Limited" + "." + " or " + " Transunion CIBIL Limited" + ". ");

        // offsets of the linked phrases in the text above
        ss.setSpan(privacySpan, 70, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The added "an " and the apostrophe shift the first two spans by 4 (66→70, 86→90)
        // compared with setPrivacyText.
        ss.setSpan(tncSpanFour, 90, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(crifSpan, 432, 461, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(experianSpan, 465, 497, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(transUnionSpan, 501, 528, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (termsWebView == null)
            termsWebView = new SpanTextView(layout, ss);
        else
            termsWebView.setText(ss);

        if (privacyWebView == null)
            privacyWebView = new PrivacyTextView(layout, phone);
        else
            privacyWebView.setPhone(phone);

    }

    /**
     * close only relabels the accept button. Every call records an event named after title.
     */
    public void openWebDialog(final String url, final boolean close, String title) {
        trackWidgetEvent(getScreenId() + "_" + title, System.currentTimeMillis(), System.currentTimeMillis(),
                0, "" + indexOfChild(parentView, rootView));

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.layout_offer_footnotes, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        // The dialog can only be closed with the buttons or back.
        alertDialog.setCanceledOnTouchOutside(false);

        final Button acceptButton = (Button) dialogView.findViewById(R.id.acceptButton);

        if (close) {
            acceptButton.setText(activity.getString(R.string.close_text));
        }

        // The attributes are copied first so that only width and height change and the dialog
        // fills the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // CookieManager is a process-wide singleton, so this turns off cookies for every WebView
        // in the app, not just this one.
        CookieSyncManager.createInstance(activity);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);

        final LollipopFixedWebView mWebView = (LollipopFixedWebView) dialogView.findViewById(R.id.webview_offer_footnotes);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setClickable(true);

        WebSettings thisWebSettings = mWebView.getSettings();
        thisWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setFocusableInTouchMode(true);
        thisWebSettings.setJavaScriptEnabled(true);

        // Matches ".pdf" anywhere in the URL, query included. Such URLs are handed to an outside
        // viewer, and startActivity throws if no app can handle them. The dialog was never shown
        // here, so dismissing it only clears state.
        if (url.contains(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            alertDialog.dismiss();
            LoadingDialog.dismiss();
        } else {
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClientImpl(activity, alertDialog));
            mWebView.setWebChromeClient(new WebChromeClient());

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            alertDialog.show();

            // Shown after the dialog so the loading overlay sits above it.
            LoadingDialog.show(activity.getString(R.string.web_dialog_msg), activity, true);
        }

        final TextView pinOk = (TextView) dialogView.findViewById(R.id.txt_create_pin_ok);

        // Both buttons are wired on each path, even when the dialog was never shown.
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        pinOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Hook called by validate() on success. It does nothing here.
     */
    public void onAccept(final View aView) {

    }

    public interface Listener {
        void onChecked(boolean isChecked);
    }

    /**
     * Client of the web dialog: hides the loading overlay once the page is in, and opens any link
     * followed inside the page in an outside app, closing the dialog.
     */
    public static class WebViewClientImpl extends WebViewClient {
        private final Context context;
        private final AlertDialog dialog;

        public WebViewClientImpl(Context context, AlertDialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoadingDialog.hide();
            view.findAllAsync(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                return false;
            }
            LoadingDialog.hide();
            if (dialog != null) {
                dialog.dismiss();
            }
            return true;
        }
    }
}
