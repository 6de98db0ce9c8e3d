/*
 * Runs a document-upload checklist screen. It reads user, product, lender and token arguments,
 * fetches the required document sections through DocUploadViewModel, and lists them with
 * DocSectionAdapter. Tapping a section opens DocChildListSheet. Picking a child leads to a file
 * picker, camera or selfie capture, and the resolved file is written onto docMappingList's current
 * child. Uploads fill docListMap by parent mapping id, sometimes only after an OCR check whose
 * dialogs accept, force-save or reset the section. Submit sends docListMap once isValid passes,
 * and outcomes, including any 401 status, are reported to the host activity through
 * DUFragCallBackInterface.
 */
package com.fenlanix.android.docupload.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.docupload.R
import com.fenlanix.android.docupload.base.BaseFragment
import com.fenlanix.android.docupload.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.responseModel.ChildList
import com.fenlanix.android.docupload.responseModel.DocMappingList
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse
import com.fenlanix.android.docupload.responseModel.UploadResponse
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import unnamed.AnalyticsManager
import unnamed.DocEventInterface
import unnamed.AppLogger
import unnamed.DashBoardDocData
import unnamed.DashboardResponse
import unnamed.DialogHelper
import unnamed.DocListListener
import unnamed.DocSectionAdapter
import unnamed.DocStatus
import unnamed.DocType
import unnamed.DocTypeCodes
import unnamed.DocUploadViewModel
import unnamed.DUFragCallBackInterface
import unnamed.FilePathInfo
import unnamed.FilePickerCallback
import dagger.android.HasAndroidInjector
import unnamed.LoadingDialog
import unnamed.LocationService
import unnamed.LocationUpdateListener
import androidx.lifecycle.Observer
import unnamed.PermissionHelper
import unnamed.PermissionType
import unnamed.PickerSource
import unnamed.SubmitCallBack
import unnamed.UploadDocInfo
import unnamed.UploadProgressListener
import unnamed.ViewModelProviderFactory
import dagger.android.support.AndroidSupportInjection
import androidx.appcompat.content.res.AppCompatResources

/**
 * Implements many listener interfaces so the adapter, both sheets, the view model's picker and
 * upload code, and the location service all call back into this one instance. dashboardDataMap and
 * selectedDocIds are handed to the adapter by reference, so they are changed in place and followed
 * by notifyDataSetChanged rather than reassigned.
 */
class GenericDocListFragment : BaseFragment() , HasAndroidInjector, DocSectionAdapter.OnSectionClickListener, DocChildListSheet.ChildSelectionCallback, FilePickerSheet.FilePickerCallback, DocListListener, FilePickerCallback, UploadProgressListener, View.OnClickListener, LocationUpdateListener{

    /**
     * Section data keyed by parent id, filled from the dashboard response and read by the adapter,
     * onUploadProgress, uploadDocuments and isValid's alert text.
     */
    private val dashboardDataMap: HashMap<String, DashBoardDocData> = HashMap()
    /**
     * Uploaded files per parent mapping id, and the payload sent on submit. A key being present is
     * what makes a section count as uploaded in isValid and updateSubmitButton.
     */
    val docListMap: HashMap<String, ArrayList<UploadDocInfo>> = HashMap()
    /**
     * Parent ids that must be uploaded before submit (ignored for product "8"). It holds the
     * dashboard's docKeys, or every dashboard key when docKeys is null or empty.
     */
    private val selectedDocIds: ArrayList<String> = ArrayList()
    /**
     * Per parent mapping id, how many times the user declined OCR data in MismatchDialog. It is
     * passed as the dialog's upload count and set back to 0 in showMismatchDialog.
     */
    val countMap = HashMap<String, Int>()

    private lateinit var docSectionAdapter: DocSectionAdapter
    lateinit var duListViewModel: DocUploadViewModel
    @Inject
    lateinit var viewModelProviderFactory: ViewModelProviderFactory
    /**
     * Built in onDocSectionClicked. A section must have been opened before handleFilePickResult
     * calls refreshAdapters on it.
     */
    lateinit var genDocSelector: DocChildListSheet
    /**
     * Mapping list of the last section opened. onChildSelected and handleFilePickResult write the
     * chosen child and its file into it, and uploadDocuments uses its prntMpId to find the section
     * data.
     */
    private lateinit var docMappingList: DocMappingList
    /**
     * Reassigned by onClick and the OCR and save methods, so each dismiss acts on the most
     * recently created loader.
     */
    private lateinit var ilProgressBar: LoadingDialog
    private lateinit var retrieveLocationService: LocationService
    private lateinit var ivBack: ImageView
    private lateinit var tvSubmitDoc: TvOpenSansSemiBold
    private lateinit var rvDocSectionList: RecyclerView

    /**
     * Starts as the analytics tracker in onViewCreated and may be replaced by a Serializable
     * passed under "eventCallback".
     */
    private var eventCallback: DocEventInterface? = null
    /**
     * Capture uri taken out of an outgoing intent in launchIntent and set as data in
     * onActivityResult, so the result carries it even when the returned intent is null.
     */
    private var currentImageUri: Uri? = null

