/*
 * Shows the personal loan offer screen: once the view exists it fetches a token, uses it to
 * request loan details, then either puts a lender list page into a swipe-disabled pager or reports
 * completion to the host activity. Both replies return through onRequestSuccess, which picks the
 * next step by response type. A progress bar is shown before the token request and dismissed at
 * each dead end or shortly after the pager is set. binding and prefs must be set, in onCreateView
 * and onViewCreated, before any request method runs.
 */
package com.fenlanix.android.plRevamp.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenlanix.android.creditReport.BaseFragmentSuccessCR
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponse
import com.fenlanix.android.model.creditscoreapplication.plnewhomepage.PersonalLoanDetailsResponseData
import com.fenlanix.android.model.creditscoreapplication.tokennehomepage.TokenResponse
import com.fenlanix.android.plRevamp.PLActivity
import com.fenlanix.android.views.FenlaNixProgressBarV2
import org.json.JSONObject
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import com.fenlanix.android.HomeRevamp.Adapters.PQPagerAdapter
import unnamed.Logger3
import unnamed.NetworkUtils2
import unnamed.PersonalLoanViewBinding
import unnamed.PlConstants
import unnamed.UserSessionManager

class NewPLOfferScreenFragment:BaseFragmentSuccessCR() {

    lateinit var binding: PersonalLoanViewBinding
    private var progressBar: FenlaNixProgressBarV2? = null
    private lateinit var prefs: UserSessionManager
    /**
     * Stays null unless a loan details reply carries at least one entry; setupLenderList branches
     * on it.
     */
    private var loanDetails: ArrayList<PersonalLoanDetailsResponseData>? = null

    /**
     * Dismisses the given fragment's progress bar; does nothing if it was never created.
     */
    fun dismissProgressBar(fragment: NewPLOfferScreenFragment) {
        fragment.progressBar?.dismiss()
    }

    private fun initToolbar() {
        setTitleBar(true)
    }

    /**
     * Builds the pager content from loanDetails: one page when present, otherwise no page after
     * the activity is told the form is complete.
     */
    fun setupLenderList() {
        val tabTitles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()

        // Add loan fragment
        if (loanDetails != null ) {
            tabTitles.add("Personal Loan")
            fragments.add(PLLenderListFragment.newInstance(loanDetails!!))
        }

        // The host activity must implement FragCallBackInterface, or this cast throws. With no
        // loans, completion is reported to the activity.
        if (loanDetails == null)
            (activity as FragCallBackInterface).onFormComplete(PlConstants().getCompletionTag(), "Success", null, null)

        setupViewPager(fragments, tabTitles)

        // Keeps the progress bar up for 1500 ms after the pager is set; the !! throws on a thread
        // without a Looper.
        Handler(Looper.myLooper()!!).postDelayed({
            dismissProgressBar(this)
        }, 1500)
    }
    fun setupViewPager(fragments: ArrayList<Fragment>, tabTitles: ArrayList<String>) {
        val adapter = PQPagerAdapter(childFragmentManager, lifecycle, fragments)
        binding.viewPager.adapter = adapter
        // Swiping is disabled, so the page only changes through code.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.currentItem = 0
    }
    override fun getScreenName(): String {
        return "FRAG_PERSONAL_LOAN_MAIN_CONTAINER"
    }
    /**
     * Both casts throw if the view's context is not a PLActivity.
     */
    fun setTitleBar(showBack: Boolean) {
        (binding.root.context as PLActivity).setTitleSubtitle("Personal Loan", null, showBack)
        (binding.root.context as PLActivity).changeSFProgress(false, false)
    }
    fun hitApiPL(authToken:String){
        val jsonObject= JSONObject()
        try{
            jsonObject.put(ApiConstants.KEY_USER_GID,prefs.userGid)
            jsonObject.put(ApiConstants.KEY_APP_VERSION,"7.5.0")
            jsonObject.put(ApiConstants.KEY_VERSION_CODE,489)
            jsonObject.put(ApiConstants.KEY_REQUEST_SOURCE,"3")
            jsonObject.put(ApiConstants.KEY_REFERRER,"")
            jsonObject.put("D","A")
            jsonObject.put(ApiConstants.KEY_MOBILE,UserSessionManager.getPrefs(activity).userMobile)
            // The credit score is sent only when the stored value is not empty.
            if(prefs.creditScore!="") jsonObject.put(ApiConstants.KEY_CREDIT_SCORE,prefs.creditScore)
        }
        catch(e:Exception){
            Logger3.logException(e)
        }
        // Without a network no request is made and no reply arrives, so only the progress bar is
        // dismissed and the screen stays unfilled.
        if(NetworkUtils2.isNetworkAvailable(binding.root.context)){
            hitApiRequestMicroService(screenName,jsonObject, authToken, ApiConstants.URL_PL_DETAILS, PersonalLoanDetailsResponse::class.java,false)
        } else {
            progressBar?.dismiss()
        }
    }
    fun hitJwtToken(){
        progressBar?.show()
        val jsonObject= JSONObject()
        try{
            jsonObject.put("GUserId",UserSessionManager.getPrefs(activity).userGid)
        }
        catch(e:Exception){
            Logger3.logException(e)
        }
        // Same dead end as in hitApiPL: no token request, no reply, and the progress bar shown
        // above is dismissed.
        if(NetworkUtils2.isNetworkAvailable(binding.root.context)){
            hitApiRequestNoEncrypt(screenName,jsonObject,
                ApiConstants.URL_JWT_TOKEN, TokenResponse::class.java,false)
        } else {
            progressBar?.dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PersonalLoanViewBinding.inflate(layoutInflater, container, false)
        progressBar = FenlaNixProgressBarV2(binding.root.context, false)
        return binding.root
    }

    override fun onRequestSuccess(response:BaseResponse?) {
        if(response is TokenResponse){
            // Without a token the chain stops here with the progress bar dismissed.
            if (response.data!=null && response.data.authToken!=null) {
                val authToken=response.data.authToken!!
                hitApiPL(authToken)
            } else {
                progressBar?.dismiss()
            }
        }
        else if(response is PersonalLoanDetailsResponse){
            // A null or empty list leaves loanDetails as it was, so on the first reply
            // setupLenderList reports completion instead of adding a page.
            if(response.data!=null && response.data.size>0){
                loanDetails=response.data
            }
            setupLenderList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // prefs is set before hitJwtToken because hitApiPL reads it when the token reply arrives.
        prefs= UserSessionManager.getPrefs(binding.root.context)
        hitJwtToken()
        initToolbar()
    }
}
