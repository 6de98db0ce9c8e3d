/*
 * Shows the landing screen for the verification step and starts it when the user taps verify. If
 * the arguments carry "generateUrl", camera permission must be held first, and the lead, user and
 * mobile details are posted to that URL. Otherwise customer details are posted to
 * ApiKeys.OKYC_URL. Both requests use hitApiRequestNoHeader under the tag "okycUrl", and
 * onRequestSuccess hands the AadharVerificationResponse to the hosting activity as "Success" or
 * "Fail". The cameraRequested flag is shared by onVerifyClick, onViewCreated and
 * onRequestPermissionsResult, and it decides whether a newly granted permission continues the
 * flow.
 */
package com.fenlanix.android.creditVidya.frags

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.activity.HelpDeskActivity
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import org.json.JSONObject
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.PrefsUtil

/**
 * The hosting activity must implement BaseFragment.FormCompleteListener, because onRequestSuccess
 * casts the activity to that type.
 */
class FragOKycLanding : BaseFragment(), View.OnClickListener {
    lateinit var toolbarTitle: TvOpenSansSemiBold
    /**
     * Kept across view recreations, so onCreateView inflates the layout and wires the listeners
     * only the first time.
     */
    var contentView: View? = null
    lateinit var verifyNowText: TvOpenSansSemiBold
    /**
     * A new bar is created for each request. It is dismissed when the network is unavailable, when
     * building the request throws, and after onRequestSuccess.
     */
    var progressBar: FenlaNixProgressBarV2? = null
    lateinit var backButton: ImageView
    lateinit var helpText: TvOpenSansSemiBold

    // Set once the user tapped "verify", so a granted camera permission continues the flow
    var cameraRequested = false
    /**
     * Filled from the arguments only when the value is non-empty. When non-null it selects the
     * credit-card title and is sent as the lead id in place of the stored preference value.
     */
    var leadUniqueId: String? = null
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult; results with any
     * other code are ignored.
     */
    val cameraRequestCode: Int = 557
    override fun getScreenName(): String {
        return "FragOKycLanding"
    }

    override fun initialization(rootView: View) {

        verifyNowText = rootView.findViewById(R.id.tvVerifyNow)
        helpText = rootView.findViewById(R.id.tv_help)
        backButton = rootView.findViewById(R.id.bckBtn)
        toolbarTitle = rootView.findViewById(R.id.toolbar_title)
        // leadUniqueId is already set here, because onCreateView reads the arguments before it
        // calls this method.
        if (leadUniqueId != null) {
            toolbarTitle.text = resources.getString(R.string.credit_card)
        } else {
            toolbarTitle.text = resources.getString(R.string.loan)
        }
        backButton.setOnClickListener { view -> finishOnClick(view) }
        helpText.setOnClickListener { view -> openHelpDesk(view) }
        verifyNowText.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        super.onClick(v)
        performclick(v) { v2 -> onVerifyClick(v2) }
    }

    private fun finishOnClick(view: View) {
        requireActivity().finish()
    }

    private fun openHelpDesk(view: View) {
        val intent = Intent(activity, HelpDeskActivity::class.java)
        startActivity(intent)
    }

    /**
     * The flag is set before branching, so a permission granted from the prompt below resumes the
     * flow. Without "generateUrl" no camera check is made and the default URL is fetched at once.
     */
    private fun onVerifyClick(view: View) {
        cameraRequested = true
        if (arguments != null && requireArguments().containsKey("generateUrl")) {
            if (!hasCameraPermission()) {
                requestCameraOrShowSettings(cameraRequestCode)
            } else {
                val url = requireArguments().getString("generateUrl")
                submitOkycUrl(url!!)
            }
        } else {
            fetchOkycUrl()
        }
    }