    private lateinit var productId: String
    private lateinit var authToken: String
    private lateinit var eventGroup: String
    private lateinit var nbfcId: String
    private lateinit var userId: String
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fills viewModelProviderFactory and androidInjector before onViewCreated reads them.
        AndroidSupportInjection.inject(this)
        retrieveLocationService = LocationService()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_generic_doc_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loader stays up until loadDashboard's observer or one of the argument error branches
        // dismisses it.
        ilProgressBar = LoadingDialog.getInstance(requireContext(), false)
        ilProgressBar.show()
        eventCallback = AnalyticsManager.getInstance().tracker

        // Scoped to this fragment, so productId, nbfcId, latitude and longitude set on the view
        // model persist across its calls here.
        duListViewModel = ViewModelProvider(this, viewModelProviderFactory)[DocUploadViewModel::class.java]

        // The checks are nested. A missing or empty "g_user_id" or "productId" skips all setup and
        // reports status 500 with a message to the host activity, which must implement
        // DUFragCallBackInterface or the cast throws.
        if (arguments != null && arguments!!.containsKey("g_user_id") && !TextUtils.isEmpty(arguments!!.getString("g_user_id"))) {
            userId = arguments!!.getString("g_user_id")!!

            if (arguments != null && arguments!!.containsKey("productId") && !TextUtils.isEmpty(arguments!!.getString("productId"))) {
                productId = arguments!!.getString("productId")!!
                duListViewModel.productId = productId

                // A missing token or event group becomes an empty string.
                authToken = if (arguments != null && arguments!!.containsKey("Authorization") && !TextUtils.isEmpty(arguments!!.getString("Authorization"))) {
                    arguments!!.getString("Authorization")!!
                } else {
                    ""
                }

                eventGroup = if (arguments != null && arguments!!.containsKey("eventGroup") && !TextUtils.isEmpty(arguments!!.getString("eventGroup"))) {
                    arguments!!.getString("eventGroup")!!
                } else {
                    ""
                }

                // A missing lender id becomes "0", which still parses in the later nbfcId.toLong()
                // analytics calls.
                nbfcId = if (arguments != null && arguments!!.containsKey("nbfcId") && !TextUtils.isEmpty(arguments!!.getString("nbfcId"))) {
                    arguments!!.getString("nbfcId")!!
                } else {
                    "0"
                }
                duListViewModel.nbfcId = nbfcId

                // A key that holds null keeps the tracker set above. A non-null value must be a
                // DocEventInterface or the cast throws.
                if (arguments != null && arguments!!.containsKey("eventCallback")) {
                    val eventCallbackSerializable = arguments!!.getSerializable("eventCallback")
                    if (null != eventCallbackSerializable) {
                        eventCallback = eventCallbackSerializable as DocEventInterface
                    }
                }

                // This must run before loadDashboard, because the dashboard observer notifies
                // docSectionAdapter and updateSubmitButton sets tvSubmitDoc's background.
                initialization(view)
                // The screen name is eventGroup plus "Screen", so an empty eventGroup logs just
                // "Screen".
                eventCallback?.logScreenView(eventGroup + "Screen")

                val screenData = Bundle()
                screenData.putString("Category", eventGroup)
                screenData.putString("Subcategory", "Screen")
                screenData.putString("Lender", nbfcId)
                screenData.putString("ProductId", productId)
                screenData.putString("Is_Eligible", "1")
                loadDashboard()

            } else {
                val bundle = Bundle()
                bundle.putInt("docUploadStatusCode", 500)
                bundle.putString("errorMessage", "Product ID can't be null")
                ilProgressBar.dismiss()
                (activity as DUFragCallBackInterface).onDocUploadResult(500, "Error", null, bundle)
            }

        } else {
            val bundle = Bundle()
            bundle.putInt("docUploadStatusCode", 500)
            bundle.putString("errorMessage", "USER ID can't be null")
            ilProgressBar.dismiss()
            (activity as DUFragCallBackInterface).onDocUploadResult(500, "Error", null, bundle)
        }
    }

    /**
     * Binds the views and creates the adapter over the live dashboardDataMap and selectedDocIds,
     * so later in-place changes show after a notify.
     */
    fun initialization(rootView: View) {
        ivBack = rootView.findViewById(R.id.ivBack)
        tvSubmitDoc = rootView.findViewById(R.id.tvSubmitDoc)
        rvDocSectionList = rootView.findViewById(R.id.rvDocSectionList)

        rvDocSectionList.layoutManager = LinearLayoutManager(context)
        docSectionAdapter = DocSectionAdapter(eventGroup, dashboardDataMap, selectedDocIds, this)
        rvDocSectionList.adapter = docSectionAdapter

        tvSubmitDoc.setOnClickListener(this)

        ivBack.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    /**
     * Observed with viewLifecycleOwner, so emissions stop when the view is destroyed. Status 100
     * rebuilds the section state. Status 401 shows an alert whose OK reports 401 to the host. Any
     * other status, or a null info, only shows an alert. The loader is dismissed after every
     * branch.
     */
    fun loadDashboard() {

        duListViewModel.fetchNbfcData(arguments!!, eventCallback)
            .observe(viewLifecycleOwner, object : Observer<DashboardResponse> {
                override fun onChanged(dashboardResponse: DashboardResponse) {
                    if (dashboardResponse.info != null && dashboardResponse.info!!.status == 100) {

                        // Clearing before refilling makes a repeated emission replace rather than
                        // append. docListMap is not cleared, so putAll below overwrites only
                        // matching keys.
                        dashboardDataMap.clear()
                        selectedDocIds.clear()
                        if (dashboardResponse.allDocumentsMap != null) {
                            dashboardDataMap.putAll(dashboardResponse.allDocumentsMap!!)

                            // Here docKeys narrow the required set. For example, map keys {A, B,
                            // C} with docKeys [A] require only A, while null or empty docKeys
                            // require all three.
                            if (dashboardResponse.docKeys != null && dashboardResponse.docKeys!!.size > 0) {
                                selectedDocIds.addAll(dashboardResponse.docKeys!!)
                            } else {
                                selectedDocIds.addAll(dashboardDataMap.keys)
                            }

                            // For product "8", server-side uploads are not preloaded, so isValid's
                            // at-least-one rule needs an upload made on this screen. For other
                            // products uploadDocMap must be non-null.
                            if (!productId.equals("8", false)) {
                                docListMap.putAll(dashboardResponse.uploadDocMap!!)
                            }
                            updateSubmitButton()
                        }

                        docSectionAdapter.notifyDataSetChanged()

                        // Requests all permissions with request code 300 when any are missing. The
                        // result comes back through onRequestPermissionsResult.
                        if (!PermissionHelper.hasPermissions(context!!)) {
                            PermissionHelper.requestAllPermissions(context!!, 300, this@GenericDocListFragment)
                        }

                    } else if (dashboardResponse.info != null && dashboardResponse.info!!.status == 401) {
                        DialogHelper.showAlertWithAction(context, "Alert", dashboardResponse.info?.message, "Ok", object : DialogHelper.OkListener {
                            override fun dialogResultOk() {
                                val bundle = Bundle()
                                bundle.putString("errorMessage", dashboardResponse.info?.message)
                                bundle.putInt("docUploadStatusCode", 401)
                                (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                            }
                        })
                    } else {
                        DialogHelper.showAlert(context, "Alert", dashboardResponse.info?.message, "Ok")
                    }

                    ilProgressBar.dismiss()
                }
            })
    }

    override fun onDocSectionClicked(docData: DashBoardDocData, parentId: String) {
        // Stored so later picker, file and upload callbacks know which section they belong to. The
        // sheet's event group comes from the "category" argument, which must be present.
        docMappingList = docData.docMappingList!!
        genDocSelector = DocChildListSheet.Builder(context!!)
            .withDocMappingList(docData.docMappingList!!)
            .withEventGroup(arguments!!.getString("category")!!)
            .withProductId(productId)
            .withNbfcId(nbfcId)
            .withCallback(this)
            .build()

        genDocSelector.showAndLogEvent()
    }

    override fun requestPermissionsFor(permissions: Array<String>?, requestCode: Int) {
        // Forwards a permission request from a helper to the fragment. The array must be non-null.
        requestPermissions(permissions!!, requestCode)
    }

    override fun launchIntent(intent: Intent, requestCode: Int) {
        // The capture uri is kept here and removed from the intent before launch. onActivityResult
        // puts it back as the result's data.
        if (intent.hasExtra("currentImageUri")) {
            currentImageUri = intent.getParcelableExtra("currentImageUri")
            intent.removeExtra("currentImageUri")
        }
        startActivityForResult(intent, requestCode)
    }

    override fun getScreenName(): String {
        return "GenericDocFragment"
    }

    /**
     * Returns whether submit may go ahead. For product "8", any entry in docListMap is enough.
     * Otherwise every selected id must be a key, and the first one missing raises an alert with
     * its parentDocName. For example, selected [A, B] with docListMap {A} alerts for B and returns
     * false.
     */
    fun isValid(): Boolean {
        if (productId.equals("8", false) && docListMap.size == 0) {
            DialogHelper.showAlert(context, "Alert", "Please upload at least one document", "Ok")

            return false
        }

        if (productId.equals("8", false) && docListMap.size > 0) {
            return true
        }

        for (docId in selectedDocIds) {
            if (!docListMap.containsKey(docId)) {
                DialogHelper.showAlert(context, "Alert", "Please upload ${dashboardDataMap[docId]!!.parentDocName}", "Ok")
                return false
            }
        }
        return true
    }

    /**
     * Mirrors isValid without dialogs. With no uploads the background is disabled. For product "8"
     * any upload enables it. Otherwise it is enabled only when every selected id is present, and a
     * missing id returns early, leaving the current background as it was.
     */
    fun updateSubmitButton() {
        if (docListMap.size > 0) {

            if (productId.equals("8", true)) {
                if (docListMap.size > 0)
                    tvSubmitDoc.background = AppCompatResources.getDrawable(context!!, R.drawable.bg_submit_enabled)
            } else {
                for (id in selectedDocIds)
                    if (!docListMap.containsKey(id))
                        return
                tvSubmitDoc.background = AppCompatResources.getDrawable(context!!, R.drawable.bg_submit_enabled)
            }
        } else
            tvSubmitDoc.background = AppCompatResources.getDrawable(context!!, R.drawable.bg_submit_disabled)
    }

    override fun onChildrenSelected(item: ArrayList<ChildList>) {
        // Confirms the choice with a toast, then uploads the children picked in the sheet.
        Toast.makeText(context, "Upload File", Toast.LENGTH_LONG).show()
        uploadDocuments(item)
    }

    fun uploadDocuments(childLists: ArrayList<ChildList>) {
        // Products "10", "28" and "29" send image source "1" to uploadDocument, and all others
        // send "0".
        val imageSource = if (productId.equals("10", true) ||
            productId.equals("28", true) ||
            productId.equals("29", true))
            "1"
        else
            "0"

        // The section is found by the prntMpId of the last opened section, so docMappingList must
        // be set and its id must exist in dashboardDataMap. The fragment itself is the lifecycle
        // owner here, not viewLifecycleOwner.
        duListViewModel.uploadDocument(arguments!!, imageSource, childLists, dashboardDataMap[docMappingList.prntMpId!!]!!, this, eventCallback)
            .observe(this, object : Observer<UploadResponse>{
                override fun onChanged(uploadDocResponse: UploadResponse) {

                    // Success needs status 100 and non-null section data. The status becomes "2",
                    // and the message comes from the first selected child, so a child named X
                    // gives "X Uploaded".
                    if (uploadDocResponse.info != null && uploadDocResponse.info!!.status == 100 && uploadDocResponse.dashBoardDocData != null) {

                        uploadDocResponse.dashBoardDocData!!.docStatus = "2"
                        uploadDocResponse.dashBoardDocData!!.statusMessage = "${uploadDocResponse.dashBoardDocData!!.docMappingList!!.currentSelectedChildList!![0].docName} Uploaded"
                        docSectionAdapter.notifyDataSetChanged()

                        // When the view model says OCR applies, docListMap is filled later, only
                        // through showDocStatusDialog's onContinue. Otherwise the uploaded list is
                        // stored now and the button state is rechecked.
                        if (duListViewModel.isDocTypeSelected(productId, uploadDocResponse.dashBoardDocData!!)) {
                            startOcrCheck(uploadDocResponse.dashBoardDocData!!)
                        } else {

                            val uploadedDocs = duListViewModel.buildUploadDocList(uploadDocResponse.dashBoardDocData!!)
                            docListMap[uploadDocResponse.dashBoardDocData!!.docMappingList!!.prntMpId!!] = uploadedDocs
                            updateSubmitButton()
                        }
                    } else if (uploadDocResponse.info?.status == 401) {
                        DialogHelper.showAlertWithAction(context, "Alert", uploadDocResponse.info?.message, "Ok", object : DialogHelper.OkListener {
                            override fun dialogResultOk() {
                                val bundle = Bundle()
                                bundle.putString("errorMessage", uploadDocResponse.info?.message)
                                bundle.putInt("docUploadStatusCode", 401)
                                (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                            }
                        })

                    } else {
                        // The failure branch expects dashBoardDocData to be present. It resets the
                        // section to "0" and drops any earlier upload for it, so submit needs a
                        // fresh upload of that section.
                        uploadDocResponse.dashBoardDocData!!.docStatus = "0"

                        if (docListMap.containsKey(uploadDocResponse.dashBoardDocData!!.docMappingList!!.prntMpId!!))
                            docListMap.remove(uploadDocResponse.dashBoardDocData!!.docMappingList!!.prntMpId!!)
                        docSectionAdapter.notifyDataSetChanged()
                        DialogHelper.showAlert(context, "Alert", uploadDocResponse.info?.message, "Ok")
                    }
                }
            })
    }

    override fun onLocationReceived(lattitude: Double, longitude: Double) {
        // Stores the fix on the view model as strings, dismisses the loader, opens selfie capture,
        // then stops location updates, so one fix triggers one capture.
        AppLogger.debug("Location", "Lat- $lattitude Long- $longitude")
        duListViewModel.latitude = "$lattitude"
        duListViewModel.longitude = "$longitude"
        ilProgressBar.dismiss()
        duListViewModel.launchPickerForType(PickerSource.SELFIE, this)
        retrieveLocationService.stop()
    }

    override fun onPermissionRequired(permissionType: PermissionType, requestCode: Int) {
        // Only the CAMERA type leads to a request, and other permission types are ignored here.
        if (permissionType == PermissionType.CAMERA)
            PermissionHelper.requestCameraPermission(activity!!, requestCode, this)
    }

    fun openSelfieCapture() {
        duListViewModel.launchPickerForType(PickerSource.SELFIE, this)
    }

    override fun onOptionSelected(filePick: PickerSource) {
        // Lender "82" opens the selfie capture directly
        if(filePick == PickerSource.SELFIE && nbfcId.equals("82", false)){
            openSelfieCapture()
        } else {
            duListViewModel.launchPickerForType(filePick, this)
        }
    }

    override fun onChildSelected(item: ChildList) {
        // A newly chosen child starts on its front side, so the first resolved file lands in the
        // chdDocFront fields. resolveFilePickType picks the route. CAMERA_GALLERY_PDF opens a
        // sheet limited to that option, DIALOG opens the sheet with its default options, and any
        // other source goes straight to onOptionSelected.
        item.isFrontSection = true
        docMappingList.currentSelectedChild = item
        val pickerSource = duListViewModel.resolveFilePickType(item, productId, docMappingList.prntMpId!!)
        when (pickerSource) {
            PickerSource.CAMERA_GALLERY_PDF -> {
                FilePickerSheet.Builder(context!!)
                    .withOption(PickerSource.CAMERA_GALLERY_PDF)
                    .withCallback(this)
                    .build().show()
            }
            PickerSource.DIALOG -> {
                FilePickerSheet.Builder(context!!)
                    .withCallback(this)
                    .build().show()
            }
            else -> onOptionSelected(pickerSource)
        }
    }

    override fun onClick(view: View?) {
        // Nothing is sent unless isValid passes, and its alert explains why. The analytics event
        // is named eventGroup + "_Submit".
        if (isValid()) {
            ilProgressBar = LoadingDialog(context!!, false)
            ilProgressBar.show()
            val bundle = Bundle()
            bundle.putString("Category", eventGroup)
            bundle.putString("action", "SubmitDoc")
            bundle.putString("label", "Submit")
            eventCallback?.logEvent(eventGroup + "_" + "Submit", bundle)
            val params = Bundle()
            params.putString("Category", eventGroup)
            params.putString("Subcategory", "SubmitDoc")
            params.putString("Lender", nbfcId)
            params.putString("ProductId", productId)
            params.putString("Is_Eligible", "1")

            // The loader is dismissed first on every response. Status 100 reports 200 "Success"
            // with the response to the host. Status 401 reports 401 after the alert's OK. Anything
            // else only shows the alert.
            duListViewModel.submitUploadedDocs(arguments!!, docListMap, eventCallback)
                .observe(this, object : Observer<BaseResponse>{
                    override fun onChanged(baseResponse: BaseResponse) {
                        ilProgressBar.dismiss()
                        if (baseResponse.info != null && baseResponse.info!!.status == 100) {

                            val bundle = Bundle()
                            bundle.putInt("docUploadStatusCode", 200)

                            (activity as DUFragCallBackInterface).onDocUploadResult(200, "Success", baseResponse, bundle)
                        } else if (baseResponse.info != null && baseResponse.info!!.status == 401) {
                            DialogHelper.showAlertWithAction(context, "Alert", baseResponse.info?.message, "Ok", object : DialogHelper.OkListener {
                                override fun dialogResultOk() {
                                    val bundle = Bundle()
                                    bundle.putString("errorMessage", baseResponse.info?.message)
                                    bundle.putInt("docUploadStatusCode", 401)
                                    (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                                }
                            })
                        } else {
                            DialogHelper.showAlert(context, "Alert", baseResponse.info?.message, "Ok")
                        }
                    }
                })
        }
    }

    /**
     * No action is taken when a picker or permission request is cancelled.
     */
    override fun onRequestCancelled(requestCode: Int) {
    }

    /**
     * No action is taken when no location can be found.
     */
    override fun onLocationUnavailable() {
    }

    /**
     * Touches adapter data on the UI thread only. The value is truncated and then capped at 90, so
     * 89.9 shows 89 and 97.6 shows 90. The parentId must be a key of dashboardDataMap.
     */
    override fun onUploadProgress(progress: Double, parentId: String) {

        activity!!.runOnUiThread {
            val docData = dashboardDataMap[parentId]!!
            docData.progressLabel = "Uploading..."
            docData.progress = progress.toInt()
            if (docData.progress > 90) {
                docData.progress = 90
            }
            docSectionAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A null data becomes an empty Intent, the stored capture uri
        // replaces its data, and productId is added before the file is resolved.
        if (resultCode == Activity.RESULT_OK) {
            val intent = data ?: Intent()
            currentImageUri?.let { intent.data = it }
            intent.putExtra("productId", productId)
            handleFilePickResult(intent)
        }
        // Cleared on every result, so a later pick cannot reuse a stale capture uri.
        currentImageUri = null
    }

    fun handleFilePickResult(data: Intent) {
        // In this flow status 200, not 100, means the file resolved. The file goes into the front
        // or back fields according to isFrontSection, and the open sheet is refreshed. No selected
        // child, or any other status, shows the returned message instead.
        duListViewModel.resolveFileFromIntent(context!!, data, eventCallback).observe(this, object : Observer<FilePathInfo> {
            override fun onChanged(filePathInfo: FilePathInfo) {
                if (filePathInfo.info!!.status == 200 && docMappingList.currentSelectedChild != null) {
                    if (docMappingList.currentSelectedChild!!.isFrontSection) {
                        docMappingList.currentSelectedChild!!.chdDocFrontUri = filePathInfo.uri!!
                        docMappingList.currentSelectedChild!!.chdDocFrontPath = filePathInfo.path!!
                        docMappingList.currentSelectedChild!!.chdDocFrontSource = filePathInfo.file!!
                    } else {
                        docMappingList.currentSelectedChild!!.chdDocBackUri = filePathInfo.uri!!
                        docMappingList.currentSelectedChild!!.chdDocBackPath = filePathInfo.path!!
                        docMappingList.currentSelectedChild!!.chdDocBackSource = filePathInfo.file!!
                    }
                    genDocSelector.refreshAdapters(docMappingList)
                } else {
                    DialogHelper.showAlert(context, "Alert", filePathInfo.info!!.message, "Ok")
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For lender "82", request codes 303 and 308 open selfie capture only if all permissions
        // are now granted. Every other case, including code 300 from loadDashboard, goes to
        // launchPickerByCode.
        if (nbfcId.equals("82", false) && (requestCode == 303 || requestCode == 308)){
            if (PermissionHelper.hasPermissions(context!!)){
                openSelfieCapture()
            }
        } else {
            duListViewModel.launchPickerByCode(requestCode, this)
        }
    }

    /**
     * Each call shows a new loader, dismissed after any response. Status 100 leads to a dialog.
     * Status 401 reports to the host after OK. Any other status alerts and resets the section to
     * "0".
     */
    private fun startOcrCheck(dashBoardDocData: DashBoardDocData) {

        ilProgressBar = LoadingDialog(requireActivity(), false)
        ilProgressBar.show()

        duListViewModel.fetchOcrDocValidation(dashBoardDocData, arguments!!, eventCallback)
            .observe(this, Observer<OCRSummarized> { ocrSummarized ->
                if (ocrSummarized.info!!.status == 100) {
                    // Only the two OCR review statuses open the OCR result dialog
                    if (ocrSummarized.docStatus != DocTypeCodes.OCR_SUCCESS && ocrSummarized.docStatus != DocTypeCodes.MISMATCH) {
                        // These are codes other than OCR_SUCCESS and MISMATCH. INVALID_DOC and
                        // NOT_CLEAR map to matching DocStatus values, and anything else maps to
                        // NONE.
                        val statusType = when (ocrSummarized.docStatus) {
                            DocTypeCodes.INVALID_DOC -> DocStatus.INVALID_DOC
                            DocTypeCodes.NOT_CLEAR -> DocStatus.NOT_CLEAR
                            else -> DocStatus.NONE
                        }
                        showDocStatusDialog(statusType, duListViewModel.resolveDocType(ocrSummarized), ocrSummarized)
                    } else {
                        val docType = ocrSummarized.docType
                        // The doc type is compared without case. PAN, Aadhaar and voter id codes
                        // get their own MismatchDialog type, and any other code gets NONE.
                        val ocrDocType = when {
                            docType.equals(DocTypeCodes.PAN_CARD, true) -> MismatchDialog.DocType.PAN_CARD
                            docType.equals(DocTypeCodes.AADHAR_CARD, true) -> MismatchDialog.DocType.AADHAR_CARD
                            docType.equals(DocTypeCodes.VOTER_ID, true) -> MismatchDialog.DocType.VOTER_ID
                            else -> MismatchDialog.DocType.NONE
                        }
                        // A section with no declined attempts yet starts at 0.
                        val retryCount = if (countMap.containsKey(ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId)) {
                            countMap[ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId!!]!!
                        } else {
                            0
                        }
                        MismatchDialog.Builder(context!!)
                            .withDocType(ocrDocType)
                            .withOcrData(ocrSummarized)
                            .withUploadCount(retryCount)
                            .withCallback(object : MismatchDialog.SubmitCallback {
                                override fun onOpenDocument(intent: Intent) {
                                    startActivity(intent)
                                }

                                // SUBMIT moves on to showMismatchDialog. COUNT_EXCEED clears
                                // mismatchType and shows PARSING_ISSUE, whose continue
                                // force-saves. Any other action counts a decline (absent becomes
                                // 1, 1 becomes 2) and resets the section to "0". nbfcId must parse
                                // as a Long here.
                                override fun onSubmit(callBackType: MismatchDialog.SubmitCallback.SubmitAction, ocrSummarized: OCRSummarized, docType: MismatchDialog.DocType) {
                                    if (callBackType == MismatchDialog.SubmitCallback.SubmitAction.SUBMIT) {
                                        duListViewModel.sendAnalyticsEvent("Ocr_Ver", "Main", "Yes_Submit", nbfcId.toLong(), eventCallback)
                                        showMismatchDialog(ocrSummarized)
                                    } else if (callBackType == MismatchDialog.SubmitCallback.SubmitAction.COUNT_EXCEED) {
                                        ocrSummarized.mismatchType = 0
                                        duListViewModel.sendAnalyticsEvent("Ocr_Ver", "Main", "Count_exceed", nbfcId.toLong(), eventCallback)
                                        showDocStatusDialog(DocStatus.PARSING_ISSUE, duListViewModel.resolveDocType(ocrSummarized), ocrSummarized)
                                    } else {
                                        if (countMap.containsKey(ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId!!)) {
                                            countMap[ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId!!] =
                                                countMap[ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId!!]!! + 1
                                        } else {
                                            countMap[ocrSummarized.dashBoardDocData!!.docMappingList!!.prntMpId!!] = 1
                                        }
                                        duListViewModel.sendAnalyticsEvent("Ocr_Ver", "Main", "No_Submit", nbfcId.toLong(), eventCallback)
                                        ocrSummarized.dashBoardDocData!!.docStatus = "0"
                                        docSectionAdapter.notifyDataSetChanged()
                                    }
                                }
                            }).build().show()
                    }
                } else if (ocrSummarized.info!!.status == 401) {
                    DialogHelper.showAlertWithAction(context, "Alert", ocrSummarized.info?.message, "Ok", object : DialogHelper.OkListener {
                        override fun dialogResultOk() {
                            val bundle = Bundle()
                            bundle.putString("errorMessage", ocrSummarized.info?.message)
                            bundle.putInt("docUploadStatusCode", 401)
                            (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                        }
                    })
                } else {
                    DialogHelper.showAlert(context, "Alert", ocrSummarized.info?.message, "Ok")
                    if (ocrSummarized.dashBoardDocData != null) {
                        ocrSummarized.dashBoardDocData!!.docStatus = "0"
                    }
                    docSectionAdapter.notifyDataSetChanged()
                }
                ilProgressBar.dismiss()
            })
    }

    /**
     * Retry runs startOcrCheck again for the same section. Continue force-saves on PARSING_ISSUE
     * and otherwise stores the upload list in docListMap and rechecks the button. Reupload resets
     * the section of the dashboardData passed in, not the callback's argument.
     */
    private fun showDocStatusDialog(docStatus: DocStatus, docType: DocType, dashboardData: OCRSummarized) {
        DocUploadStatusDialog.Builder(context!!)
            .withStatus(docStatus)
            .withDocumentType(docType)
            .withOcrSummarized(dashboardData)
            .withCallback(object : SubmitCallBack {
                override fun onRetry(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized) {
                    duListViewModel.trackDocumentStatus(eventCallback, nbfcId.toLong(), "retry", docType, statusType)
                    startOcrCheck(ocrSummarizedData.dashBoardDocData!!)
                }

                override fun onContinue(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized) {
                    duListViewModel.trackDocumentStatus(eventCallback, nbfcId.toLong(), "Yes_Submit", docType, statusType)
                    if (statusType == DocStatus.PARSING_ISSUE)
                        saveDocumentForce(ocrSummarizedData)
                    else {
                        val uploadedDocs = duListViewModel.buildUploadDocList(ocrSummarizedData.dashBoardDocData!!)
                        docListMap[ocrSummarizedData.dashBoardDocData!!.docMappingList!!.prntMpId!!] = uploadedDocs
                        updateSubmitButton()
                    }
                }

                override fun onReupload(statusType: DocStatus, docType: DocType, ocrSummarizedData: OCRSummarized) {
                    duListViewModel.trackDocumentStatus(eventCallback, nbfcId.toLong(), "No_Submit", docType, statusType)
                    dashboardData.dashBoardDocData!!.docStatus = "0"
                    docSectionAdapter.notifyDataSetChanged()
                }
            }).build().show()
    }

    /**
     * Turns the mismatch code into a dialog type and resets the section's decline counter to 0.
     * NONE shows a VERIFIED status dialog.
     */
    private fun showMismatchDialog(b: OCRSummarized) {
        val mismatchType: DocMismatchDialog.MismatchType
        mismatchType = when (b.mismatchType) {
            DocTypeCodes.PAN_MISMATCH -> DocMismatchDialog.MismatchType.PAN_MISMATCH
            DocTypeCodes.NAME_PAN_MISMATCH -> DocMismatchDialog.MismatchType.NAME_PAN_MISMATCH
            DocTypeCodes.NAME_MISMATCH_ISSUE -> DocMismatchDialog.MismatchType.NAME_MISMATCH
            DocTypeCodes.PIN_MISMATCH -> DocMismatchDialog.MismatchType.PIN_MISMATCH
            DocTypeCodes.NAME_PIN_MISMATCH -> DocMismatchDialog.MismatchType.NAME_PIN_MISMATCH
            else -> DocMismatchDialog.MismatchType.NONE
        }

        countMap[b.dashBoardDocData!!.docMappingList!!.prntMpId!!] = 0

        if (mismatchType != DocMismatchDialog.MismatchType.NONE) {
            // Products 39 and 40 accept a PAN mismatch as verified
            if ((productId.equals("39", true) || productId.equals("40", true)) &&
                b.dashBoardDocData!!.docTypeCode.equals(DocTypeCodes.PAN, true)) {
                showDocStatusDialog(DocStatus.VERIFIED, duListViewModel.resolveDocType(b), b)
                return
            }

            DocMismatchDialog.Builder(context!!)
                .withOcrSummarized(b)
                .withType(mismatchType)
                .withCallback(object : DocMismatchDialog.MismatchCallback {
                    override fun onViewDocument(intent: Intent) {
                        startActivity(intent)
                    }

                    // "Document", matched without case, saves the OCR data without force.
                    // "Application" resets the section to "0". Any other option does nothing.
                    override fun onConfirm(selectedOption: String, ocrSummarized: OCRSummarized, type: DocMismatchDialog.MismatchType) {
                        if (selectedOption.equals("Document", true)) {
                            val docType = duListViewModel.resolveDocType(b)
                            duListViewModel.trackDocumentStatus(eventCallback, nbfcId.toLong(), "DV_Submit", docType, DocStatus.NOT_CLEAR)
                            saveOcrSummarized(ocrSummarized)
                        } else if (selectedOption.equals("Application", true)) {
                            val docType = duListViewModel.resolveDocType(b)
                            duListViewModel.trackDocumentStatus(eventCallback, nbfcId.toLong(), "AV_UploadAgain", docType, DocStatus.NOT_CLEAR)
                            ocrSummarized.dashBoardDocData!!.docStatus = "0"
                            docSectionAdapter.notifyDataSetChanged()
                        }
                    }
                }).build().show()
        } else {
            showDocStatusDialog(DocStatus.VERIFIED, duListViewModel.resolveDocType(b), b)
        }
    }

    /**
     * Saves with force false. Status 100 shows UPDATE_SUCCESSFUL. Status 401 reports to the host
     * after OK. Any other status opens a retry dialog where OK only logs saveMismatchDocError with
     * the doc type.
     */
    private fun saveOcrSummarized(b: OCRSummarized) {
        ilProgressBar = LoadingDialog(requireActivity(), false)
        ilProgressBar.show()

        duListViewModel.saveMismatchDocument(b, arguments!!, false, eventCallback)
            .observe(this, object : Observer<SaveDocumentResponse>{
                override fun onChanged(saveDocumentResponse: SaveDocumentResponse) {
                    ilProgressBar.dismiss()

                    when (saveDocumentResponse.info!!.status) {

                        100 ->
                            showDocStatusDialog(DocStatus.UPDATE_SUCCESSFUL,
                                duListViewModel.resolveDocType(saveDocumentResponse.ocrSummarized!!),
                                saveDocumentResponse.ocrSummarized!!)
                        401 -> DialogHelper.showAlertWithAction(context, "Alert", saveDocumentResponse.info?.message, "Ok", object : DialogHelper.OkListener {
                            override fun dialogResultOk() {
                                val bundle = Bundle()
                                bundle.putString("errorMessage", saveDocumentResponse.info?.message)
                                bundle.putInt("docUploadStatusCode", 401)
                                (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                            }
                        })
                        else -> DialogHelper.showRetryDialog(context, "Alert", saveDocumentResponse.info?.message, "Ok", "Retry", object : DialogHelper.OkCancelListener {
                            override fun dialogResultOk() {
                                val bundle = Bundle()
                                bundle.putString("DocType", b.docType)
                                eventCallback?.logEvent("saveMismatchDocError", bundle)
                            }

                            // Runs the save again with the response's ocrSummarized, which must be
                            // non-null.
                            override fun dialogResultCancel() {
                                saveOcrSummarized(saveDocumentResponse.ocrSummarized!!)
                            }
                        })
                    }
                }
            })
    }

    /**
     * Saves with force true, reached through PARSING_ISSUE's continue. Status 100 shows
     * DOC_UNDER_REVIEW and 401 reports to the host. Any other status offers a retry whose OK does
     * nothing.
     */
    private fun saveDocumentForce(summarized: OCRSummarized) {
        ilProgressBar = LoadingDialog(requireActivity(), false)
        ilProgressBar.show()

        duListViewModel.saveMismatchDocument(summarized, arguments!!, true, eventCallback)
            .observe(this, object : Observer<SaveDocumentResponse>{
                override fun onChanged(saveDocumentResponse: SaveDocumentResponse) {
                    ilProgressBar.dismiss()

                    when (saveDocumentResponse.info!!.status) {

                        100 -> showDocStatusDialog(
                            DocStatus.DOC_UNDER_REVIEW,
                            duListViewModel.resolveDocType(saveDocumentResponse.ocrSummarized!!),
                            saveDocumentResponse.ocrSummarized!!
                        )
                        401 -> DialogHelper.showAlertWithAction(context, "Alert", saveDocumentResponse.info?.message, "Ok", object : DialogHelper.OkListener {
                            override fun dialogResultOk() {
                                val bundle = Bundle()
                                bundle.putString("errorMessage", saveDocumentResponse.info?.message)
                                bundle.putInt("docUploadStatusCode", 401)
                                (activity as DUFragCallBackInterface).onDocUploadResult(401, "Error", null, bundle)
                            }
                        })
                        else -> DialogHelper.showRetryDialog(context, "Alert", saveDocumentResponse.info?.message, "Ok", "Retry", object : DialogHelper.OkCancelListener {
                            override fun dialogResultOk() {}

                            // Repeats the forced save with the response's ocrSummarized, which
                            // must be non-null. Each attempt creates a new loader.
                            override fun dialogResultCancel() {
                                saveDocumentForce(saveDocumentResponse.ocrSummarized!!)
                            }
                        })
                    }
                }
            })
    }

}
