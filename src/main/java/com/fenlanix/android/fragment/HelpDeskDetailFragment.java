/*
 * Shows one level of the help-desk tree and, unless the level type is 3, builds a contact form
 * under it in code. initViews creates the database, DAO, repository and a fragment-scoped
 * HelpDeskViewModel, attaches four observers, then loads the title and detail rows for the
 * activity's parentId and the current level. showTable renders the first row's content with
 * tappable links and email addresses, then adds the input widgets named in the row's
 * comma-separated widget list and a submit button. Bank and card lists come from network requests
 * whose replies reach onRequestSuccess, which also passes control back to HelpDeskActivity after a
 * submit. dispositionBuilder collects a pipe-separated breadcrumb that is sent with each
 * submission.
 */
package com.fenlanix.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.OldCC.model.trackapplication.HelpDeskCard;
import com.fenlanix.android.OldCC.model.trackapplication.HelpDeskLender;
import com.fenlanix.android.R;
import com.fenlanix.android.activity.HelpDeskActivity;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.components.LenderCardSpinnerWidget;
import com.fenlanix.android.helpdeskdb.HelpDeskDatabase;
import com.fenlanix.android.helpdeskmodel.HelpDeskTable;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

import unnamed.HelpDeskViewModelFactory;
import unnamed.QueryInputWidget;
import unnamed.HelpDeskRepository;
import unnamed.NameInputWidget2;
import unnamed.Analytics;
import unnamed.HelpDeskViewModel;
import unnamed.AppUtils;
import unnamed.PhoneNumberWidget;
import unnamed.HelpDeskDao;
import unnamed.NetworkUtils2;
import unnamed.ApiConstants;
import unnamed.EmailInputWidget;
import unnamed.PrimaryButton;
import unnamed.UserSessionManager;
import unnamed.Logger3;

public class HelpDeskDetailFragment extends BaseFragment {

    /**
     * Depth in the help-desk tree; initViews uses it for both loads and submit sends it as the
     * level, so setLevel must run before the view is created.
     */
    public int level = 1;
    /**
     * Seed text of dispositionBuilder, so every submitted disposition starts with it.
     */
    public String breadcrumbPrefix = "HelpDesk|";
    public String breadcrumb = "";
    public String placeholder = "";
    /**
     * Follows each breadcrumb entry; category "Cards" and level type "Block" give
     * "HelpDesk|Cards|Block|".
     */
    public String separator = "|";
    public QueryInputWidget queryField;
    public NameInputWidget2 nameField;
    public EmailInputWidget emailField;
    public PhoneNumberWidget phoneField;

    public LinearLayout mainLayout;
    public TVRobotoMediam title;
    public TVRobotoRegular subtitle;
    /**
     * Created in initViews and extended each time the category or level-type observer fires.
     */
    public StringBuilder dispositionBuilder;
    public HelpDeskTable helpDeskTable;
    /**
     * Set by showTable; decides whether submit sends the typed query or the row's action message.
     */
    public boolean queryShown = false;
    /**
     * Empty until the user picks a bank or card, and sent as-is on submit.
     */
    public String lenderId = "";
    public String cardId = "";
    public String bankName = "";
    /**
     * Written inside showTable's URL loop and read by the link click handler.
     */
    public int selectedIndex;
    // repository objects
    public HelpDeskDatabase database;
    public HelpDeskDao dao;
    public HelpDeskRepository repository;
    public HelpDeskViewModel viewModel;
    public LenderCardSpinnerWidget bankSelector;
    public LenderCardSpinnerWidget cardSelector;

