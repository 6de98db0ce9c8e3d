/*
 * Maps any input to a new empty BaseResponse and serves as the third source of the dashboard zip
 * in fetchDocumentList.
 */
package unnamed

import com.fenlanix.android.docupload.responseModel.BaseResponse
import org.json.JSONObject
import io.reactivex.functions.Function

class EmptyResponseFunction : Function<JSONObject, BaseResponse> {

    override fun apply(t: JSONObject): BaseResponse {
        return BaseResponse()
    }
}
