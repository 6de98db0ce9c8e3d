/*
 * Settings screen that shows stored preferences on five switches, writes each change back through
 * PrefsUtil with an analytics event, and sends row taps to about, privacy, terms, login or logout.
 * onCreate inflates the layout and calls initialization to look up views and restore switch
 * states. Only then does it attach listeners, so restoring those states writes nothing. The PIN
 * switch is handled only in onClick, which opens a create-PIN or enter-PIN dialog; cancelling
 * either dialog flips the switch back. The logout row becomes a login row when no user is logged
 * in.
 */
package com.fenlanix.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlanix.android.R;
import com.fenlanix.android.login.ui.activity.LoginActivity;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BaseApiActivity;
import unnamed.DrawableHelper;
import unnamed.PrefsUtil;
import unnamed.ViewUtils;

/**
 * The activity is its own click and checked-change listener; onCreate registers it on every row
 * and every switch.
 */
public class SettingsActivityDHM extends BaseApiActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Card holding the switches; initialization hides it when no user is logged in.
     */
    public CardView settingsCard;
    /**
     * logoutText is the label of the logout row, which onCreate sets to the logout or the login
     * string depending on login state.
     */
    public TextView toolbarTitle, logoutText;
    /**
     * Rows handled in onClick, except securityChildLayout, which gets no listener and is expanded
     * or collapsed when securityLayout is tapped.
     */
    public LinearLayout logoutLayout,aboutUsLayout,termsLayout,
            privacyPolicyLayout,securityLayout,securityChildLayout;
    /**
     * Both watchers are built again on each showEnterPinDialog call and kept in fields so that
     * each one can remove and re-add itself while it edits its own field.
     */
    public TextWatcher pinTextWatcher, confirmPinTextWatcher;

    public SwitchCompat notifyStatusSwitch,notifySoundSwitch,setPinSwitch,
            hideCrScoreSwitch,hideExpenseSwitch;
    public Toolbar toolbar;


    /**
     * Must run after setContentView, because every lookup uses the inflated layout. Switch states
     * are set here, before onCreate attaches listeners, so restoring them triggers no preference
     * writes or events.
     */
    @Override
    public void initialization() {

        toolbar = findViewById(R.id.tool_bar);

        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        logoutText = findViewById(R.id.tvLogoutText);
        aboutUsLayout = findViewById(R.id.llSettingsAboutUs);
        logoutLayout = findViewById(R.id.llSettingLogout);
        termsLayout = findViewById(R.id.llSettingsTermCondition);
        securityLayout = findViewById(R.id.llSettingsSecurity);
        securityChildLayout = findViewById(R.id.llSecurityChildLayout);
        privacyPolicyLayout = findViewById(R.id.llSetingsPrivacyPolicy);
        settingsCard = findViewById(R.id.cv_settingsLayout);
        // When logged out the whole card is gone, but its switches are still looked up and set
        // below.
        if (!PrefsUtil.getInstance(this).isLoggedIn()) {
            settingsCard.setVisibility(View.GONE);
        }

        notifyStatusSwitch = findViewById(R.id.switchSettingNotifyStatus);
        notifySoundSwitch = findViewById(R.id.switchSettingNotifySound);
        setPinSwitch = findViewById(R.id.switchSettingSetPin);
        hideCrScoreSwitch = findViewById(R.id.switchSettingHideCrScore);
        hideExpenseSwitch = findViewById(R.id.switchSettingHideExpense);

        // Each switch shows its stored flag. PrefsUtil.getInstance(this) is called once for each
        // value.
        notifyStatusSwitch.setChecked(PrefsUtil.getInstance(this).getNotifyStatus());

        notifySoundSwitch.setChecked(PrefsUtil.getInstance(this).getNotifySound());

        setPinSwitch.setChecked(PrefsUtil.getInstance(this).getSetPin());

        hideCrScoreSwitch.setChecked(PrefsUtil.getInstance(this).getHideCr());

        hideExpenseSwitch.setChecked(PrefsUtil.getInstance(this).getHideExpense());

    }

    /**
     * Runs on every checked-state change after listeners are attached, including setChecked from
     * the PIN dialogs' cancel buttons. The PIN switch has no case here, so those reverts do
     * nothing. Each case logs an event and stores the switch's current state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {

            case R.id.switchSettingNotifyStatus:
                Analytics.logEvent("SETTINGS_NOTIFY_STATUS_DHM");
                PrefsUtil.getInstance(SettingsActivityDHM.this).setNotifyStatus(notifyStatusSwitch.isChecked());
                break;
            case R.id.switchSettingNotifySound:
                Analytics.logEvent("SETTINGS_NOTIFY_SOUND_DHM");
                PrefsUtil.getInstance(this).setNotifySound(notifySoundSwitch.isChecked());
                break;
            case R.id.switchSettingHideCrScore:
                Analytics.logEvent("SETTINGS_HIDE_CR_DHM");
                PrefsUtil.getInstance(this).setHideCr(hideCrScoreSwitch.isChecked());
                // Both hide options also report event code 4 through onAppEvent after saving.
                SettingsActivityDHM.this.onAppEvent(4, null);
                break;
            case R.id.switchSettingHideExpense:
                Analytics.logEvent("SETTINGS_HIDE_EXPENSE_DHM");
                PrefsUtil.getInstance(this).setHideExpense(hideExpenseSwitch.isChecked());
                SettingsActivityDHM.this.onAppEvent(4, null);
                break;
        }
    }

    /**
     * Handles row and switch taps by view id. For a switch, CompoundButton toggles its checked
     * state before the click listener runs, so isChecked already holds the new value here. That
     * same toggle has already run onCheckedChanged, so the switch branches below repeat its write
     * and its event.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llSettingsAboutUs:
                Analytics.logEvent("SETTINGS_ABOUTUS_DHM");
                openAboutUs();
                break;


            case R.id.llSettingsSecurity:
                // The security row toggles its child section: GONE counts as collapsed and is
                // expanded; any other visibility is collapsed.
                if(securityChildLayout.getVisibility() == View.GONE) {
                    ViewUtils.expand(securityChildLayout);
                }else {
                    ViewUtils.collapse(securityChildLayout);
                }
                break;

            case R.id.switchSettingSetPin:
                Analytics.logEvent("SETTINGS_SET_PIN_DHM");
                // Opens the create dialog when no PIN is stored or the PIN flag is off; otherwise
                // the existing PIN must be entered. Example: with the flag off, switching on opens
                // the create dialog. With the flag on and a PIN stored, switching off asks for
                // that PIN before the flag is cleared. This means the stored PIN is non-empty
                // whenever showEnterPinDialog is opened from here.
                if (TextUtils.isEmpty(PrefsUtil.getInstance(this).getPinValue()) || PrefsUtil.getInstance(this).getPinValue().isEmpty()
                        || !PrefsUtil.getInstance(getApplicationContext()).getSetPin()) {
                    showCreatePinDialog();
                } else {
                    showEnterPinDialog();
                }
                break;

            case R.id.switchSettingNotifyStatus:
                Analytics.logEvent("SETTINGS_NOTIFY_STATUS_DHM");
                PrefsUtil.getInstance(this).setNotifyStatus(notifyStatusSwitch.isChecked());
                break;

            case R.id.switchSettingNotifySound:
                Analytics.logEvent("SETTINGS_NOTIFY_SOUND_DHM");
                PrefsUtil.getInstance(this).setNotifySound(notifySoundSwitch.isChecked());
                break;

            case R.id.switchSettingHideCrScore:
                Analytics.logEvent("SETTINGS_HIDE_CR_DHM");
                PrefsUtil.getInstance(this).setHideCr(hideCrScoreSwitch.isChecked());
                onAppEvent(4, null);
                break;

            case R.id.switchSettingHideExpense:
                Analytics.logEvent("SETTINGS_HIDE_EXPENSE_DHM");
                PrefsUtil.getInstance(this).setHideExpense(hideExpenseSwitch.isChecked());
                onAppEvent(4, null);
                break;

            case R.id.llSetingsPrivacyPolicy:
                Analytics.logEvent("SETTINGS_PRIVACY_POLICY_DHM");
                openPrivacyPolicy();
                break;

            case R.id.llSettingsTermCondition:
                Analytics.logEvent("SETTINGS_TERMS_CONDITIONS_DHM");
                openTermsAndConditions();
                break;

            case R.id.llSettingLogout:
                Analytics.logEvent("SETTINGS_LOGOUT_DHM");
                // When logged out the row reads as login (see onCreate); it opens LoginActivity
                // and closes settings.
                if (!PrefsUtil.getInstance(this).isLoggedIn()) {
                    Intent login = new Intent(SettingsActivityDHM.this, LoginActivity.class);
                    startActivity(login);
                    finish();
                } else {
                    if (PrefsUtil.getInstance(this).isLoggedIn()) {
                        showLogoutDialog();
                    }
                }
                break;
        }
    }

    /**
     * Opens a modal dialog that back and outside touches cannot dismiss; it closes only on a
     * successful OK or on cancel. It asks for the PIN twice and stores the trimmed value only when
     * both entries match.
     */
    public final void showCreatePinDialog() {

        final Dialog dialog = new Dialog(SettingsActivityDHM.this);
        dialog.setContentView(R.layout.layout_create_pin);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(getString(R.string.title_create_pin));
        dialog.setCancelable(false);
        // Copies the window's current attributes, then makes the window full width with its height
        // wrapping the content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        final TextInputLayout pinCodeInputLayout = (TextInputLayout) dialog.findViewById(R.id.pinCodeInputLayout);
        final TextInputLayout confPinCodeLayout = (TextInputLayout) dialog.findViewById(R.id.confPinCodeLayout);
        final EditText edt_enter_password = (EditText) dialog.findViewById(R.id.edt_enter_password);
        final EditText edt_confirm_password = (EditText) dialog.findViewById(R.id.edt_confirm_password);
        dialog.show();
        TextView txt_create_pin_ok = (TextView) dialog.findViewById(R.id.txt_create_pin_ok);
        TextView txt_create_pin_cancel = (TextView) dialog.findViewById(R.id.txt_create_pin_cancel);
        TextView txt_dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);

        txt_dialog_title.setText(R.string.title_create_pin);

        txt_create_pin_ok.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // Checks run in order on trimmed text: empty PIN,
                                                     // empty confirmation, mismatch, then success.
                                                     // Example: '1234' and ' 1234 ' match after trimming,
                                                     // and '1234' is saved.
                                                     if (edt_enter_password.getText().toString().trim().equals("")) {
                                                         pinCodeInputLayout.setEnabled(true);
                                                         pinCodeInputLayout.setError(getString(R.string.pswd_cant_empty));
                                                     } else if (edt_confirm_password.getText().toString().trim().equals("")) {
                                                         pinCodeInputLayout.setError("");
                                                         // The first layout is disabled and its error
                                                         // cleared, so only the confirmation layout shows the
                                                         // message.
                                                         pinCodeInputLayout.setEnabled(false);
                                                         confPinCodeLayout.setEnabled(true);
                                                         confPinCodeLayout.setError(getString(R.string.confirm_pswd_not_empty));
                                                     } else if (!edt_enter_password.getText().toString().trim().equals(edt_confirm_password.getText().toString().trim())) {
                                                         pinCodeInputLayout.setError("");
                                                         pinCodeInputLayout.setEnabled(false);
                                                         confPinCodeLayout.setEnabled(true);
                                                         confPinCodeLayout.setError(getString(R.string.pswd_not_match));
                                                     } else {
                                                         pinCodeInputLayout.setError("");
                                                         pinCodeInputLayout.setEnabled(false);
                                                         confPinCodeLayout.setError("");
                                                         confPinCodeLayout.setEnabled(false);

                                                         // Saves the trimmed PIN and sets the flag from the
                                                         // switch, which the tap has already turned on.
                                                         PrefsUtil.getInstance(getApplicationContext()).setPinValue(edt_enter_password.getText().toString().trim());
                                                         PrefsUtil.getInstance(getApplicationContext()).setPinSet(setPinSwitch.isChecked());
                                                         AppUtils.showToast(getApplicationContext(), getString(R.string.secure_pin_created), Toast.LENGTH_LONG);
                                                         dialog.dismiss();
                                                     }
                                                 }
                                             }
        );

        txt_create_pin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggled the switch before this dialog opened, so cancel restores the
                // state from before the tap; onCheckedChanged has no PIN case, so nothing is
                // written.
                setPinSwitch.setChecked(!setPinSwitch.isChecked());
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the create-PIN layout with the confirmation field hidden. It accepts the switch's new
     * state only after the typed PIN matches the stored one.
     */
    public final void showEnterPinDialog()
    {
        final Dialog dialog = new Dialog(SettingsActivityDHM.this);
        dialog.setContentView(R.layout.layout_create_pin);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(getString(R.string.enter_pin));
        dialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        final TextInputLayout pinCodeInputLayout = (TextInputLayout) dialog.findViewById(R.id.pinCodeInputLayout);
        final EditText edt_enter_password = (EditText) dialog.findViewById(R.id.edt_enter_password);
        final EditText edt_confirm_password = (EditText) dialog.findViewById(R.id.edt_confirm_password);

        // Only the first field is read by OK in this dialog.
        edt_confirm_password.setVisibility(View.GONE);
        edt_confirm_password.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both watchers cap the entered PIN at 6 characters
        pinTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText so the truncating edit does not call this
                // method again, then added back. Example: pasting '1234567' leaves '123456' with
                // the cursor at the end; six characters or fewer pass unchanged.
                edt_enter_password.removeTextChangedListener(pinTextWatcher);
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 6) {
                        edt_enter_password.setText(s.toString().substring(0, 6));
                        edt_enter_password.setSelection(edt_enter_password.getText().length());
                    }
                }
                edt_enter_password.addTextChangedListener(pinTextWatcher);
            }
        };

        edt_enter_password.addTextChangedListener(pinTextWatcher);

        confirmPinTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the watcher above for the confirmation field, which this dialog keeps
                // hidden.
                edt_confirm_password.removeTextChangedListener(confirmPinTextWatcher);
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 6) {
                        edt_confirm_password.setText(s.toString().substring(0, 6));
                        edt_confirm_password.setSelection(edt_confirm_password.getText().length());
                    }
                }
                edt_confirm_password.addTextChangedListener(confirmPinTextWatcher);
            }
        };

        edt_confirm_password.addTextChangedListener(confirmPinTextWatcher);

        dialog.show();
        TextView txt_create_pin_ok = (TextView) dialog.findViewById(R.id.txt_create_pin_ok);
        TextView txt_create_pin_cancel = (TextView) dialog.findViewById(R.id.txt_create_pin_cancel);
        TextView txt_dialog_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);

        txt_dialog_title.setText(R.string.enter_pin);

        txt_create_pin_ok.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (edt_enter_password.getText().toString().trim().equals("")) {
                                                         pinCodeInputLayout.setEnabled(true);
                                                         pinCodeInputLayout.setError(getString(R.string.pswd_cant_empty));
                                                     } else if (!edt_enter_password.getText().toString().trim().equals(PrefsUtil.getInstance(getApplicationContext()).getPinValue().trim())) {
                                                         pinCodeInputLayout.setEnabled(true);
                                                         pinCodeInputLayout.setError(getString(R.string.wrong_pswd));
                                                     } else {
                                                         pinCodeInputLayout.setError("");
                                                         pinCodeInputLayout.setEnabled(false);
                                                         PrefsUtil.getInstance(getApplicationContext()).setPinSet(setPinSwitch.isChecked());
                                                         dialog.dismiss();
                                                     }
                                                 }
                                             }
        );

        txt_create_pin_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPinSwitch.setChecked(!setPinSwitch.isChecked());
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog that back cannot dismiss, so only Yes or No closes it. Yes clears the
     * session and finishes the screen; No only closes the dialog.
     */
    public final void showLogoutDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.logout_warning))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The app shortcut flag is saved again after the session is cleared. After
                        // that, onAppEvent runs, then the screen finishes.
                        boolean appShortcut = PrefsUtil.getInstance(SettingsActivityDHM.this).getAppShortcut();
                        // The shortcut flag was read before this call, so the value written back
                        // is the one from before logout.
                        clearSession();
                        PrefsUtil.getInstance(SettingsActivityDHM.this).setAppShortcut(appShortcut);
                        SettingsActivityDHM.this.onAppEvent(3, null);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Hands the Application context to PrefsUtil.logout; showLogoutDialog wraps this call so the
     * app shortcut flag is kept.
     */
    public final void clearSession() {
        PrefsUtil.getInstance(this).logout(getApplication());
    }

    public final void openAboutUs() {
        Intent aboutusIntent = new Intent(SettingsActivityDHM.this, AboutUsActivityDHM.class);
        startActivity(aboutusIntent);
    }

    /**
     * Privacy policy and terms open the same activity; the 'control' extra, 'privacy' or 'tnc',
     * picks which content it shows.
     */
    public final void openPrivacyPolicy() {
        Intent privacyIntent = new Intent(this, PrivacyPolicyActivityDHM.class);
        privacyIntent.putExtra("control", "privacy");
        startActivity(privacyIntent);
    }

    public final void openTermsAndConditions() {
        Intent termsIntent = new Intent(this, PrivacyPolicyActivityDHM.class);
        termsIntent.putExtra("control", "tnc");
        startActivity(termsIntent);
    }

    /**
     * Name this screen reports to BaseApiActivity.
     */
    @Override
    public String getScreenName() {
        return "Settings";
    }

    /**
     * Order matters: first the layout, then initialization (views and switch states), then toolbar
     * setup and listeners. Listeners come last so restored switch states do not reach
     * onCheckedChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity_dhm);
        setSatusBarColor(R.color.new_statusbar_color);
        initialization();

        toolbarTitle.setText(R.string.settings);
        setSupportActionBar(toolbar);
        // The action bar title is left empty because the custom toolbarTitle view shows the text.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableHelper.getDrawable(this, R.drawable.ic_arrow_left_white));
        toolbar.setContentInsetStartWithNavigation(0);
        // The navigation arrow behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivityDHM.this.onBackPressed();
            }
        });

        // The same row serves as login or logout; onClick chooses the action with the same login
        // check.
        if(PrefsUtil.getInstance(this).isLoggedIn()) {
            logoutText.setText(getResources().getText(R.string.settings_logout));
        }else{
            logoutText.setText(getResources().getText(R.string.settings_login));
        }

        Analytics.logEvent("SETTINGS_MAIN_DHM");

        logoutLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        securityLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);

        notifyStatusSwitch.setOnCheckedChangeListener(this);
        notifySoundSwitch.setOnCheckedChangeListener(this);
        setPinSwitch.setOnCheckedChangeListener(this);
        hideCrScoreSwitch.setOnCheckedChangeListener(this);
        hideExpenseSwitch.setOnCheckedChangeListener(this);

        // Switches also get click listeners, so a tap reaches both onCheckedChanged and onClick;
        // the PIN switch relies on onClick alone.
        notifyStatusSwitch.setOnClickListener(this);
        notifySoundSwitch.setOnClickListener(this);
        setPinSwitch.setOnClickListener(this);
        hideCrScoreSwitch.setOnClickListener(this);
        hideExpenseSwitch.setOnClickListener(this);

    }

}
