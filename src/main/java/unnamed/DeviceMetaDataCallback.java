/*
 * Callback that passes its owner to the base class and, when zzc receives a DeviceMetaData, stores
 * it as the result of the request it was built with.
 */
package unnamed;

import com.google.android.gms.auth.api.accounttransfer.DeviceMetaData;

public final class DeviceMetaDataCallback extends AccountTransferCallbacksBase {
    public final DeviceMetaDataRequest request;

    public DeviceMetaDataCallback(DeviceMetaDataRequest request, AccountTransferCallbackOwner owner) {
        super(owner);
        this.request = request;
    }

    @Override
    public final void zzc(DeviceMetaData data) {
        request.resultHolder.setResult(data);
    }
}
