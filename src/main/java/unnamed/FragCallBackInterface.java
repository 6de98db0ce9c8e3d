package unnamed;

import android.os.Bundle;

import com.fenlanix.android.model.BaseResponse;

/**
 * Host of the steps of a journey: a step fragment reports that it is done with the step id,
 * its result text, the response and the data the next step needs.
 */
public interface FragCallBackInterface {
    void onFormComplete(int formId, String result, BaseResponse response, Bundle bundle);
}
