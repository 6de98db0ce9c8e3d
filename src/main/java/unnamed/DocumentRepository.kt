/*
 * Loads, uploads and checks a user's documents against a remote API. The network entry points
 * check connectivity first. Offline, all of them except runOcrEligibility set a response with
 * status 500 and a fixed message at once. Online, they wrap a blocking Function (DocFetchFunction,
 * UploadChildFunction, OcrValidateFunction and others) in an Observable on Schedulers.io(), then
 * hand the result to an Observer on the main thread that fills the returned LiveData. Those
 * Functions and Observers call back into this class for headers, response validation, uploadFile
 * and handleError. buildDashboardResponse merges the mapping list and the uploaded list into the
 * dashboard model.
 */
package unnamed


import com.fenlanix.android.R

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.fenlanix.android.docupload.base.BaseException
import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.BaseResponse
import com.fenlanix.android.docupload.responseModel.ChildList
import com.fenlanix.android.docupload.responseModel.DocChildMappingList
import com.fenlanix.android.docupload.responseModel.DocMappingList
import com.fenlanix.android.docupload.responseModel.DocumentListResponse
import com.fenlanix.android.docupload.responseModel.GenericDocResponse
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import com.fenlanix.android.docupload.responseModel.SaveDocumentResponse
import com.fenlanix.android.docupload.responseModel.SubChildList
import com.fenlanix.android.docupload.responseModel.UploadResponse
import com.fenlanix.android.docupload.responseModel.UploadedDocList
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.File
import io.reactivex.Observable
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Function
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * application, docService, getHeaders, validateResponse, validateMultipartResponse and handleError
 * used throughout come from ApiHelper.
 */
class DocumentRepository(application: Application, docService: ApiDetailsService) : ApiHelper(application, docService) {

