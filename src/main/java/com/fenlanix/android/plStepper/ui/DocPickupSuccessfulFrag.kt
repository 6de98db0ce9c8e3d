/*
 * Confirms a document pickup from a DocPickupResponse, which the caller must hand in through
 * setDocPickupResponse before the view is created. initialization lists the documents with a
 * non-empty, non-zero value and shows the date, time slot and address. Tapping finish calls
 * submitPickup, which rebuilds a request from the same stored response and posts it through
 * PqDocPickupConfirmViewModel. Status 100 completes the form through the activity and 401 shows
 * the auth failure. Any other status opens a two-button dialog whose handler either reports the
 * failure or calls submitPickup again.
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
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.plStepper.responseModel.DocPickupResponse
import com.fenlanix.android.plStepper.responseModel.PickupDocListModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.DocAdapter
import dagger.android.HasAndroidInjector
import androidx.lifecycle.Observer
import unnamed.PqDocPickupConfirmViewModel
import unnamed.PrefsUtil
import unnamed.ViewModelFactory

class DocPickupSuccessfulFrag : BaseFragment(), HasAndroidInjector {
    @Inject
    lateinit var viewModelProvidersFactory:ViewModelFactory
    lateinit var pqDocPickupConfirmViewModel:PqDocPickupConfirmViewModel
    lateinit var docAdapter:DocAdapter
    lateinit var recyclerView:RecyclerView
     lateinit var tvDate:TvOpenSansSemiBold
     lateinit var tvTime:TvOpenSansSemiBold
     lateinit var tvAddress:TvOpenSansSemiBold
     lateinit var tvFinish:TvOpenSansSemiBold
    /**
     * Reading this lateinit field before setDocPickupResponse throws
     * UninitializedPropertyAccessException, and initialization is the first place that reads it.
     */
    private lateinit var docPickupResponse: DocPickupResponse
    /**
     * This field is reassigned on every submit, while each observer dismisses the local progress
     * bar captured for its own call.
     */
    private lateinit var fenlaNixProgressBar:FenlaNixProgressBarV2
    @Inject
    lateinit var prefsUtil:PrefsUtil
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any?>
    /**
     * The list is kept across view creations and cleared at the start of initialization, so
     * rebuilding the view does not duplicate rows.
     */
    val pickupDocList= ArrayList<PickupDocListModel>()
    override fun androidInjector(): AndroidInjector<Any?> {
        return this.dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "DocPickupSuccessfulFrag"
    }

    override fun initialization(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        tvDate = view.findViewById(R.id.tvDate)
        tvFinish = view.findViewById(R.id.tvFinish)
        tvTime = view.findViewById(R.id.tvTime)
        tvAddress = view.findViewById(R.id.tvAddress)
        pickupDocList.clear()
        // Only documents with a non-empty, non-zero value are listed
        for (docList in docPickupResponse.data!!.pickupDocList!!) {
            if(!TextUtils.isEmpty(docList.value) && !docList.value.equals("0", true))
            pickupDocList.add(docList)
        }
        docAdapter= DocAdapter(pickupDocList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = docAdapter
        tvDate.text = docPickupResponse.data!!.pickupDate
        tvTime.text = docPickupResponse.data!!.pickupTimeSlot
        tvAddress.text = docPickupResponse.data!!.address
        tvFinish.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only tvFinish has this fragment as its listener, so any click here submits the pickup.
        submitPickup()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.doc_pickup_successful_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pqDocPickupConfirmViewModel= ViewModelProvider(this,viewModelProvidersFactory).get(PqDocPickupConfirmViewModel::class.java)
        initialization(view)
    }

    /**
     * This method is public so the dialog handler can retry. requireArguments throws
     * IllegalStateException if the fragment has no arguments.
     */
    fun submitPickup() {
        val progressBar= FenlaNixProgressBarV2(activity,false)
        fenlaNixProgressBar= progressBar
        progressBar.show()
        val pickupDocDetails= HashMap<String,Any?>()
        pickupDocDetails[ApiKeys.NBFC_ID] = requireArguments().getString("nbfcID")
        pickupDocDetails[ApiKeys.PARAMS_QGID] = requireArguments().getString("qgId")
        // Every document in the stored response is sent, including those hidden from the list,
        // each as a map with Value and DocType keys. Example: values "1" and "0" give [{Value=1,
        // DocType=…}, {Value=0, DocType=…}].
        val ary=ArrayList<HashMap<String, Any?>>()
        for (docList in docPickupResponse.data!!.pickupDocList!!)
        {
            val hMap=HashMap<String,Any?>()
            hMap["Value"] = docList.value
            hMap["DocType"] = docList.docType
            ary.add(hMap)
        }
        pickupDocDetails["pickupDocList"] = ary
        pickupDocDetails["addressType"] = docPickupResponse.data!!.addressType
        pickupDocDetails["address"] = docPickupResponse.data!!.address
        pickupDocDetails["pickupDate"] = docPickupResponse.data!!.pickupDate
        pickupDocDetails["pickupTimeSlot"] = docPickupResponse.data!!.pickupTimeSlot

        // Each call registers a new observer, with the fragment itself as lifecycle owner. The
        // lambda parameter shadows the stored field, so the branches read the submit result, not
        // the pickup being shown.
        pqDocPickupConfirmViewModel.hitApi(pickupDocDetails).observe(this, Observer<DocPickupResponse> { docPickupResponse->
            progressBar.dismiss()
            when(docPickupResponse.info.status)
            {
                401->{
                    AppUtils.showAuthFailure(activity,docPickupResponse.info.message)
                }
                // Because of the `!!`, a fragment with no activity throws here, unlike the safe
                // calls in the dialog handlers.
                100->{
                    (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(61,"Success",null)
                }
                else->{
                    // The handler receives the failed submit response, and that response is what
                    // it passes on when the failure is reported.
                    AlertDialogHelper.showTwoButtonDialog(context,"Alert",docPickupResponse.info.message,"Close","Re-try",SuccessfulDialogResultHandler(this,docPickupResponse))
                }
            }
            })
    }
    /**
     * Call this before the view is created, because initialization reads the response and
     * submitPickup reads it again on each attempt.
     */
    fun setDocPickupResponse(docPickupResponse: DocPickupResponse) {
        this.docPickupResponse = docPickupResponse
    }
}
