/*
 * Serves a document-upload screen. It turns a picked file's Intent into a checked FilePathInfo,
 * and builds request maps from an arguments Bundle for DocumentRepository, which returns LiveData
 * for the document list, upload, OCR validation, mismatch save and final submit calls. File
 * resolution runs in IntentToFilePathMapper on an RxJava io thread, and FilePathObserver posts the
 * result, or a 500 failure, to LiveData on the main thread. Picker launches turn a PickerSource or
 * numeric request code into gallery, camera or document-chooser intents handed to
 * FilePickerCallback. resolveDocTypeCode can read the lateinit productId field, so it must be set
 * before that path runs.
 */
package unnamed


import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.responseModel.ChildList
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse
import com.fenlanix.android.docupload.responseModel.UploadResponse
import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.util.regex.Pattern
import io.reactivex.Observer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class DocUploadViewModel(private val mApplication: Application, private val duService: ApiDetailsService) :
        ApplicationViewModel(mApplication) {

    // variable declaration
    lateinit var source:String
    /**
     * Read by resolveDocTypeCode, and through it by isDocTypeSelected and fetchOcrDocValidation;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var productId:String
    var nbfcId: String = ""
    /**
     * uploadDocument sends latitude and longitude only when both are non-empty; otherwise neither
     * is sent.
     */
    var latitude:String? = null
    var longitude:String? = null

    /**
     * Every network request in this class goes through this repository, and each such method
     * returns the repository's LiveData directly.
     */
    private  var repository: DocumentRepository = DocumentRepository(mApplication,duService)



    /**
     * RxJava mapping step that resolves a picked Intent to a FilePathInfo. It starts from a 500
     * "Unable to fetch file" result and sets 200 only when a file passes the format and size
     * checks and a File is obtained. Any throw here ends the stream and is handled by
     * FilePathObserver.onError.
     */
    class IntentToFilePathMapper(private val context: Context, private val rc: DocEventInterface?) : Function<Intent, FilePathInfo> {

        @Throws(FileNotFoundException::class)
        override fun apply(intentData: Intent): FilePathInfo {


            val filePathInfo = FilePathInfo()
            val dataUri: Uri
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "Unable to fetch file"
            filePathInfo.setInfo(baseInfo)

            // Single picks arrive in getData. Multi-select pickers may deliver only ClipData, and
            // then only its first item is used. If both are absent, the !! throws and the stream
            // errors.
            dataUri = if (intentData.getData() != null) {
                intentData.getData()!!
            } else {
                val clipData: ClipData = intentData.getClipData()!!
                clipData.getItemAt(0).getUri()
            }

            // Decides below whether zip is accepted. If the extra is missing, productType is null,
            // equals returns false, and zip is rejected.
            val productType = intentData.getStringExtra("productId")

            filePathInfo.setUri(dataUri)


            val extension =  NetworkUtils.getFileExtension(context, dataUri, rc)

            // A path that can't be resolved throws here at the !! and is reported through onError.
            val path = FilePathResolver.getPath(context, dataUri, rc)!!

            filePathInfo.setPath(path)

            // Integer division in whole megabytes. A 6,291,455-byte file gives 5 and passes, while
            // exactly 6,291,456 bytes gives 6 and is rejected. A nonexistent path has length 0.
            val sizeMb = File(path).length() / (1024 * 1024)


            // Product ids 27 and 45 also accept zip; every other value, including null, gets the
            // list without it.
            val extensionAllowed = if (productType.equals("27", true) || productType.equals("45", true)) "(pdf|jpeg|jpg|png|tiff|tif|zip)" else "(pdf|jpeg|jpg|png|tiff|tif)"

            // The match is unanchored and case-sensitive: find() accepts any extension that
            // contains one of the listed words.
            if (!Pattern.compile(extensionAllowed).matcher(extension).find()) {
                baseInfo.message = "Format not supported"
                filePathInfo.setFormatError(true)
            } else {
                // pdf, zip and tiff are used as-is from their resolved path. Other accepted types
                // go through compressImage.
                if (sizeMb < 6) {
                    val isPdf = NetworkUtils.getFileExtension(context, dataUri, rc).equals("pdf", true)
                    val isZip = !isPdf && NetworkUtils.getFileExtension(context, dataUri, rc).equals("zip", true)
                    val isTiff = !isPdf && !isZip && (NetworkUtils.getFileExtension(context, dataUri, rc).equals("tiff", true) or NetworkUtils.getFileExtension(context, dataUri, rc).equals("tif", true))
                    var  compressFile: File ?= null
                    if (isPdf || isZip || isTiff) {
                        val actualFilePath = FilePathResolver.getPath(context, dataUri, rc)
                        compressFile = File(actualFilePath!!)
                    } else {
                        // Fallback order if compression throws: the plain resolved path, then the
                        // content-URI lookup when that path is empty. If these also throw,
                        // compressFile stays null.
                        try {
                            val filePath = FilePathResolver.compressImage(context, dataUri, rc)
                            compressFile = File(filePath)
                        } catch (localException: Throwable) {
                            AppLogger.logException(localException)
                            rc?.logException("compressImage", Bundle(), localException, true)
                            try {
                                var filePath = FilePathResolver.getPath(context, dataUri, rc)
                                if (TextUtils.isEmpty(filePath)) {
                                    filePath = FilePathResolver.getPathFromContentUri(context, dataUri)
                                }
                                compressFile = File(filePath!!)
                            } catch (e: Throwable) {
                                rc?.logException("getFilePath", Bundle(), e, true)
                            }

                        }

                    }
                    // Status becomes 200 "Success" only when a file was resolved. If compression
                    // and both path fallbacks failed, the 500 result is kept.
                    filePathInfo.setFile(compressFile)
                    if (compressFile != null) {
                        baseInfo.status = HttpURLConnection.HTTP_OK
                        baseInfo.message = "Success"
                    }
                } else {
                    // Reached for 6 MB and above. The 500 status is kept, and sizeError lets the
                    // caller tell this case apart from a format error.
                    filePathInfo.setSizeError(true)
                    baseInfo.message = "File size should be less than 6 MB"
                }
            }
            return filePathInfo
        }
    }

    /**
     * this method is used to parse the intent to get the file path and other dereived information
     * @param context to pass the context
     * @param data to get the intent object
     */
    fun resolveFileFromIntent(context: Context, data: Intent, rc: DocEventInterface?): LiveData<FilePathInfo> {
        // Returned empty at once. It later receives exactly one value: the mapped FilePathInfo
        // from onNext or the 500 failure from onError.
        val liveData = MutableLiveData<FilePathInfo>()
        Observable.just(data)
                .map(IntentToFilePathMapper(context, rc))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FilePathObserver(liveData, rc))
        return liveData
    }

    /**
     * Receives the mapper's result. Because observeOn moves callbacks to the main thread, setValue
     * is the valid way to update the LiveData here.
     */
    class FilePathObserver(private val liveData: MutableLiveData<FilePathInfo>, private val rc: DocEventInterface?) : Observer<FilePathInfo> {

        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(filePathInfo: FilePathInfo) {
            liveData.setValue(filePathInfo)
        }

        /**
         * Any throw in the mapper, such as missing Intent data, an unresolved path or
         * FileNotFoundException, becomes the same 500 "Unable to fetch file" shape the mapper
         * starts with. Observers therefore handle one failure form.
         */
        override fun onError(e: Throwable) {

            AppLogger.logException(e)
            val filePathInfo = FilePathInfo()
            val baseInfo = BaseInfo()
            baseInfo.status = 500
            baseInfo.message = "Unable to fetch file"
            filePathInfo.setInfo(baseInfo)
            liveData.setValue(filePathInfo)
            // Exceptions without a message are logged as "Path not found".
            val message = if (e.message != null) e.message!! else "Path not found"

            // The analytics report is skipped when no DocEventInterface is given; local logging
            // still happens.
            if (rc != null) {
                val bundle = Bundle()
                bundle.putString("category", "DOC_UPLOAD")
                bundle.putString("action", "DOC_PICK")
                bundle.putString("errorMessage", message)
                rc.logException("FilePicError", bundle, e, false)
            }

            AppLogger.logError("DOCUPLOAD", message)
        }

    }

    /**
     * this method is used to get the data for the subscribed product
     * @param arguments to pass the Bundle
     * @return livedata Dashboard response object
     */
    fun fetchNbfcData(arguments: Bundle, rc: DocEventInterface?) : LiveData<DashboardResponse> {

        // nbfcId falls back to an empty string when it is absent or empty. g_user_id,
        // Authorization and productId are required, and a missing one throws at its !!.
        val nbfcId = if (arguments.containsKey("nbfcId") && !TextUtils.isEmpty(arguments.getString("nbfcId"))) arguments.getString("nbfcId")!! else ""

        val requestParams = HashMap<String, String>()
        requestParams["g_user_id"] = arguments.getString("g_user_id")!!
        requestParams["Authorization"] = arguments.getString("Authorization")!!
        requestParams["productId"] = arguments.getString("productId")!!
        requestParams["nbfcId"] = nbfcId

        return repository.fetchDocumentList(requestParams, rc)
    }

    /**
     * The event name is the plain concatenation of category, action and label; for example "Doc",
     * "Pick" and "Pdf" give "DocPickPdf". Both calls are skipped when rc is null.
     */
    fun sendAnalyticsEvent(category: String, action: String, label: String, value: Long, rc: DocEventInterface?) {
        val fbBundle = Bundle()
        fbBundle.putString("category", category)
        fbBundle.putString("action", action)
        fbBundle.putString("label", label)
        fbBundle.putLong("value", value)

        val mbundle = Bundle()
        fbBundle.putString("skipBundle", "skipBundle")
        if (rc != null)
            rc.logEvent(category + action + label, mbundle)
        if (rc != null)
            rc.trackCustomEvent(category + action + label, fbBundle)
    }

    /**
     * Builds the tracking bundle for a document status; the event itself is not sent.
     */
    fun trackDocumentStatus(rc: DocEventInterface?, value: Long, label: String, docType: DocType, statusType: DocStatus) {
        // The category joins a status prefix and a doc-type suffix. For example, NOT_CLEAR with
        // AADHAAR_CARD gives "Unc_Aadhar". Unlisted statuses give "NONE_" and unlisted types give
        // "NONE".
        val trackingCode = when (statusType) {
            DocStatus.INVALID_DOC -> FB_DOC_INV
            DocStatus.NOT_CLEAR -> FB_DOC_UNC
            DocStatus.DOC_UNDER_REVIEW -> FB_DOC_REV
            DocStatus.VERIFIED -> FB_DOC_VAR
            DocStatus.UPDATE_SUCCESSFUL -> FB_DOC_SUC
            DocStatus.PARSING_ISSUE -> FB_DOC_PAR
            else -> FB_DOC_NONE
        }
        val docTypeTrackingCode = when (docType) {
            DocType.PAN_CARD -> FB_DOC_PAN
            DocType.AADHAAR_CARD -> FB_DOC_AADHAR
            DocType.VOTER_ID -> FB_DOC_VOTER
            else -> FB_DOC_NONE_DOC
        }

        val fbBundle = Bundle()
        fbBundle.putString("category", trackingCode + docTypeTrackingCode)
        fbBundle.putString("action", "Main")
        fbBundle.putString("label", label)
        fbBundle.putLong("value", value)

        val mbundle = Bundle()
        fbBundle.putString("skipBundle", "skipBundle")
    }

    /**
     * this method is used to map the doc type of the ocr response to the document type
     * @param ocrSummarized the ocr response
     * @return the matching document type, NONE otherwise
     */
    fun resolveDocType(ocrSummarized: OCRSummarized): DocType {
        // Case-insensitive comparison against the three MismatchType codes. docType must be
        // non-null, or the !! throws.
        return if (ocrSummarized.docType!!.equals(MismatchType.panDocType(), true)) {
            DocType.PAN_CARD
        } else if (ocrSummarized.docType!!.equals(MismatchType.aadhaarDocType(), true)) {
            DocType.AADHAAR_CARD
        } else if (ocrSummarized.docType!!.equals(MismatchType.voterDocType(), true)) {
            DocType.VOTER_ID
        } else {
            DocType.NONE
        }
    }

    /**
     * Rules are checked top to bottom, so the first match wins. A "Statement" child under product
     * 27 gets PDF, not ZIP. Parent 325 with product 10 and child id other than 51 gets IMAGE_PDF.
     * chdDocMpgNme must be non-null, and the "Statement" check is case-sensitive.
     */
    fun resolveFilePickType(item: ChildList, productId: String, parentId: String): PickerSource {
        return when {
            (item.chdDocMpgNme!!.contains("Statement") || item.chdDocMpgid.equals("80", false)
            ) || parentId.equals("1", false) || parentId.equals("116", false) -> PickerSource.PDF
            productId.equals("27", true) || productId.equals("45", true) -> PickerSource.ZIP
            item.chdDocMpgid!!.equals("51", true) || productId.equals("46", true) -> PickerSource.SELFIE
            parentId.equals("325", true) -> PickerSource.IMAGE_PDF
            parentId.equals("36", true) -> PickerSource.CAMERA_GALLERY_PDF
            else -> PickerSource.DIALOG
        }
    }


    /**
     * Status prefixes and doc-type suffixes that trackDocumentStatus joins into one tracking
     * category, plus the request code used for selfie capture.
     */
    companion object {
        const val FB_DOC_INV = "Inv_"
        const val FB_DOC_UNC = "Unc_"
        const val FB_DOC_REV = "Rev_"
        const val FB_DOC_VAR = "Var_"
        const val FB_DOC_SUC = "Suc_"
        const val FB_DOC_PAR = "Par_"
        const val FB_DOC_NONE = "NONE_"
        const val FB_DOC_PAN = "Pan"
        const val FB_DOC_AADHAR = "Aadhar"
        const val FB_DOC_VOTER = "Voter"
        const val FB_DOC_NONE_DOC = "NONE"
        private const val SELFIE_REQUEST_CODE = 303
    }



    /**
     * this method is used to check whether document is selected or not
     * @param productId
     * @param dashBoardDocData
     * @return true if doc is selected otherwise false
     */
    fun isDocTypeSelected(productId: String, dashBoardDocData: DashBoardDocData): Boolean {
        // Products 8, 6, 15 and 7 report false without looking at documents. For others, a
        // document counts as selected when resolveDocTypeCode yields a non-empty code.
        if (productId.equals("8", false) || productId.equals("6", false) || productId.equals("15", false) || productId.equals("7", false))
            return false

        // prntMpId and currentSelectedChildList must be set; a null throws at the !!.
        return !TextUtils.isEmpty(resolveDocTypeCode(dashBoardDocData.docMappingList?.prntMpId!!, dashBoardDocData.docMappingList?.currentSelectedChildList!!))
    }

    /**
     * this method is used to build the upload doc list for document upload api
     * @param dashBoardDocData dashboard model class
     * @return the uploaded doc list
     */
    fun buildUploadDocList(dashBoardDocData: DashBoardDocData): ArrayList<UploadDocInfo> {
        // Builds one UploadDocInfo per selected child, all sharing the parent mapping id as
        // documentTypeId. Each child needs chdDocFrontSource, or the !! throws. An empty selection
        // gives an empty list.
        val uploadDocInfoArrayList = ArrayList<UploadDocInfo>()
        for (item in dashBoardDocData.docMappingList!!.currentSelectedChildList!!) {
            val uploadDocInfo = UploadDocInfo()
            uploadDocInfo.actualFileName = item.chdDocFrontSource!!.getName()
            uploadDocInfo.documentTypeId = dashBoardDocData.docMappingList!!.prntMpId
            uploadDocInfo.stmtPassword = item.password
            uploadDocInfo.docName = item.fileName
            uploadDocInfo.docChildId = item.chdDocMpgid
            uploadDocInfoArrayList.add(uploadDocInfo)
        }

        return uploadDocInfoArrayList
    }

    fun submitUploadedDocs(
            arguments: Bundle,
            uploadedDocListHashMap: HashMap<String, ArrayList<UploadDocInfo>>,
            rc: DocEventInterface?
    ): LiveData<BaseResponse> {
        // Flattens the per-type lists into one list. Order follows HashMap key iteration, not
        // insertion order. A key mapped to null throws.
        val list = ArrayList<UploadDocInfo>()
        for (docType in uploadedDocListHashMap.keys) {
            val uploadDocInfos = uploadedDocListHashMap[docType]
            list.addAll(uploadDocInfos!!)
        }

        // The built-in version defaults apply unless both versionName and version are in
        // arguments. Supplying only one keeps both defaults. The same rule repeats in the methods
        // below.
        var versionName = "7.5.0"
        var version = "489"
        if (arguments.containsKey("versionName") && arguments.containsKey("version")) {
            versionName = arguments.getString("versionName")!!
            version = arguments.getString("version")!!
        }

        val nbfcId = if (arguments.containsKey("nbfcId") && !TextUtils.isEmpty(arguments.getString("nbfcId"))) arguments.getString("nbfcId")!! else ""

        val requestParams = HashMap<String, String>()
        requestParams["g_user_id"] = arguments.getString("g_user_id")!!
        requestParams["Authorization"] = arguments.getString("Authorization")!!
        requestParams["productId"] = arguments.getString("productId")!!
        requestParams["nbfcId"] = nbfcId.toString()

        requestParams["v"] = versionName
        requestParams["vc"] = version

        return repository.submitUploadedDocs(requestParams, list, rc)
    }

    /**
     * this method is used to upload the profile document to server
     * @param isLoc the loc status
     * @param item list of resource object
     * @param dashBoardDocData the dashboard pass obj
     * @return livedata response object
     */
    fun uploadDocument(
            arguments: Bundle,
            isLoc: String,
            item: ArrayList<ChildList>,
            dashBoardDocData: DashBoardDocData,
            progressListener: UploadProgressListener,
            rc: DocEventInterface?
    ): LiveData<UploadResponse> {

        // Stores the chosen children on the shared DashBoardDocData. Later calls that read
        // currentSelectedChildList, such as buildUploadDocList, isDocTypeSelected and
        // fetchOcrDocValidation, then see this selection.
        dashBoardDocData.docMappingList!!.currentSelectedChildList = item
        var versionName = "7.5.0"
        var version = "489"
        if (arguments.containsKey("versionName") && arguments.containsKey("version")) {
            versionName = arguments.getString("versionName")!!
            version = arguments.getString("version")!!
        }

        val nbfcId = if (arguments.containsKey("nbfcId") && !TextUtils.isEmpty(arguments.getString("nbfcId"))) arguments.getString("nbfcId")!! else ""

        val requestParams = HashMap<String, String>()
        requestParams["g_user_id"] = arguments.getString("g_user_id")!!
        requestParams["Authorization"] = arguments.getString("Authorization")!!
        requestParams["productId"] = arguments.getString("productId")!!
        requestParams["nbfcId"] = nbfcId.toString()

        // Argument keys and request keys differ here: firstName is sent under the key frstName.
        requestParams["frstName"] = arguments.getString("firstName")!!
        requestParams["lastName"] = arguments.getString("lastName")!!

        // parentMapId and mobileNumber are required; a null value throws at the !!.
        requestParams["DocumentTypeId"] = dashBoardDocData.parentMapId!!
        requestParams["mobileNumber"] = arguments.getString("mobileNumber")!!
        requestParams["isLoc"] = isLoc.toString()
        requestParams["v"] = versionName
        requestParams["vc"] = version


        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            requestParams["latitude"] = latitude!!
            requestParams["longitude"] = longitude!!
        }

        return repository.uploadDocuments(requestParams, dashBoardDocData, progressListener, rc)
    }

    /**
     * this method is used to resolve the doc type code to update it as the server parameter
     * @param parentId the parent id
     * @param childList the child list
     * @return doc code
     */
    fun resolveDocTypeCode(parentId: String, childList: ArrayList<ChildList>): String {
        // Examines every child, and later matches overwrite earlier ones, so the last matching
        // child decides. For example, parent "19" with children "30" then "23" yields the voter
        // code. An empty list, or one with no match, yields "".
        var docTypeCode = ""
        for (childObject in childList) {
            val childDocId = childObject.chdDocMpgid
            if (childDocId.equals("37", true) && parentId.equals("36", true)) {
                docTypeCode = MismatchType.panDocType()
            } else if (parentId.equals("19", true)) {
                if (childDocId.equals("30", true)) {
                    docTypeCode = MismatchType.aadhaarDocType()
                } else if (childDocId.equals("23", true)) {
                    docTypeCode = MismatchType.voterDocType()
                }
            } else if (parentId.equals(MismatchType.aadhaarParentId(), true) && (productId.equals("39", true) || productId.equals("40", true))) {
                docTypeCode = MismatchType.aadhaarDocType()
            }
        }
        return docTypeCode
    }


    /**
     * this method is used to fetch the ocr details of document and derive and dynamic data
     * @param dashBoardDocData the dashboard data passed object
     * @param arguments the bundle object
     * @return livedata of ocr response
     */
    fun fetchOcrDocValidation(dashBoardDocData: DashBoardDocData, arguments: Bundle, rc: DocEventInterface?): LiveData<OCRSummarized> {

        // When applicationType is present it is read with getInt and turned into text, so 3
        // becomes "3"; when absent the value is "".
        val applicationId = if (arguments.containsKey("applicationType") && arguments.containsKey("applicationType")) "" + arguments.getInt("applicationType") else ""

        // Version name and version code
        var versionName = "7.5.0"
        var version = "489"
        if (arguments.containsKey("versionName") && arguments.containsKey("version")) {
            versionName = arguments.getString("versionName")!!
            version = arguments.getString("version")!!
        }

        // Nbfc ID code
        val nbfcId = if (arguments.containsKey("nbfcId") && !TextUtils.isEmpty(arguments.getString("nbfcId"))) arguments.getString("nbfcId")!! else ""
        val requestBody = HashMap<String, String>()
        requestBody["g_user_id"] = arguments.getString("g_user_id")!!
        requestBody["Authorization"] = arguments.getString("Authorization")!!
        requestBody["productId"] = arguments.getString("productId")!!
        requestBody["nbfcId"] = nbfcId.toString()

        requestBody["v"] = versionName
        requestBody["vc"] = version
        requestBody["applicationType"] = applicationId

        // Can be "" when no rule in resolveDocTypeCode matches; the empty code is still sent.
        requestBody["DocType"] = resolveDocTypeCode(dashBoardDocData.docMappingList?.prntMpId!!, dashBoardDocData.docMappingList?.currentSelectedChildList!!)
        requestBody["nbfcId"] = "" + nbfcId
        // q_g_id is required here, unlike in the list and upload requests.
        requestBody["q_g_id"] = arguments.getString("q_g_id")!!
        requestBody["tag"] = "OcrDocValidate"

        return repository.validateOcrDocument(requestBody, dashBoardDocData, rc)
    }

    /**
     * this method is used to launch the image picker native view for picking the document
     */
    fun launchGalleryPicker(requestCode: Int, fragment: FilePickerCallback) {
        // Opens the system document UI filtered to images, wrapped in a chooser. The result
        // returns to the callback under the given requestCode.
        val type = "image/*"
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = type
        val finalIntent = Intent.createChooser(intent, "Select Picture")
        fragment.launchIntent(finalIntent, requestCode)
    }

    /**
     * this method is used to launch the camera view for capturing the image
     */
    fun launchCamera(requestCode: Int, fragment: FilePickerCallback) {
        // Without camera permission, the callback is asked to request it for this requestCode and
        // nothing is launched.
        if (!PermissionHelper.hasCameraPermission(mApplication)) {
            fragment.onPermissionRequired(PermissionType.CAMERA, requestCode)
            return
        }

        val takePicture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePicture.resolveActivity(mApplication.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = FilePathResolver.createImageFile(mApplication)
            } catch (ex: Exception) {
                // If the output file can't be created, the method opens the gallery picker under
                // code 307 instead and tells the callback that request 302 was cancelled.
                AppLogger.logException(ex)
                launchGalleryPicker(307, fragment)
                fragment.onRequestCancelled(302)
            }

            if (photoFile != null) {
                // The authority, package name plus ".provider", must match a FileProvider declared
                // by the app, or getUriForFile throws IllegalArgumentException.
                val apkURI = FileProvider.getUriForFile(
                    mApplication, mApplication.packageName + ".provider",
                    photoFile
                )

                // The camera writes the full image to this content URI. currentImageUri carries a
                // file: URI for the same path.
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, apkURI)
                takePicture.putExtra("currentImageUri", Uri.parse("file:" + photoFile.absolutePath))
                fragment.launchIntent(takePicture, requestCode)
            }
        }
    }

    /**
     * this method is used to launch the selfie camera view for capturing the image
     */
    fun launchSelfieCamera(fragment: FilePickerCallback) {
        // Uses the selfie request code for the permission request. It then reuses the regular
        // camera flow, and only that code tells the two captures apart.
        if (!PermissionHelper.hasCameraPermission(mApplication)) {
            fragment.onPermissionRequired(PermissionType.CAMERA, SELFIE_REQUEST_CODE)
            return
        }

        launchCamera(SELFIE_REQUEST_CODE, fragment)
    }

    /**
     * this method is used to launch the document picker view (used for both image, pdf, zip)
     */
    fun launchDocumentPicker(requestCode: Int, fragment: FilePickerCallback) {
        // 305 limits the picker to PDF and 306 to zip. Every other code, including 307 and 309,
        // offers images and PDFs through EXTRA_MIME_TYPES.
        var type = "image/*|application/pdf"
        val extraMimeTypes: Array<String>
        when (requestCode) {
            305 -> {
                type = "application/pdf"
                extraMimeTypes = arrayOf("application/pdf")
            }
            306 -> {
                type = "application/zip"
                extraMimeTypes = arrayOf("application/zip")
            }
            307, 309 -> extraMimeTypes = arrayOf("image/*", "application/pdf")
            else -> extraMimeTypes = arrayOf("image/*", "application/pdf")
        }

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = type
        intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes)
        // Limits results to content already on the device. The read flags ask for URI access that
        // can be kept beyond this result.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        val finalIntent = Intent.createChooser(intent, "ChooseFile")
        fragment.launchIntent(finalIntent, requestCode)
    }

    /**
     * this method is used to resolve the code to launch the given picker
     */
    fun launchPickerByCode(selectedCode: Int, fragment: FilePickerCallback) {
        // Codes not listed are ignored. The camera codes do nothing when permission is missing,
        // and don't ask for it here.
        when (selectedCode) {
            301 -> launchGalleryPicker(selectedCode, fragment)
            302 -> if (PermissionHelper.hasCameraPermission(mApplication)) {
                launchCamera(selectedCode, fragment)
            }
            SELFIE_REQUEST_CODE, 308 -> {
                if (PermissionHelper.hasCameraPermission(mApplication)) {
                    launchSelfieCamera(fragment)
                }
            }
            304, 305, 306 -> launchDocumentPicker(selectedCode, fragment)
        }
    }

    /**
     * SELFIE calls launchCamera directly with the selfie code; this matches launchSelfieCamera,
     * which performs the same permission check. Any source not listed, such as DIALOG, opens the
     * general picker with 304.
     */
    fun launchPickerForType(filePick: PickerSource, fragment: FilePickerCallback) {
        when (filePick) {
            PickerSource.GALLERY -> launchGalleryPicker(301, fragment)
            PickerSource.PDF -> launchDocumentPicker(305, fragment)
            PickerSource.ZIP -> launchDocumentPicker(306, fragment)
            PickerSource.CAMERA -> launchCamera(302, fragment)
            PickerSource.SELFIE -> launchCamera(SELFIE_REQUEST_CODE, fragment)
            PickerSource.IMAGE_PDF -> launchDocumentPicker(309, fragment)
            PickerSource.CAMERA_GALLERY_PDF -> launchDocumentPicker(307, fragment)
            else -> launchDocumentPicker(304, fragment)
        }
    }


    fun saveMismatchDocument(ocrResponse:OCRSummarized,arguments: Bundle,
                             isSkip:Boolean,rc: DocEventInterface?):LiveData<SaveDocumentResponse>{
        val requestBody = HashMap<String, String>()
        // Version name and version code
        var versionName = "7.5.0"
        var version = "489"
        if (arguments.containsKey("versionName") && arguments.containsKey("version")) {
            versionName = arguments.getString("versionName")!!
            version = arguments.getString("version")!!
        }

        // Nbfc ID code
        val nbfcId = if (arguments.containsKey("nbfcId") && !TextUtils.isEmpty(arguments.getString("nbfcId"))) arguments.getString("nbfcId")!!
        else ""

        // Application type code
        val applicationId = if (arguments.containsKey("applicationType") && arguments.containsKey("applicationType")) "" + arguments.getInt("applicationType")
        else ""

        requestBody["g_user_id"] = arguments.getString("g_user_id")!!
        requestBody["Authorization"] = arguments.getString("Authorization")!!
        requestBody["productId"] = arguments.getString("productId")!!
        requestBody["q_g_id"] = arguments.getString("q_g_id")!!
        requestBody["nbfcId"] = nbfcId.toString()
        requestBody["v"] = versionName
        requestBody["vc"] = version
        requestBody["applicationType"] = applicationId

        // The match is case-sensitive here, unlike resolveDocType. PAN documents send PanNumber,
        // and panNumber must be non-null.
        if (ocrResponse.docType.equals(MismatchType.panDocType())) {
            requestBody["PanNumber"] = ocrResponse.ocrDocumentData.panNumber!!
        } else {
            if (TextUtils.isEmpty(ocrResponse.ocrDocumentData.name)) {
                // An empty OCR name is sent as the literal text "null".
                requestBody["Name"] = "null"
            } else {
                requestBody["Name"] = ocrResponse.ocrDocumentData.name!!
            }
            // Pincode is added only for pincode or address mismatches, and then it must be
            // non-null.
            if (Integer.valueOf(ocrResponse.mismatchType) == MismatchType.pincodeMismatchType() || ocrResponse.mismatchType == MismatchType.addressMismatchType()) {
                requestBody["Pincode"] = ocrResponse.ocrDocumentData.pincode!!
            }
        }
        if (!TextUtils.isEmpty(ocrResponse.ocrDocumentData.fatherName)) {
            requestBody["FatherName"] = ocrResponse.ocrDocumentData.fatherName!!
        }

        if (!TextUtils.isEmpty(ocrResponse.ocrDocumentData.dob)) {
            requestBody["DOB"] = ocrResponse.ocrDocumentData.dob!!
        }

        requestBody["DocType"] = ocrResponse.docType!!
        requestBody["tag"] = "saveMismatchDocDetail"
        // Skipping sends skip=1 with no eligibility check. Otherwise, a pincode or address
        // mismatch starts runOcrEligibility with this same map before the save, and its return
        // value is not used here.
        if (isSkip) {
            requestBody["skip"] = "1"
        } else {
            requestBody["skip"] = "0"
            val isStatusFail = ocrResponse.mismatchType == MismatchType.pincodeMismatchType() || ocrResponse.mismatchType == MismatchType.addressMismatchType()
            if (isStatusFail) {
                repository.runOcrEligibility(requestBody, ocrResponse, rc)
            }

        }

        return repository.saveMismatchDocument(requestBody, ocrResponse, rc)

    }
}