    /**
     * Starts three requests in parallel and returns the LiveData at once; it is filled later by
     * DocListObserver with the zipped result, or by a handled error.
     */
    fun fetchDocumentList(requestParamsHeader: HashMap<String, String>, docEventInterface: DocEventInterface?): LiveData<DashboardResponse> {

        val responseLiveData = MutableLiveData<DashboardResponse>()

        // Offline, the branch below calls setValue directly, which LiveData allows only on the
        // main thread, so callers must invoke this method from the main thread.
        if (NetworkUtils.isInternetAvailable(application)) {

            // First zip source: a GET for the document mapping, with the product id appended as a
            // query parameter and the headers taken from getHeaders.
            val docListObservable =    Observable.just(JSONObject())
                .map(object : Function<JSONObject, BaseResponse>{
                    override fun apply(jsonObject: JSONObject): BaseResponse {
                        val response = docService.getApiDetails(ApiEndpoints.docMappingUrl() + "?product=" + requestParamsHeader["productId"],
                            getHeaders(requestParamsHeader)
                        ).execute()

                        // When validation fails, an empty BaseResponse is emitted instead of an
                        // error, so buildDashboardResponse takes its error branch.
                        return if (validateResponse(response, true)) {
                            val responseBody: ResponseBody = response.body()!!
                            val responseString = responseBody.string()

                            val response = (ResponseDecryptor.decryptJsonResponse(
                                "DocMapping",
                                responseString,
                                DocumentListResponse::class.java,
                                docEventInterface
                            )) as DocumentListResponse
                            // Status 100 is the only value accepted here. Any other decrypted
                            // status becomes a BaseException carrying the server message, which
                            // fails the whole zip and reaches DocListObserver.onError instead of
                            // onNext.
                            if (response.info?.status == 100) {
                                response
                            } else {
                                val errorMessage = response.info?.message
                                throw BaseException(errorMessage!!)
                            }
                        } else {
                            BaseResponse()
                        }
                    }
                }).subscribeOn(Schedulers.io())

            // Second zip source, which fetches what the user has already uploaded; see
            // DocFetchFunction.
            val fetchDocObservable =  Observable.just(JSONObject())
                .map(DocFetchFunction(requestParamsHeader,docEventInterface,this))
                .subscribeOn(Schedulers.io())

            // Third zip source, which always emits a new empty BaseResponse.
            var ocrObservable =  Observable.just(JSONObject())
            .map(EmptyResponseFunction())
            .subscribeOn(Schedulers.io())
            var dd = this
            // zip waits for exactly one item from each source, since each is a single
            // just(...).map, and then calls the combiner once. An exception in any source, or in
            // the combiner, ends the chain through onError. observeOn moves delivery to the main
            // thread so the observer can call setValue.
            Observable.zip<BaseResponse, BaseResponse, BaseResponse, DashboardResponse>(docListObservable, fetchDocObservable,ocrObservable,
                { docMapping, fetchDoc, o1 ->

                    buildDashboardResponse(dd, docMapping, fetchDoc, o1)

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DocListObserver(responseLiveData, this, docEventInterface))
        } else {
            // The offline response carries status 500 and a user-facing message, and no document
            // data.
            val responseBody = DashboardResponse()
            val errorData = BaseInfo()
            errorData.status = 500
            errorData.message =
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            responseBody.info = errorData
            responseLiveData.setValue(responseBody)
        }

        return responseLiveData
    }

     /**
      * Turns the two server responses into a DashboardResponse: allDocumentsMap keyed by parent
      * mapping id, docKeys in first-seen order, and uploadDocMap of already-uploaded files. Icons,
      * side labels and resource strings are taken through this0. Data is filled only when
      * docMapping is a DocumentListResponse with status 100; otherwise the result keeps the error
      * info, with empty maps.
      */
     fun buildDashboardResponse(
        this0: DocumentRepository,
        docMapping: BaseResponse,
        fetchDoc: BaseResponse,
        o1: Any
    ): DashboardResponse{
        // The default info is 500 with a generic message, and it stays that way unless the mapping
        // succeeded or carried its own info.
        var h1 = DashboardResponse()
        var docErrorData = BaseInfo()
        docErrorData.status = 500
        docErrorData.message =
            "An unknown error occurred. Please try again later"
        h1.info = docErrorData
        var docKeys: ArrayList<String> = ArrayList()
        var allDocumentsMap: HashMap<String, DashBoardDocData> = HashMap()
        var hashMap: HashMap<String, Any> = HashMap()
        allDocumentsMap.clear()
        docKeys.clear()
        val errorData: BaseInfo? = docMapping.info

        // The upload data from fetchDoc is merged only inside this branch, so a failed mapping
        // hides any uploads even if fetchDoc succeeded.
        if (docMapping is DocumentListResponse && errorData != null && errorData.status == 100) {

            val responseDoc = docMapping

            // A missing sub-child list is replaced with an empty one, so the lookup map below just
            // stays empty.
            if (responseDoc.data!!.subChildDocList == null) {
                responseDoc.data!!.subChildDocList = ArrayList<DocChildMappingList>()
            }

            // Indexes sub-child lists by their parent-child mapping id; if an id repeats, the
            // later entry overwrites the earlier one.
            for (mList in responseDoc.data!!.subChildDocList!!) {
                val key = mList.prntChdDocMpgid!!
                val value = mList.subChdMpMstrLst!!
                hashMap[key] = value
            }

            val responseData: ArrayList<DocMappingList>? = responseDoc.data?.docMappingList

            // docMappingList is asserted non-null; if it is null, the combiner throws and RxJava
            // delivers the error to DocListObserver.onError.
            for (mappingList in responseData!!) {

                val docData = DashBoardDocData()
                docData.docMappingList = mappingList
                // Every child gets its icons set and a freshly built subChildList, which replaces
                // any earlier one at the assignment below.
                for (list in docData.docMappingList!!.chdMpMstrLst!!) {

                    this0.setDocIcons(list)
                    var subChildMList: ArrayList<ChildList> = ArrayList()

                    // A child whose id is a key in hashMap is expanded into its sub-children. Each
                    // sub-child adds one entry, plus a second entry named with a " Back" suffix
                    // when subChdDocBackId is non-empty and not "0" (compared ignoring case). For
                    // example, a sub-child "Card" with back id "7" yields "Card" and "Card Back",
                    // and both get the child's name as docName.
                    if (hashMap.containsKey(list.chdDocMpgid)) {

                        val subChildFixedMList =
                            hashMap[list.chdDocMpgid] as ArrayList<SubChildList>

                        for (subChildItem in subChildFixedMList) {

                            var cList = ChildList()
                            cList.chdDocMpgid = subChildItem.subChdDocMpgid
                            cList.chdDocMpgNme = subChildItem.subChdDocMpgNme
                            cList.docName = list.chdDocMpgNme
                            subChildMList.add(cList)

                            if (!(TextUtils.isEmpty(subChildItem.subChdDocBackId)) && !subChildItem.subChdDocBackId.equals(
                                    "0",
                                    true
                                )
                            ) {

                                var cList = ChildList()
                                cList.chdDocMpgid = subChildItem.subChdDocBackId
                                cList.chdDocMpgNme = subChildItem.subChdDocMpgNme + " Back"
                                cList.docName = list.chdDocMpgNme
                                subChildMList.add(cList)
                            }
                        }
                    } else {

                        // A child with no sub-children yields a front entry labelled by
                        // getFrontSideLabel and, when chdDocBackId is non-empty and not "0", a
                        // back entry using its back id. For example, "Bank Statement" with back id
                        // "0" yields the single entry "Upload Statement".
                        val cList = ChildList()
                        cList.chdDocMpgid = list.chdDocMpgid
                        cList.chdDocMpgNme = this0.getFrontSideLabel(list)
                        cList.docName = list.chdDocMpgNme

                        subChildMList.add(cList)

                        if (!(TextUtils.isEmpty(list.chdDocBackId)) && !list.chdDocBackId.equals("0", true)) {

                            var cList = ChildList()
                            cList.chdDocMpgid = list.chdDocBackId
                            cList.chdDocMpgNme = this0.getBackSideLabel(list)
                            cList.docName = list.chdDocMpgNme
                            subChildMList.add(cList)
                        }
                    }

                    list.subChildList = subChildMList
                }

                docData.parentDocName = mappingList.prntDcMpNme
                docData.parentMapId = mappingList.prntMpId
                docData.description = mappingList.prntDesc
                // A fallback description is used only when the server sent none. Five parent ids
                // map to string resources, "324" and "288" share the same one, and any other id
                // gets the fixed text.
                if (TextUtils.isEmpty(docData.description)) {
                    if (docData.parentMapId.equals("36", true)) {
                        docData.description = this0.application.resources.getString(R.string.desc_parent_36)
                    }
                    else if (docData.parentMapId.equals("19", true)) {
                        docData.description = this0.application.resources.getString(R.string.desc_parent_19)
                    }
                    else if (docData.parentMapId.equals("1", true)) {
                        docData.description = this0.application.resources.getString(R.string.desc_parent_1)
                    }

                    else if (docData.parentMapId.equals("50", true)) {
                        docData.description = this0.application.resources.getString(R.string.desc_parent_50)
                    }
                    else if (docData.parentMapId.equals("324", true) || docData.parentMapId
                            .equals("288", true)) {
                        docData.description = this0.application.resources.getString(R.string.desc_parent_324)
                    }
                    else {
                        docData.description = "Need related document"
                    }
                }
                // Only the first mapping seen for a parent id is kept. Later duplicates are
                // dropped, so docKeys has no repeats and keeps server order.
                if (!allDocumentsMap.containsKey(mappingList.prntMpId)) {
                    allDocumentsMap[mappingList.prntMpId!!] = docData
                    docKeys.add(mappingList.prntMpId!!)
                }
            }
            // The map is attached before the upload merge, so it is present, possibly empty,
            // whenever the mapping succeeded.
            var uploadDocMap: HashMap<String, ArrayList<UploadDocInfo>> = HashMap()
            h1.uploadDocMap = uploadDocMap



            // Uploaded data is merged only when fetchDoc decrypted to a GenericDocResponse with
            // status 100. Otherwise the dashboard still succeeds, just without upload information.
            if(fetchDoc is GenericDocResponse && fetchDoc.info != null && fetchDoc.info!!.status == 100){

                var fetchDocData =  fetchDoc
                var uploadDocList : ArrayList<UploadedDocList> = if(fetchDocData.data?.uploadedDocList != null)
                    fetchDocData.data?.uploadedDocList!! else ArrayList<UploadedDocList>()

                for(list in uploadDocList){

                    // Uploaded entries whose parent id is not in the mapping are ignored.
                    if(allDocumentsMap.containsKey(list.prntMpId)) {
                        var dashBoardDocData = allDocumentsMap[list.prntMpId]

                        if (dashBoardDocData != null) {

                            dashBoardDocData.uploadedDoc = list
                            dashBoardDocData.docStatus = list.prntDocStatus

                            // A status text is set only when docStatus is "1" or "2" and at least
                            // one child doc exists. It is built from the first child's name with
                            // every " front" or " back" removed (case-insensitive), followed by "
                            // Uploaded"; for example, "Card Front" becomes "Card Uploaded". An
                            // empty name falls back to the doc_uploaded string.
                            if(!TextUtils.isEmpty(dashBoardDocData.docStatus) && (dashBoardDocData.docStatus == "1" || dashBoardDocData.docStatus == "2")){

                                if(list.chdDocLst != null && list.chdDocLst!!.size > 0){

                                    dashBoardDocData.statusText = list.chdDocLst!![0].chdDocMpgNme
                                    if(TextUtils.isEmpty(dashBoardDocData.statusText)){
                                        dashBoardDocData.statusText = this0.application.resources.getString(R.string.doc_uploaded)
                                    }else{
                                        dashBoardDocData.statusText = dashBoardDocData.statusText!!.replace("\\s(front|back)".toRegex(RegexOption.IGNORE_CASE),"")+" Uploaded"
                                    }
                                }

                            }


                            var uploadList : ArrayList<UploadDocInfo> = ArrayList()

                            // Builds one UploadDocInfo per uploaded child, in the shape later sent
                            // by UploadDocFunction when submitUploadedDocs is called.
                            for(childList in list.chdDocLst ?: ArrayList()){
                                var uploadDocInfo = UploadDocInfo()
                                uploadDocInfo.actualFileName = childList.chdDocActualName
                                uploadDocInfo.documentTypeId = list.prntMpId
                                uploadDocInfo.docChildId = childList.chdDocMpgid
                                // The empty password makes UploadDocFunction leave StmtPassword
                                // out of the request for these entries.
                                uploadDocInfo.stmtPassword = ""

                                // docName is the last path segment of chdDocUrl once the query
                                // string is dropped; for example, "a/b/file.pdf?x=1" gives
                                // "file.pdf". A null chdDocUrl throws here.
                                var temp = childList.chdDocUrl!!
                                val tokens = temp.split("\\?".toRegex(), 0).toTypedArray()
                                val fileName = tokens[0].split("/").toTypedArray()
                                uploadDocInfo.docName = fileName[fileName.size - 1]

                                uploadList.add(uploadDocInfo)
                            }

                            // If the upload list repeats a parent id, the last occurrence wins
                            // both here and in uploadedDoc and docStatus above.
                            uploadDocMap[list.prntMpId!!] = uploadList

                        }
                    }
                }

            }

        } else {
            // The info of a failed mapping response replaces the default when it has one;
            // otherwise the default 500 message stays.
            if (errorData != null) h1.info = errorData
        }

        AppLogger.log("AllApiSuccess", "parsed")
        h1.allDocumentsMap = allDocumentsMap
        h1.docKeys = docKeys
        // On success, h1.info is still the default object from the top, so only its status is
        // switched to 100 and its message text is left as it was.
        if (docMapping is DocumentListResponse && errorData?.status == 100) h1.info!!.status = 100
        return h1
    }

    /**
     * The checks run in order and the first match wins; all of them except the id check need
     * chdDocMpgNme to be non-null. For example, "Bank Passbook" contains "book" before "bank" is
     * tested, so it gets "Upload Front Side" rather than "Upload Statement".
     */
    fun getFrontSideLabel(list: ChildList): String {
        var lblName: String;
        if (list.chdDocMpgid == "51")//selfie
            lblName = "Upload Selfie"
        else if (list.chdDocMpgNme!!.lowercase().contains("salary slip"))//salary slip
            lblName = "Upload Salary Slip"
        else if (list.chdDocMpgNme!!.lowercase().contains("book"))
            lblName = "Upload Front Side"
        else if (list.chdDocMpgNme!!.lowercase().contains("bank"))//bank
            lblName = "Upload Statement"
        else
            lblName = "Upload Front Side"
        return lblName
    }

    /**
     * Mirrors getFrontSideLabel, but tests chdDocBackId for the first case and yields back-side
     * wording. The name checks still use the child's own name.
     */
    fun getBackSideLabel(list: ChildList): String {
        var lblName: String
        if (list.chdDocBackId == "51")//selfie
            lblName = "Upload Selfie"
        else if (list.chdDocMpgNme!!.lowercase().contains("salary slip"))//salary slip
            lblName = "Upload Salary Slip"
        else if (list.chdDocMpgNme!!.lowercase().contains("book"))
            lblName = "Upload Back Side"
        else if (list.chdDocMpgNme!!.lowercase().contains("bank"))//bank
            lblName = "Upload Statement"
        else
            lblName = "Upload Back Side"
        return lblName
    }

    /**
     * Picks an icon pair from keywords in the child name, in the order written, with the first hit
     * winning and a generic document icon as the last resort. The contains checks match anywhere
     * in the name, but the matches checks need the whole name to fit the pattern. So "Gas Bill"
     * gets the gas icons while "Gas Bill Copy" falls through to the default, and "Bank Passbook"
     * matches neither a bank nor a passbook check and also ends at the default. A null name
     * throws.
     */
    fun setDocIcons(list: ChildList) {

        if (list.chdDocMpgNme!!.contains("aadhaar", ignoreCase = true) ||
            list.chdDocMpgNme!!.contains(
                "aadhar",
                ignoreCase = true
            )
        ) {
            list.iconActive = R.drawable.ic_aadhaar_active
            list.iconInActive = R.drawable.ic_aadhaar_inactive
        } else if (list.chdDocMpgNme!!.contains("accommodation letter", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_letter_active
            list.iconInActive = R.drawable.ic_letter_inactive
        }  else if (list.chdDocMpgNme!!.contains("allotment letter", ignoreCase = true)   ) {
            list.iconActive = R.drawable.ic_letter_active
            list.iconInActive = R.drawable.ic_letter_inactive
        } else if (list.chdDocMpgNme!!.contains("bank statement", ignoreCase = true) || list.chdDocMpgNme!!.contains(
                "bank st",
                ignoreCase = true
            )
        ) {
            list.iconActive = R.drawable.ic_bank_statement_active
            list.iconInActive = R.drawable.ic_bank_statement_inactive
        } else if (list.chdDocMpgNme!!.matches(Regex(".*(center|state).*govt",RegexOption.IGNORE_CASE))) {
            list.iconActive = R.drawable.ic_govt_id_active
            list.iconInActive = R.drawable.ic_govt_id_inactive
        } else if (list.chdDocMpgNme!!.contains("corporation tax", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_corporation_tax_active
            list.iconInActive = R.drawable.ic_corporation_tax_inactive
        } else if (list.chdDocMpgNme!!.contains("driving license", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_driving_license_active
            list.iconInActive = R.drawable.ic_driving_license_inactive
        } else if (list.chdDocMpgNme!!.contains("electricity bill", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_electricity_bill_active
            list.iconInActive = R.drawable.ic_electricity_bill_inactive
        } else if (list.chdDocMpgNme!!.contains("fixed line phone", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_fixed_line_phone_active
            list.iconInActive = R.drawable.ic_fixed_line_phone_inactive
        }  else if (list.chdDocMpgNme!!.contains("form 16", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_form16_active
            list.iconInActive = R.drawable.ic_form16_inactive
        } else if (list.chdDocMpgNme!!.contains("4 wheeler", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_four_wheeler_active
            list.iconInActive = R.drawable.ic_four_wheeler_inactive
        } else if (list.chdDocMpgNme!!.matches(Regex("gas\\s(connection|bill)", RegexOption.IGNORE_CASE))) {
            list.iconActive = R.drawable.ic_gas_bill_active
            list.iconInActive = R.drawable.ic_gas_bill_inactive
        } else if (list.chdDocMpgNme!!.contains("hr letter", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_hr_letter_active
            list.iconInActive = R.drawable.ic_hr_letter_inactive
        } else if (list.chdDocMpgNme!!.contains("it return", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_it_return_active
            list.iconInActive = R.drawable.ic_it_return_inactive
        } else if (list.chdDocMpgNme!!.contains("life insurance", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_life_insurance_active
            list.iconInActive = R.drawable.ic_life_insurance_inactive
        }
        else if (list.chdDocMpgNme!!.contains("nrega job", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_nrega_job_active
            list.iconInActive = R.drawable.ic_nrega_job_inactive
        }

        else if (list.chdDocMpgNme!!.contains("pan card", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_pan_card_active
            list.iconInActive = R.drawable.ic_pan_card_inactive
        } else if (list.chdDocMpgNme!!.matches(Regex("pass\\s?book", RegexOption.IGNORE_CASE))) {
            list.iconActive = R.drawable.ic_passbook_active
            list.iconInActive = R.drawable.ic_passbook_inactive
        } else if (list.chdDocMpgNme!!.contains("passport", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_passport_active
            list.iconInActive = R.drawable.ic_passport_inactive
        } else if (list.chdDocMpgNme!!.contains("postpaid mobile phone", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_postpaid_bill_active
            list.iconInActive = R.drawable.ic_postpaid_bill_inactive
        } else if (list.chdDocMpgNme!!.matches(Regex(".*(property|municipal).* tax", RegexOption.IGNORE_CASE))) {
            list.iconActive = R.drawable.ic_property_tax_active
            list.iconInActive = R.drawable.ic_property_tax_inactive
        }  else if (list.chdDocMpgNme!!.contains("rent agreement", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_rent_agreement_active
            list.iconInActive = R.drawable.ic_rent_agreement_inactive
        } else if (list.chdDocMpgNme!!.contains("salary slip", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_salary_slip_active
            list.iconInActive = R.drawable.ic_salary_slip_inactive
        } else if (list.chdDocMpgNme!!.contains("selfie", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_selfie_active
            list.iconInActive = R.drawable.ic_selfie_inactive
        } else if (list.chdDocMpgNme!!.contains("photograph", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_selfie_active
            list.iconInActive = R.drawable.ic_selfie_inactive
        }  else if (list.chdDocMpgNme!!.contains("society maintenance", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_society_maintenance_active
            list.iconInActive = R.drawable.ic_society_maintenance_inactive
        } else if (list.chdDocMpgNme!!.contains("voter id", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_voter_id_active
            list.iconInActive = R.drawable.ic_voter_id_inactive
        } else if (list.chdDocMpgNme!!.contains("water bill", ignoreCase = true)) {
            list.iconActive = R.drawable.ic_water_bill_active
            list.iconInActive = R.drawable.ic_water_bill_inactive
        } else if (list.chdDocMpgNme!!.matches(Regex(".*(wifi|broadband).*bill", RegexOption.IGNORE_CASE))) {
            list.iconActive = R.drawable.ic_broadband_bill_active
            list.iconInActive = R.drawable.ic_broadband_bill_inactive
        } else {
            list.iconActive = R.drawable.ic_document_active
            list.iconInActive = R.drawable.ic_document_inactive
        }
    }

    /**
     * Uploads every currently selected child file of one document through UploadChildFunction; the
     * result, or a handled error, arrives in the returned LiveData through UploadObserver.
     */
    fun uploadDocuments(requestMap: HashMap<String, String>,
                            dashBoardDocData: DashBoardDocData,
                            progressListener: UploadProgressListener,
                            rc: DocEventInterface?):LiveData<UploadResponse>
        {

            val responseLiveData = MutableLiveData<UploadResponse>()

            if (NetworkUtils.isInternetAvailable(application)) {

                Observable.just(requestMap)
                    .map(UploadChildFunction(dashBoardDocData,this, progressListener,rc))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadObserver(responseLiveData,this,rc,dashBoardDocData))

            } else {
                // dashBoardDocData is attached even offline, so the observer can tell which
                // document the failure belongs to.
                val responseBody = UploadResponse()
                val errorData = BaseInfo()
                errorData.status = 500
                errorData.message =
                    "You seem to have lost internet connectivity. Please check your internet connection and try again"
                responseBody.info = errorData
                responseBody.dashBoardDocData = dashBoardDocData
                responseLiveData.setValue(responseBody)
            }

            return responseLiveData

        }

    /**
     * Sends one file as a multipart form, synchronously, and wraps the raw OkHttp response as a
     * Retrofit Response for validateMultipartResponse. Any exception is logged and null is
     * returned; UploadChildFunction then asserts the result is non-null, so the failure surfaces
     * in UploadObserver.onError.
     */
    fun uploadFile(reqPar: HashMap<String, String>,
                        DocumentChildId: String,
                        actualFile: File, totalCount: Int, currentFileCount: Int,
                        callBack: UploadProgressListener
                        ) : MultipartCallResult? {

        var um : MultipartCallResult ?= null

            try {
                val mapiUrl = ApiEndpoints.uploadDocUrl()

                val uploadRequest = MultipartRequest(
                    mapiUrl, "UTF-8",
                    application,reqPar
                )
                uploadRequest.addFormField("DocChildId", DocumentChildId)
                uploadRequest.addFormField("g_user_id", reqPar["g_user_id"])
                uploadRequest.addFormField("userDevice", "3")
                uploadRequest.addFormField("product", reqPar["productId"])
                uploadRequest.addFormField("ipAddress", NetworkUtils.getIpAddress())

                // Location fields are sent only when both latitude and longitude keys are present.
                if(reqPar.containsKey("latitude") && reqPar.containsKey("longitude")){
                    uploadRequest.addFormField("latitude",  reqPar["latitude"])
                    uploadRequest.addFormField("longitude",  reqPar["longitude"])
                }

                uploadRequest.addFormField("frstName",  reqPar["frstName"])
                uploadRequest.addFormField("lastName",  reqPar["lastName"])
                uploadRequest.addFormField("mobileNumber",  reqPar["mobileNumber"])
                uploadRequest.addFormField("DocumentTypeId",  reqPar["DocumentTypeId"])
                uploadRequest.addFormField("v",  reqPar["v"])
                uploadRequest.addFormField("vc",  reqPar["vc"])
                uploadRequest.addFormField("isLoc",  reqPar["isLoc"])
                // The progress callback is told the file's position and the total count, so
                // reported progress covers all files of the batch rather than just this one.
                uploadRequest.addFilePart(
                        "li_document", actualFile, UploadProgressCallback(totalCount, currentFileCount, callBack, reqPar)
                    )

                val raw = uploadRequest.execute()
                // Retrofit's error response needs a non-null body, so a missing body is replaced
                // with an empty one that has no media type.
                um = if (raw.isSuccessful) retrofit2.Response.success(raw.body, raw)
                else retrofit2.Response.error(raw.body ?: okhttp3.ResponseBody.Companion.create(null, ""), raw)

            } catch (exception: Exception) {
                AppLogger.logException(exception)
            }

        return um;

    }


    /**
     * Submits the list of uploaded files through UploadDocFunction and publishes the decrypted
     * server reply, or a handled error, through SubmitUploadedObserver.
     */
    fun submitUploadedDocs(reqHashMap: HashMap<String, String>,
                           uploadedDocInfoList: ArrayList<UploadDocInfo>,
                           rc: DocEventInterface?
    ): LiveData<BaseResponse> {

        val responseLiveData = MutableLiveData<BaseResponse>()

        if (NetworkUtils.isInternetAvailable(application)) {

            Observable.just(uploadedDocInfoList)
                .map(UploadDocFunction(reqHashMap, this, rc))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubmitUploadedObserver(responseLiveData, this, rc))
        } else {
            val responseBody = BaseResponse()
            val errorData = BaseInfo()
            errorData.status = 500
            errorData.message =
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            responseBody.info = errorData
            responseLiveData.setValue(responseBody)
        }

        return responseLiveData
    }


    /**
     * Reports the user's confirmed values for an OCR result and does not return anything.
     * Successful replies are dropped in onNext, errors are only passed to handleError, and nothing
     * happens at all when offline.
     */
    fun runOcrEligibility(requestParams: HashMap<String, String>, ocrResponse: OCRSummarized, docEventInterface: DocEventInterface?) {

        if (NetworkUtils.isInternetAvailable(application)) {

            Observable.just(requestParams)
                .map(OcrEligibilityFunction(ocrResponse,this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse> {
                    override fun onSubscribe(vb: Disposable) {
                    }

                    override fun onNext(t: BaseResponse) {
                    }

                    override fun onError(e: Throwable) {
                        handleError("DocListScreen","ocr/EligRun",e,docEventInterface)
                    }

                    override fun onComplete() {
                    }
                })
        }

    }

    /**
     * Sends the user's choice for an OCR mismatch through SaveMismatchFunction. Every reply,
     * including the offline one, carries the same ocrSummarized, so the screen keeps its OCR
     * context.
     */
    fun saveMismatchDocument(
        requestParams: HashMap<String, String>,
        ocrSummarized: OCRSummarized,
        rc: DocEventInterface?
    ): LiveData<SaveDocumentResponse> {

        val responseLiveData = MutableLiveData<SaveDocumentResponse>()

        if (NetworkUtils.isInternetAvailable(application)) {

            Observable.just(requestParams)
                .map(SaveMismatchFunction(ocrSummarized,this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveMismatchObserver(responseLiveData,this,rc,ocrSummarized))
        } else {
            val responseBody = SaveDocumentResponse()
            responseBody.ocrSummarized = ocrSummarized
            val errorData = BaseInfo()
            errorData.status = 500
            errorData.message =
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            responseBody.info = errorData

            responseLiveData.setValue(responseBody)
        }

        return responseLiveData
    }

    /**
     * Asks the server to OCR the files just uploaded for this document and publishes the
     * summarized verdict built by OcrValidateFunction, or a handled error.
     */
    fun validateOcrDocument(
        requestParams: HashMap<String, String>,
        dashBoardDocData: DashBoardDocData,
        rc: DocEventInterface?
    ): LiveData<OCRSummarized> {
        val responseLiveData = MutableLiveData<OCRSummarized>()

        if (NetworkUtils.isInternetAvailable(application)) {

            Observable.just(requestParams)
                .map(OcrValidateFunction(dashBoardDocData, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OcrValidateObserver(responseLiveData,this,rc))

        } else {
            val responseBody = OCRSummarized()
            val errorData = BaseInfo()
            errorData.status = 500
            errorData.message =
                "You seem to have lost internet connectivity. Please check your internet connection and try again"
            responseBody.info = errorData
            responseLiveData.setValue(responseBody)
        }

        return responseLiveData
    }
}
