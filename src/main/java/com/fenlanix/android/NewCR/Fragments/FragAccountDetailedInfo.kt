/*
 * Shows the details of one account passed in as JSON under the "accounts" argument. onCreateView
 * inflates the binding first and then calls loadAccountDetails, which needs binding.crContainer.
 * That method parses the JSON with Gson and adds a type-specific details view and a payment
 * history view to the container. It finishes the activity when no details could be read.
 */
package com.fenlanix.android.NewCR.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.NewCR.DataClass.AccountDetails
import com.fenlanix.android.base.BaseFragment

import unnamed.CRAccountDetailsView
import unnamed.FragAccountDetailedInfoBinding
import unnamed.GenericAccountDetailsView
import unnamed.PaymentHistoryView

class  FragAccountDetailedInfo : BaseFragment() {
    
    private lateinit var binding: FragAccountDetailedInfoBinding
    private var accountDetails: AccountDetails? = null
    private var paymentHistory: PaymentHistoryView? = null

    override fun getScreenName(): String {
        return "AccountDetailedInfo"
    }

    private fun loadAccountDetails() {
        try {
            // A missing argument or a Gson parse error leaves accountDetails null. The error is
            // recorded to Crashlytics and not rethrown.
            if(arguments!= null && requireArguments().containsKey("accounts")){
                accountDetails=  Gson().fromJson<AccountDetails>(requireArguments().getString("accounts"), AccountDetails::class.java)
           }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        
        if(accountDetails != null){
            // Types "10", "35" and "31" get CRAccountDetailsView; any other value gets
            // GenericAccountDetailsView.
            when (accountDetails!!.account_type) {
                "10", "35", "31" -> {
                    val crView = CRAccountDetailsView(binding.crContainer)
                    crView.bind(accountDetails!!)
                }
                else -> {
                    GenericAccountDetailsView(binding.crContainer, accountDetails!!)
                }
            }
            val paymentHistoryList = accountDetails!!.paymentHistoryList
            paymentHistory = PaymentHistoryView(binding.crContainer, paymentHistoryList, requireActivity())

        }else{
            // Without details, the hosting activity is closed instead of showing an empty screen.
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before loadAccountDetails runs, since that method adds its views
        // to binding.crContainer.
        binding = FragAccountDetailedInfoBinding.inflate(inflater, container, false)
        loadAccountDetails()
        return binding.root
    }
}
