/*
 * Shows a document pickup that is on hold: it requests the pickup using the stepName, nbfcID and
 * qgId arguments, then lists the documents and shows the date, time slot and address.
 * onViewCreated sets the order: it gets the ViewModel, binds the views in initialization, then
 * calls fetchDocPickup, so both exist before any response arrives. The finish button and the error
 * dialog both hand control back to the host activity through onFormComplete.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.plStepper.responseModel.PickupDocListModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiKeys
import unnamed.AppUtils
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.OnHoldDocAdapter
import unnamed.PqDocPickupOnHoldViewModel
import unnamed.PrefsUtil
import unnamed.ViewModelFactory

class DocPickupOnHoldFrag : BaseFragment(), HasAndroidInjector {
    lateinit var recyclerView:RecyclerView
     lateinit var tvDate:TvOpenSansSemiBold
     lateinit var tvTime:TvOpenSansSemiBold
     lateinit var tvAddress:TvOpenSansRegular
     lateinit var tvFinish:TvOpenSansSemiBold
    /**
     * A new progress bar is created on each fetch, and the response observer dismisses it before
     * it checks the status.
     */
    private lateinit var fenlaNixProgressBar:FenlaNixProgressBarV2
    @Inject
    lateinit var dispatchingAndroidInjector:DispatchingAndroidInjector<Any>
    @Inject
    lateinit var prefsUtil:PrefsUtil
    @Inject
    lateinit var viewModelProvidersFactory:ViewModelFactory
    lateinit var pqDocPickupOnHoldViewModel:PqDocPickupOnHoldViewModel
    /**
     * Each `arguments!!` throws if the fragment was created without an arguments bundle.
     */
    fun fetchDocPickup() {
        fenlaNixProgressBar= FenlaNixProgressBarV2(activity,false)
        fenlaNixProgressBar.show()
        val hashMap=HashMap<String,Any?>()
        hashMap["stepName"] = arguments!!.getString("stepName")
        hashMap[ApiKeys.NBFC_ID] = arguments!!.getString("nbfcID")
        hashMap[ApiKeys.PARAMS_QGID] = arguments!!.getString("qgId")

        // Observing with viewLifecycleOwner ties the observer to the view, so no update writes
        // into views that have been destroyed.
        pqDocPickupOnHoldViewModel.hitApi(hashMap).observe(viewLifecycleOwner, Observer<DocPickupResponse> { docPickupResponse->
            fenlaNixProgressBar.dismiss()
            // Status 401 shows the auth-failure message and 100 fills the screen. Any other status
            // shows an OK dialog whose handler reports the failure to the activity.
            when(docPickupResponse.info.status)
            {
                401->{
                    AppUtils.showAuthFailure(activity,docPickupResponse.info.message)
                }
                100->{
                    // Only documents with a non-empty, non-zero value are listed
                    val pickupDocList=ArrayList<PickupDocListModel>()
                    // Both data and pickupDocList are asserted non-null, so a 100 response without
                    // them throws. Example: values "3", "0" and "" give a one-row list holding
                    // only the "3" entry.
                    for (docList in docPickupResponse.data!!.pickupDocList!!)
                    {
                        if(!TextUtils.isEmpty(docList.value) && !docList.value.equals("0",true))
                            pickupDocList.add(docList)
                    }
                    // Each response gets a new adapter rather than an update to an existing one.
                    val onHoldDocAdapter=OnHoldDocAdapter(pickupDocList)
                    recyclerView.adapter=onHoldDocAdapter
                    tvDate.text=docPickupResponse.data?.pickupDate
                    tvTime.text=docPickupResponse.data?.pickupTimeSlot
                    tvAddress.text=docPickupResponse.data?.address
                }
                else->{
                    fenlaNixProgressBar.dismiss()
                    AlertDialogHelper.showOkDialog(context,"Alert",docPickupResponse.info.message,"Ok",OnHoldDialogResultHandler(this,docPickupResponse))
                }
            }
        })
    }
    override fun androidInjector(): AndroidInjector<Any> {
        return this.dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "DocPickupOnHoldFrag"
    }

    override fun initialization(view: View?) {
        recyclerView=view!!.findViewById(R.id.docListRecyclerView)
        tvDate=view.findViewById(R.id.tvDate)
        tvFinish=view.findViewById(R.id.tvFinish)
        tvTime=view.findViewById(R.id.tvTime)
        tvAddress=view.findViewById(R.id.tvAddress)
        recyclerView.layoutManager=LinearLayoutManager(context)
        // Turning off focus and nested scrolling keeps the list from taking focus or scroll
        // gestures on its own.
        recyclerView.isFocusable=false
        recyclerView.isNestedScrollingEnabled=false
        // Only tvFinish uses this fragment as its click listener, so onClick handles only that
        // button.
        tvFinish.setOnClickListener(this)
    }

    /**
     * A host that does not implement FormCompleteListener makes the cast throw ClassCastException.
     * A detached fragment with a null activity does nothing.
     */
    override fun onClick(v: View?) {
        (activity as BaseFragment.FormCompleteListener?)?.onFormComplete(-4, "Success", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the injected fields, including the factory
        // used in onViewCreated, are set before the rest of the lifecycle runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.doc_pickup_onhold, container, false)
    }

    /**
     * Left empty because this screen gets its data from the LiveData observed in fetchDocPickup.
     */
    override fun onRequestSuccess(response: BaseResponse?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is scoped to this fragment and built by the injected factory. It must
        // exist before fetchDocPickup runs.
        pqDocPickupOnHoldViewModel= ViewModelProvider(this,viewModelProvidersFactory).get(PqDocPickupOnHoldViewModel::class.java)
        initialization(view)
        // This runs on every view creation, so a rebuilt view requests the pickup again.
        fetchDocPickup()
    }
}
