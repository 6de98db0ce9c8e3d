package unnamed

import com.fenlanix.android.docupload.responseModel.BaseResponse
import org.json.JSONObject

/**
 * Always returns a new empty BaseResponse and ignores its input.
 */
class EmptyResponseFunction : bb2<JSONObject, BaseResponse> {

    override fun apply(t: JSONObject): BaseResponse {
        return BaseResponse()
    }
}