    /**
     * When the permission is already granted, the array stays null and nothing is requested, so no
     * result callback follows.
     */
    fun requestCameraPermission(requestCode: Int) {
        val permissions: Array<String>? = when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA,
            )
                    != PackageManager.PERMISSION_GRANTED -> arrayOf(Manifest.permission.CAMERA)
            else -> null
        }
        permissions?.let {
            requestPermissions(permissions, requestCode)
        }

    }

    fun hasCameraPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(
            requireActivity(),
            Manifest.permission.CAMERA,
        )
                == PackageManager.PERMISSION_GRANTED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.okyc_landing, container, false)
            // An empty lead id leaves leadUniqueId null, so the screen keeps the loan title and
            // submitOkycUrl falls back to the stored lead id.
            if (arguments != null && requireArguments().containsKey("leadUniqueId") && !TextUtils.isEmpty(
                    requireArguments().getString("leadUniqueId"),
                )
            ) {
                leadUniqueId = requireArguments().getString("leadUniqueId")
            }
            initialization(contentView!!)
        }
        return contentView
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Only the first entry is checked. The tap flag is also required, so a grant from the
        // prompt raised in onViewCreated does not start a request unless the user has tapped
        // verify.
        if (requestCode == cameraRequestCode &&
            permissions.isNotEmpty() && grantResults.isNotEmpty() &&
            permissions[0] == Manifest.permission.CAMERA &&
            (grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraRequested)

        ) {
            // This repeats the branch in onVerifyClick, so a grant leads to the same request the
            // tap would have made.
            if (arguments != null && requireArguments().containsKey("generateUrl")) {
                val url = requireArguments().getString("generateUrl")
                submitOkycUrl(url!!)
            } else {
                fetchOkycUrl()
            }
        }
    }

    /**
     * Posts to the fixed ApiKeys.OKYC_URL endpoint with source "Android", status "0" and an empty
     * extra field.
     */
    fun fetchOkycUrl() {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        try {
            val url = ApiKeys.OKYC_URL
            val request = JSONObject()
            // Without a customer id argument, the user gid is used, so both id fields carry the
            // same value.
            if (arguments != null && requireArguments().containsKey(ApiKeys.KEY_CUSTOMER_ID)) {
                request.put(ApiKeys.KEY_CUSTOMER_ID, requireArguments().getString(ApiKeys.KEY_CUSTOMER_ID))
            } else {
                request.put(ApiKeys.KEY_CUSTOMER_ID, PrefsUtil.getInstance(activity).userGid)
            }
            request.put(ApiKeys.KEY_USER_GID, PrefsUtil.getInstance(activity).userGid)
            request.put(ApiKeys.KEY_SOURCE, "Android")
            request.put(ApiKeys.KEY_MOBILE, PrefsUtil.getInstance(activity).userMobile)
            request.put(ApiKeys.KEY_STATUS, "0")
            request.put(ApiKeys.KEY_EXTRA, "")
            // When offline, the alert is shown, the spinner is closed and no request is made.
            if (NetworkUtils.isNetworkAvailable(context)) {
                hitApiRequestNoHeader(
                    "okycUrl",
                    request,
                    url,
                    AadharVerificationResponse::class.java,
                    true,
                )
            } else {
                AppUtils.showNoNetworkAlert(context)
                progressBar?.dismiss()
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            progressBar?.dismiss()
        }
    }

    /**
     * Posts to the URL passed in from the arguments with source "Mobile". Callers reach it only
     * after confirming the camera permission.
     */
    fun submitOkycUrl(url: String) {
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()
        try {
            val request = JSONObject()
            if (leadUniqueId == null) {
                request.put(ApiKeys.KEY_LEAD_UNIQUE_ID, PrefsUtil.getInstance(activity).plLeadUniqueId)
            } else {
                request.put(ApiKeys.KEY_LEAD_UNIQUE_ID, leadUniqueId)
            }
            request.put(ApiKeys.KEY_USER_GID, PrefsUtil.getInstance(activity).userGid)
            request.put(ApiKeys.KEY_SOURCE, "Mobile")
            request.put(ApiKeys.KEY_MOBILE, PrefsUtil.getInstance(activity).userMobile)
            if (NetworkUtils.isNetworkAvailable(context)) {
                hitApiRequestNoHeader(
                    "okycUrl",
                    request,
                    url,
                    AadharVerificationResponse::class.java,
                    true,
                )
            } else {
                AppUtils.showNoNetworkAlert(context)
                progressBar?.dismiss()
            }
        } catch (e: Exception) {
            Logger2.logException(e)
            progressBar?.dismiss()
        }
    }

    /**
     * isError is compared with "0", ignoring case; any other value is reported as "Fail".
     * Responses of another type, or a detached fragment, skip the callback, but the spinner is
     * still dismissed.
     */
    override fun onRequestSuccess(response: BaseResponse) {
        if (response is AadharVerificationResponse &&
            activity != null
        ) {
            if (response.data.isError.equals(
                    "0",
                    true,
                )
            ) {
                (activity as BaseFragment.FormCompleteListener).onFormComplete(
                    12,
                    "Success",
                    response,
                )
            } else {
                (activity as BaseFragment.FormCompleteListener).onFormComplete(12, "Fail", response)
            }
        }
        progressBar?.dismiss()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is requested on the root view so it can receive key events.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        // Reset on every view creation, so the prompt raised just below cannot start a request by
        // itself.
        cameraRequested = false
        if (arguments != null && requireArguments().containsKey("generateUrl")) {
            if (!hasCameraPermission()) {
                requestCameraPermission(cameraRequestCode)
            }
        }

    }

    /**
     * Does nothing when the permission is already granted. When no rationale is due, a dialog
     * offers the app settings screen; otherwise the permission is requested again through
     * requestCameraPermission.
     */
    fun requestCameraOrShowSettings(requestCode: Int) {

        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA,
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            val showRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA,
                )
            // Permission permanently denied: send the user to the app's settings screen
            if (!showRationale) {
                AlertDialogHelper.showTwoButtonDialog(
                    context,
                    "Permissions Required",
                    "You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.",
                    "Settings",
                    "Cancel",
                    object :
                        AlertDialogHelper.DialogResultCallback {
                        override fun dialogResultOk() {
                            val uri: Uri =
                                Uri.fromParts("package", activity!!.packageName, null)
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                            // The settings screen is started as a new task, and CLEAR_TOP clears
                            // any activities above it in that task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }

                        override fun dialogResultCancel() {}
                    },
                )
            } else {
                requestCameraPermission(requestCode)
            }
        }

    }
}