    /**
     * Scans with Android's WEB_URL pattern, which also matches bare host names, and keeps only
     * matches that start with "http", in text order; text without URLs gives an empty array.
     */
    public static String[] extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            String urlStr = matcher.group();
            if (urlStr.startsWith("http") || urlStr.startsWith("https")) {
                result.add(urlStr);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns every EMAIL_ADDRESS match in text order, repeats included.
     */
    public static String[] extractEmails(String input) {
        List<String> result = new ArrayList<String>();
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(input);
        while (matcher.find()) {
            String emailStr = matcher.group();
            result.add(emailStr);
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Uses only the first row; a null or empty list changes nothing. Any exception is logged and
     * sent to Crashlytics, and widgets already added stay on screen.
     */
    private void showTable(List<HelpDeskTable> list) {
        String[] urls;
        String[] emails;
        if (list != null && list.size() > 0) {

            try {
                helpDeskTable = list.get(0);

                if (helpDeskTable != null) {
                    // Links and addresses are collected from the raw content before it is
                    // rewritten below.
                    if (!TextUtils.isEmpty(helpDeskTable.getLevel_content())) {
                        String content = helpDeskTable.getLevel_content();
                        urls = extractUrls(content);
                        emails = extractEmails(content);
                        // Each URL's text is cut out and every hyphen in the content is removed
                        // too; "Apply here - " followed by a URL becomes "Apply here  ", leaving
                        // only the link word visible.
                        for (String s : urls) {
                            if ((s.contains("http") || s.contains("https"))) {
                                if (content != null && !content.isEmpty()) {
                                    content = content.replace(s, "").replace("-", "");
                                }
                            }
                        }

                        // Span offsets below are taken from the rendered HTML text, not the raw
                        // content, because the span covers rendered characters.
                        SpannableString span = new SpannableString((Html.fromHtml(content)));
                        String finalContent = content;
                        for (int i = 0; i < urls.length; i++) {
                            if (urls[i].contains("http") || urls[i].contains("https")) {
                                selectedIndex = i;
                                // Only the last "here" in the rendered text is made clickable,
                                // over its four letters; without any "here" no link span is set
                                // and the URL stays out of view.
                                if (Html.fromHtml(finalContent).toString().lastIndexOf("here") >= 0)
                                span.setSpan(new ClickableSpan() {

                                                 @Override
                                                 public void onClick(View view) {
                                                     try {
                                                         Intent viewIntent =
                                                                 new Intent("android.intent.action.VIEW",
                                                                         Uri.parse(urls[selectedIndex]));
                                                         startActivity(viewIntent);
                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     }
                                                 }
                                             }, Html.fromHtml(finalContent).toString().lastIndexOf("here"), Html.fromHtml(finalContent).toString().lastIndexOf("here") + 4,
                                        0);
                            }
                        }
                        // Each address still found in the rendered text gets a span over its exact
                        // characters; indexOf finds the first copy, so a repeated address links
                        // only its first occurrence.
                        for (int i = 0; i < emails.length; i++) {
                            // A final copy of i is needed because the anonymous handler captures
                            // it and i keeps changing.
                            final int emailIndex = i;
                            if (Html.fromHtml(finalContent).toString().indexOf(emails[i]) >= 0)
                            span.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    try {
                                        // SENDTO with a mailto URI offers only mail apps; the
                                        // subject is the screen title at the moment of the tap.
                                        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                                "mailto", emails[emailIndex], null));
                                        Email.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
                                        Email.putExtra(Intent.EXTRA_TEXT, "");
                                        startActivity(Intent.createChooser(Email, "Send email"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Html.fromHtml(finalContent).toString().indexOf(emails[i]), Html.fromHtml(finalContent).toString().indexOf(emails[i]) + emails[i].length(),
                                    0);
                        }

                        subtitle.setText(span, TextView.BufferType.SPANNABLE);
                        // Without LinkMovementMethod the ClickableSpans would not receive taps.
                        subtitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // A null level type or type 3 shows the content only, with no form.
                    if (helpDeskTable.getLevel_type() != null && helpDeskTable.getLevel_type() != 3) {
                        String query_widgets = helpDeskTable.getLevel_query_widgets();
                        // Tokens are compared exactly below, so a space after a comma stays in the
                        // next token and that token will not match; a null widget list throws here
                        // and the outer catch logs it.
                        String[] arrays = query_widgets.split(",");
                        ArrayList<String> widgets = new ArrayList<>(Arrays.asList(arrays));

                        if (arrays != null) {

                            // Every widget is created on mainLayout whatever the list says; the
                            // list only sets visibility, and for email it only toggles
                            // suggestions.
                            nameField = new NameInputWidget2(mainLayout, "Name*");
                            // Prefilled from the session's display name; email and phone below are
                            // prefilled from the session the same way.
                            nameField.preFillingData(UserSessionManager.getInstance(getActivity()).getDisplayName());
                            if (widgets.contains("Name")) {
                                nameField.applyVisibility(View.VISIBLE);
                            } else {
                                nameField.applyVisibility(View.GONE);
                            }

                            emailField = new EmailInputWidget(mainLayout, "Email ID*", "", getViewLifecycleOwner(), false, null, null);
                            emailField.preFillingData(UserSessionManager.getInstance(getActivity()).getUserEmail());
                            if (widgets.contains("Email")) {
                                emailField.setSuggestionVisible(true);
                            } else {
                                emailField.setSuggestionVisible(false);
                            }

                            phoneField = new PhoneNumberWidget(mainLayout);
                            phoneField.setPhoneNumber(UserSessionManager.getInstance(getActivity()).getUserMobile());
                            if (widgets.contains("Phone")) {
                                phoneField.setVisibility(View.VISIBLE);
                            } else {
                                phoneField.setVisibility(View.GONE);
                            }

                            // Bank selector; picking a bank loads its cards
                            bankSelector = new LenderCardSpinnerWidget(
                                    mainLayout,
                                    (lenderId, bankName) -> {
                                        this.lenderId = lenderId;
                                        this.bankName = bankName;
                                        // reset previous card selection & clear card UI
                                        this.cardId = "";
                                        // Both spellings of the card widget name are accepted.
                                        if (widgets.contains("Credit Card") || widgets.contains("CreditCard")) {
                                            if (cardSelector != null) cardSelector.clearList();
                                            requestCards(lenderId);
                                            if (widgets.contains("Credit Card") || widgets.contains("CreditCard")) {
                                                cardSelector.setVisibility(View.VISIBLE);
                                            } else {
                                                cardSelector.setVisibility(View.GONE);
                                            }
                                        }
                                    },
                                    null
                            );
                            bankSelector.setWidgetType("Bank");
                            bankSelector.setErrorMessage("Please select bank");
                            if (widgets.contains("Bank")) {
                                bankSelector.setVisibility(View.VISIBLE);
                                // Lenders are fetched only when the bank widget is shown; the
                                // reply fills bankSelector in onRequestSuccess.
                                requestLenders();
                            } else {
                                bankSelector.setVisibility(View.GONE);
                            }

                            // Card selector
                            cardSelector = new LenderCardSpinnerWidget(
                                    mainLayout,
                                    cardId -> {
                                        this.cardId = cardId;
                                    },
                                    true,
                                    null
                            );
                            cardSelector.setWidgetType("Cards");
                            cardSelector.setErrorMessage("Please select cards");
                            cardSelector.setVisibility(View.GONE);

                            queryField = new QueryInputWidget(mainLayout, "Query*");

                            // Any of these three names shows the free-text field, and queryShown
                            // then makes submit send the typed text.
                            if (widgets.contains("Query")
                                    || widgets.contains("Question")
                                    || widgets.contains("Request")) {
                                queryShown = true;
                                queryField.setFieldVisibility(View.VISIBLE);
                            } else {
                                queryShown = false;
                                queryField.setFieldVisibility(View.GONE);
                            }

                            // Types above 3 also load the category and level-type names whose
                            // observers extend dispositionBuilder; a non-null action type is
                            // loaded as a second level type.
                            if (helpDeskTable.getLevel_type() > 3) {
                                if (getActivity() != null) {
                                    viewModel.loadCategoryTypes(((HelpDeskActivity) getActivity()).mainFormId);
                                }
                                viewModel.loadLevelTypes(helpDeskTable.getLevel_type());
                                if (helpDeskTable.getLevel_type_action() != null) {
                                    viewModel.loadLevelTypes(helpDeskTable.getLevel_type_action());
                                }
                            }

                            // The label passed here is replaced by "Submit" just below.
                            PrimaryButton submitButton = new PrimaryButton(getContext(), getString(R.string.next));
                            submitButton.setAllCaps(false);
                            submitButton.setText("Submit");
                            submitButton.setTextSize(16);
                            submitButton.setTextColor(getResources().getColor(R.color.white));
                            submitButton.setBackground(getResources().getDrawable(R.drawable.button_submit_helpdesk));
                            submitButton.applyStyle();
                            submitButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getActivity() != null) {
                                        AppUtils.hideKeyboard(getActivity());
                                    }

                                    Analytics.logEventWithValue("Help Desk", "C_BUTTON_SUBMIT_HD_QUERY", title.getText().toString(), level);

                                    // Checks run left to right and stop at the first invalid
                                    // widget, hidden widgets included, so later widgets show no
                                    // error until earlier ones pass; nothing is sent until all six
                                    // pass.
                                    if (nameField.isValid()
                                            && emailField.isValid()
                                            && phoneField.validate()
                                            && queryField.isValid()
                                            && bankSelector.validate()
                                            && cardSelector.validate()) {

                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put(ApiConstants.KEY_USER_GID, UserSessionManager.getInstance(getActivity()).getUserGid());
                                            jsonObject.put(ApiConstants.KEY_NAME, nameField.getValue());
                                            jsonObject.put(ApiConstants.KEY_EMAIL, emailField.getValue());
                                            jsonObject.put(ApiConstants.KEY_MOBILE, phoneField.getPhoneNumber());
                                            jsonObject.put(ApiConstants.KEY_FLAG, "0");
                                            jsonObject.put(ApiConstants.KEY_LEVEL, level);
                                            jsonObject.put("category_id", helpDeskTable.getCategory_id());
                                            // Without the query field the message is the row's
                                            // action message with "<Bank>" and "<credit card>"
                                            // replaced; "Block <credit card> of <Bank>" with bank
                                            // "Bank A" and card id "42" becomes "Block 42 of Bank
                                            // A". An empty action message is sent unchanged.
                                            if (queryShown)
                                                jsonObject.put(ApiConstants.KEY_MESSAGE, queryField.getValue());
                                            else {
                                                String nestedActionMsg = helpDeskTable.getLevel_action_message();
                                                if (!TextUtils.isEmpty(nestedActionMsg)) {
                                                    if (nestedActionMsg.contains("<Bank>")) {
                                                        nestedActionMsg = nestedActionMsg.replace("<Bank>", bankName);
                                                    }
                                                    if (nestedActionMsg.contains("<credit card>")) {
                                                        nestedActionMsg = nestedActionMsg.replace("<credit card>", cardId);
                                                    }
                                                }
                                                jsonObject.put(ApiConstants.KEY_MESSAGE, nestedActionMsg);
                                            }
                                            jsonObject.put("card_id", cardId);
                                            jsonObject.put("lender_id", lenderId);
                                            // Sends the breadcrumb that appendCategory and
                                            // appendDisposition have built up so far.
                                            jsonObject.put("disposition", dispositionBuilder);
                                            String url = ApiConstants.URL_HELPDESK_SUBMIT;
                                            // Offline, only the alert is shown and nothing is
                                            // sent.
                                            if (NetworkUtils2.isConnected(getContext())) {
                                                hitApiRequest(getScreenName(), jsonObject, url,
                                                        BaseResponse.class, true);
                                            } else {
                                                AppUtils.showNoNetworkAlert(getContext());
                                            }
                                        } catch (Exception e) {
                                            // A JSON or widget error drops this submit after
                                            // logging it.
                                            Logger3.logException(e);
                                        }
                                    }
                                }
                            });
                            mainLayout.addView(submitButton);
                        }
                    }
                }
            } catch (Exception ex) {
                Logger3.logException(ex);
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Each LiveData feeds one handler and is tied to the view's lifecycle, so a recreated view
     * attaches fresh observers.
     */
    private void initObserver() {
        viewModel.getHelpDeskDetail().observe(getViewLifecycleOwner(), list -> showTable(list));
        viewModel.getCategoryTypes().observe(getViewLifecycleOwner(), list -> appendCategory(list));
        viewModel.getLevelTypes().observe(getViewLifecycleOwner(), list -> appendDisposition(list));
        viewModel.getTitles().observe(getViewLifecycleOwner(), list -> setTitleText(list));
    }

    /**
     * Mode "2" with a lender id asks the shared endpoint for that lender's cards, parsed as
     * HelpDeskCard. A JSON failure is logged and the request still goes out with the keys already
     * set.
     */
    public final void requestCards(String lenderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "2");
            jsonObject.put("lender_id", lenderId);
        } catch (Exception ex) {
            Logger3.logException(ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        String url = ApiConstants.URL_HELPDESK_LENDER_CARDS;
        if (NetworkUtils2.isConnected(getContext())) {
            hitApiRequest("HelpDesk", jsonObject, url, HelpDeskCard.class, true);
        } else {
            AppUtils.showNoNetworkAlert(getContext());
        }
    }

    /**
     * Mode "1" on the same endpoint asks for the lender list, parsed as HelpDeskLender.
     */
    public final void requestLenders() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", "1");
        } catch (Exception ex) {
            Logger3.logException(ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        String url = ApiConstants.URL_HELPDESK_LENDER_CARDS;
        if (NetworkUtils2.isConnected(getContext())) {
            hitApiRequest("HelpDesk", jsonObject, url, HelpDeskLender.class, true);
        } else {
            AppUtils.showNoNetworkAlert(getContext());
        }
    }

    /**
     * Builds database, DAO, repository and view model in that order, each from the one before,
     * with the view model scoped to this fragment; observers are attached before the loads. Any
     * failure is logged and sent to Crashlytics.
     */
    public final void initViews(View view) {
        try {
            database = HelpDeskDatabase.Companion.getInstance(view.getContext());
            dao = database.getDao();
            repository = new HelpDeskRepository(dao);
            viewModel = new ViewModelProvider(this, new HelpDeskViewModelFactory(repository)).get(HelpDeskViewModel.class);
            // A fresh builder for each view creation, so each visit starts the disposition at
            // breadcrumbPrefix.
            dispositionBuilder = new StringBuilder(breadcrumbPrefix);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            mainLayout = view.findViewById(R.id.mainlay);

            initObserver();
            if (getActivity() != null) {
                // The cast assumes the host is HelpDeskActivity; any other host throws here and
                // the catch below logs it.
                viewModel.loadTitles(((HelpDeskActivity) getActivity()).parentId, level);
            }
            if (getActivity() != null) {
                viewModel.loadHelpDeskDetail(((HelpDeskActivity) getActivity()).parentId, level);
            }
        } catch (Exception ex) {
            Logger3.logException(ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Sets breadcrumb to the first category plus the separator and appends it; a null or empty
     * list appends the previous breadcrumb again, which is empty at first.
     */
    public final void appendCategory(List<String> list) {
        if (list != null && list.size() > 0) {
            breadcrumb = list.get(0) + separator;
        }
        dispositionBuilder.append(breadcrumb);
    }

    /**
     * Appends the first level-type name and a separator; other entries and empty lists are
     * ignored, and each emission adds at most one entry.
     */
    public final void appendDisposition(List<String> list) {
        if (list != null && list.size() > 0) {
            dispositionBuilder.append(list.get(0)).append(separator);
        }
    }

    /**
     * Shows the first title; an empty or null list keeps the current text.
     */
    public final void setTitleText(List<String> list) {
        if (list != null && list.size() > 0) {
            title.setText(list.get(0));
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }


    @Override
    public String getScreenName() {
        // Also passed as the screen name of the submit request.
        return "HELPDESK_DETAIL";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_desk_detail_fragment, container, false);
        if (getActivity() != null && getActivity() instanceof HelpDeskActivity) {
            ((HelpDeskActivity) getActivity()).titleView.setText("Help Desk");
            ((HelpDeskActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse) {
        // Branches on the reply class: lender and card replies match the classes requested by
        // requestLenders and requestCards, and any other reply, such as the submit's BaseResponse,
        // sends code 201 to the activity's onFormComplete.
        if (baseResponse instanceof HelpDeskLender) {
            HelpDeskLender data = (HelpDeskLender) baseResponse;
            if (data != null) {
                bankSelector.setLenders(data.data.lenders);
            }
        } else if (baseResponse instanceof HelpDeskCard) {
            HelpDeskCard data = (HelpDeskCard) baseResponse;
            if (data != null) {
                if (cardSelector != null) {
                    cardSelector.setCards(data.data.cards);
                }
            }

        } else {
            if (getActivity() != null) {
                ((HelpDeskActivity) getActivity()).onFormComplete(201, "", null);
            }
        }
    }
}
