/*
 * Sends the names of the files just uploaded for one document to the OCR validation endpoint and
 * folds the per-file results into one OCRSummarized. That object holds the front and back links
 * and statuses, an overall docStatus, the extracted name, pincode and PAN details, and a
 * mismatchType that SaveMismatchFunction and OcrEligibilityFunction later branch on. The call
 * blocks on the io thread, and validateOcrDocument passes the result to OcrValidateObserver. On
 * any failure short of an exception, the default 500 info stays in place.
 */
package unnamed

import android.text.TextUtils
import com.fenlanix.android.docupload.responseModel.BaseInfo
import com.fenlanix.android.docupload.responseModel.OCRResponse
import com.fenlanix.android.docupload.responseModel.OCRSummarized
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.functions.Function

class OcrValidateFunction(
    private val dashBoardDocData: DashBoardDocData,
    private val repository: DocumentRepository
) : Function<HashMap<String, String>, OCRSummarized> {

    override fun apply(requestParamsHeader: HashMap<String, String>): OCRSummarized {
        // dashBoardDocData is attached before the request, so even an error result identifies the
        // document it belongs to.
        val responseBody = OCRSummarized()
        var errorData = BaseInfo()
        errorData.status = 500
        errorData.message =
             "An unknown error occurred. Please try again later"
        responseBody.info = errorData

        responseBody.dashBoardDocData = dashBoardDocData

        val map = HashMap<String, Any>()
        map["g_user_id"] = requestParamsHeader["g_user_id"]!!
        map["DocType"] = requestParamsHeader["DocType"]!!
        map["q_g_id"] = requestParamsHeader["q_g_id"]!!
        map["productId"] = requestParamsHeader["productId"]!!
        map["nbfcId"] = requestParamsHeader["nbfcId"]!!
        map["applicationType"] = requestParamsHeader["applicationType"]!!
       map["D"] = "A"
        map["v"] = requestParamsHeader["v"]!!
        map["vc"] = "" + requestParamsHeader["vc"]
        map["userDevice"] = "3"

        var fileList =  ArrayList<Any>()
        // There is one entry per selected child, in list order, with docSide equal to its position
        // plus one, so the first file is side 1. fileName is the server file name that
        // UploadChildFunction stored after each upload.
        for(i in dashBoardDocData.docMappingList!!.currentSelectedChildList!!.indices){

            var fileMap = HashMap<String, Any?>()
            fileMap["fileName"] =dashBoardDocData.docMappingList!!.currentSelectedChildList!![i].fileName
            fileMap["docSide"] = i + 1
            fileList.add(fileMap)
        }

        map["fileDetails"] = fileList!!

        val mUrl = ApiEndpoints.ocrValidateUrl()
        AppLogger.log("OCRDocValidate","url:- $mUrl")
        AppLogger.log("OCRDocValidate","request:- $map")
        val response: Response<ResponseBody> =
            repository.docService.postApiDetails(mUrl, map, repository.getHeaders(requestParamsHeader))
                .execute()
        val success = repository.validateResponse(response, true)
        if (success) {
            val responseBody2: ResponseBody
            if (response.body() != null) {
                responseBody2 = response.body()!!
            } else {
                throw IllegalArgumentException("An unknown error occurred. Please try again later")
            }

            val response =
                (ResponseDecryptor.decryptJsonResponse("OCRDocValidate",  responseBody2.string(),OCRResponse::class.java,null)) as OCRResponse

            response.tag = "OCRDocValidate"

            // A non-100 status only copies the server info, so nothing else in the result is
            // filled.
            if(response.info!!.status != 100){
                responseBody.info = response.info
            }else{
                responseBody.info = response.info

                responseBody.docType = response.data!!.docType

                for(i in response.data!!.fileDetails!!){

                    // A file the server marked verified is downgraded to mismatch when it has an
                    // extracted pincode and matchDetails reports that the pincode did not match.
                    if(i.extractedDetails != null &&  !TextUtils.isEmpty(i.extractedDetails!!.pincode)
                        && i.status ==  MismatchType.statusVerified() &&  response.data!!.matchDetails!=null  && !response.data!!.matchDetails!!.pincode){
                        i.status = MismatchType.statusMismatch()
                    }

                    // Only docSide "1" (case-sensitive) fills the front fields. Every other side
                    // fills the back fields, so with more than two files the last one wins there.
                    if(i.docSide.equals("1", ignoreCase = false)){
                        responseBody.docUrlFront = i.fileLink
                        responseBody.docStatusFront = i.status
                    }else{
                        responseBody.docUrlBack = i.fileLink
                        responseBody.docStatusBack = i.status
                    }

                    // Any invalid file replaces the status and message with a 500 and a fixed
                    // prompt to upload a valid document, and later files do not undo this.
                    if(i.status == MismatchType.statusInvalid()){
                        responseBody.info!!.status = 500
                        responseBody.info!!.message = "Uploaded document does not seem to be valid, Please upload a valid document & try again"
                    }

                    // Folds file statuses into one overall status. While it is still verified or 0
                    // it takes the file's status; from mismatch it moves only to rejected or under
                    // review; from under review it moves only to rejected. For example, [verified,
                    // mismatch] gives mismatch, [mismatch, under review] gives under review, and
                    // [under review, mismatch] stays under review.
                    if(responseBody.docStatus == MismatchType.statusVerified() || responseBody.docStatus == 0){
                        responseBody.docStatus =i.status
                    }else{
                        if(responseBody.docStatus == MismatchType.statusMismatch() && (i.status == MismatchType.statusRejected() || i.status == MismatchType.statusUnderReview())){
                            responseBody.docStatus =i.status
                        }else if(responseBody.docStatus == MismatchType.statusUnderReview() && i.status == MismatchType.statusRejected()){
                            responseBody.docStatus =i.status
                        }

                    }

                    if (i.extractedDetails != null) {

                        // Non-empty extracted values from later files overwrite those from earlier
                        // files.
                        if(!TextUtils.isEmpty(i.extractedDetails!!.name)){
                            responseBody.ocrDocumentData.name = i.extractedDetails!!.name
                        }
                        if(!TextUtils.isEmpty(i.extractedDetails!!.pincode)){
                            responseBody.ocrDocumentData.pincode = i.extractedDetails!!.pincode
                        }
                        // identityNumber is kept as the PAN number only when the server docType
                        // equals the PAN doc type, ignoring case.
                        if(!TextUtils.isEmpty(i.extractedDetails!!.identityNumber)){
                            if(response.data!!.docType.equals(MismatchType.panDocType(),true)){
                                responseBody.ocrDocumentData.panNumber = i.extractedDetails!!.identityNumber
                            }

                        }

                        // The extracted type goes to type for side 1 and to type1 for any other
                        // side.
                        if(i.docSide.equals("1", ignoreCase = false)){
                            responseBody.ocrDocumentData.type = i.extractedDetails!!.type
                        }else{
                            responseBody.ocrDocumentData.type1 = i.extractedDetails!!.type
                        }


                        // The first mismatching side sets the type: PAN doc first (unless matchDetails
                        // says its number matches), then pincode if extracted, else name. A side with
                        // neither leaves it 0 for the next side.
                        if(responseBody.mismatchType == 0 &&  i.status==  MismatchType.statusMismatch()){

                            if(response.data!!.docType.equals( MismatchType.panDocType(),true) && response.data!!.matchDetails?.panNumber != true){
                                responseBody.mismatchType = MismatchType.panMismatch()

                                }else if(!TextUtils.isEmpty(i.extractedDetails!!.pincode)){
                                    responseBody.mismatchType =  MismatchType.pincodeMismatch()
                                }else if(!TextUtils.isEmpty(i.extractedDetails!!.name)){
                                    responseBody.mismatchType =  MismatchType.nameMismatch()
                                }

                        }else if(i.status ==  MismatchType.statusMismatch()){

                            // A later mismatching side combines with the type already set: name
                            // plus PAN or name plus pincode become the combined types, and a
                            // pincode or PAN type plus an extracted name also combine. For
                            // example, a side 1 mismatch with a pincode gives pincodeMismatch, and
                            // a side 2 mismatch with a name then gives namePincodeMismatch.
                            if(!TextUtils.isEmpty(i.extractedDetails!!.panNumber) && responseBody.mismatchType == MismatchType.nameMismatch()){
                                responseBody.mismatchType = MismatchType.namePanMismatch()
                            }else if(!TextUtils.isEmpty(i.extractedDetails!!.pincode) && responseBody.mismatchType == MismatchType.nameMismatch()){
                                responseBody.mismatchType =  MismatchType.namePincodeMismatch()
                            }else if(!TextUtils.isEmpty(i.extractedDetails!!.name) && responseBody.mismatchType == MismatchType.pincodeMismatch()){
                                responseBody.mismatchType =  MismatchType.namePincodeMismatch()
                            }else if(!TextUtils.isEmpty(i.extractedDetails!!.name) && responseBody.mismatchType == MismatchType.panMismatch()){
                                responseBody.mismatchType =  MismatchType.namePanMismatch()
                            }
                        }

                        }
                    }

                // savedDetails must be present on a status-100 reply, or this throws and the error
                // reaches OcrValidateObserver.onError.
                responseBody.ocrApplicationData = response.data!!.savedDetails!!
                }
            }

        return responseBody
    }
}
