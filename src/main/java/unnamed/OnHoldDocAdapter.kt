package unnamed

import com.fenlanix.android.plStepper.responseModel.PickupDocListModel

/**
 * The documents of a pickup on hold, in the same rows as the confirmed pickup's.
 */
class OnHoldDocAdapter(docList: ArrayList<PickupDocListModel>) : DocAdapter(docList)
