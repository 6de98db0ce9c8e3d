/*
 * Builds a credit report summary widget: it inflates its layout into the given parent, picks a
 * bureau source from the session, loads a credit report for that source off the main thread and
 * shows one row per summary metric in a RecyclerView. Construction calls getView, which inflates
 * the layout, resolves the source, starts fetchData and then binds the views in initialization.
 * The load result comes back on the main thread and goes to setRv. Each get...Summary method turns
 * one part of the report into a model holding a metric key, label, display text and an evaluation
 * from CrEvaluationLogic.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Adapters.SummaryReconstAdapter
import com.fenlanix.android.HomeRevamp.Model.SummaryReconstAdapterModel
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.NewCR.DataClass.CRDataBase
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.model.login.CreditReportBureauDetails
import java.text.DecimalFormat
import java.util.Arrays
import kotlin.math.abs
import unnamed.AppUtils
import unnamed.BaseApiFragment
import unnamed.CreditReportLoader
import io.reactivex.disposables.Disposable
import unnamed.Logger3
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers
import unnamed.UserSessionManager

class ReconstSummaryWidget(parent: ViewGroup, private val act: Activity, orderArray: ArrayList<String>? = null, private val userLanding: String,itemClickListener: SummaryItemClickListener) : BaseApiFragment() {

    private var source: String? = null
    private lateinit var rvSummary:RecyclerView
    private lateinit var title: TVInterBold
    /**
     * Metric keys 1 to 5. They are the numbers expected in orderArray, and each is passed on to
     * the row model and to CrEvaluationLogic.
     */
    private val Timely_Payment=1
    private val Active_Accounts=2
    private val Total_Utilisation=3
    private val Oldest_Account=4
    private val Credit_Inquiry=5
    /**
     * A null or empty order becomes an empty list, which makes onNext use the default row order.
     */
    private val orderArray: ArrayList<String> = if(orderArray!=null&&orderArray.size>0)orderArray
                                        else ArrayList()
    private var clickListener:SummaryItemClickListener=itemClickListener

    /**
     * Rows are appended here by onNext, never cleared, so each delivered report adds its rows to
     * what is already there.
     */
    private val uiDataList:ArrayList<SummaryReconstAdapterModel> = ArrayList()

    private lateinit var root: View

    init {
        getView(parent)
    }

    /**
     * s is the numeric bureau source. Because of subscribeOn(io), the map that builds the report
     * runs on an io thread, and the observer runs on the main thread.
     */
    private fun fetchData(s:Int) {

    val w: Observable<Int> = Observable.just(s)

    // Wraps the loader call as a Function1 so it can be given to map. It reads root.context, so
    // root must already be inflated, which getView does before calling fetchData.
    class CrDataLoader : Function1<Int, CRDataBase>{
        override fun invoke(p1: Int): CRDataBase {
            return CreditReportLoader.getInstance().buildCreditReport(root.context, p1);
        }
    }

    val dataLoader = CrDataLoader();

    w.map(dataLoader)
    .observeOn(AndroidSchedulers.mainThread())
    .subscribeOn(Schedulers.io())
    .subscribe(object : Observer<CRDataBase> {
        override fun onSubscribe(d: Disposable) {
        }

        @SuppressLint("ResourceAsColor")
        override fun onNext(t: CRDataBase) {
            // With no user details no rows are added, and setRv then does nothing because the list
            // is empty.
            if(t.crUserDetails != null) {
                val uiDataList: ArrayList<SummaryReconstAdapterModel> = ArrayList()

                // Entries follow the configured order; without one, the default order is used
                if(orderArray.isNotEmpty()) {

                    for(order in orderArray) {

                        // Each entry is trimmed and parsed: " 3" selects Total_Utilisation.
                        // Numbers outside 1 to 5 add no row, a repeated number adds the row twice,
                        // and toInt throws on non-numeric text.
                        val keyWidget = order.trim().toInt()
                        if(keyWidget == Timely_Payment){
                            uiDataList.add(getTimelyPaymentSummary(t))
                        }else if(keyWidget == Active_Accounts){
                            uiDataList.add(getActiveAccountSummary(t))
                        }else if(keyWidget == Total_Utilisation){
                            uiDataList.add(getTotalUtilizationSummary(t))
                        }else if(keyWidget == Oldest_Account){
                            uiDataList.add(getOldestAccountSummary(t))
                        }else if(keyWidget == Credit_Inquiry){
                            uiDataList.add(getCreditEnquirySummary(t))
                        }
                    }
                }else {
                    uiDataList.add(getActiveAccountSummary(t))
                    uiDataList.add(getTimelyPaymentSummary(t))
                    uiDataList.add(getOldestAccountSummary(t))
                    uiDataList.add(getCreditEnquirySummary(t))
                    uiDataList.add(getTotalUtilizationSummary(t))
                }

                val updateDate = t.crScoreBannerData.lastUpdateDate;
                // Stores the report's last update date in the session.
                UserSessionManager.getInstance(activity).lastUpdate = (updateDate)
                this@ReconstSummaryWidget.uiDataList.addAll(uiDataList);
            }
            setRv();
        }

        override fun onError(e: Throwable) {
            // A load failure is only logged, so no rows appear and the title stays hidden.
            Logger3.logError("loadCacheCRData", "" + Arrays.toString(e.stackTrace))
        }

        override fun onComplete() {

        }
    })
    }

    private fun getActiveAccountSummary(t: CRDataBase): SummaryReconstAdapterModel {
        // Total active accounts is the sum of the five list sizes: 1 car, 2 card, 0 home, 1 other
        // and 1 personal gives "5".
        val carActive = t.overallPaymentHistory.allAccountDetails.carActiveAccount.size
        val ccActiveAccount = t.overallPaymentHistory.allAccountDetails.ccActiveAccount.size
        val hlActive = t.overallPaymentHistory.allAccountDetails.hlActiveAccount.size
        val otherActiveAccount = t.overallPaymentHistory.allAccountDetails.otherActiveAccount.size
        val plActiveAccount = t.overallPaymentHistory.allAccountDetails.plActiveAccount.size
        val totalActiveAccount = carActive + ccActiveAccount + hlActive + otherActiveAccount + plActiveAccount

        return SummaryReconstAdapterModel(Active_Accounts,
            "Accounts",
            totalActiveAccount.toString(), CrEvaluationLogic.getEvaluation(Active_Accounts,totalActiveAccount))
    }

    private fun getCreditEnquirySummary(t:CRDataBase): SummaryReconstAdapterModel {
        val last12MonthInquires = t.creditInquiries.last12MonthInquires
        return SummaryReconstAdapterModel(Credit_Inquiry,
            "Enquiries",
            last12MonthInquires.toString(), CrEvaluationLogic.getEvaluation(Credit_Inquiry,last12MonthInquires))
    }

    private fun getOldestAccountSummary(t: CRDataBase): SummaryReconstAdapterModel {
        val maxAgeOfCredit = t.overallPaymentHistory.maxAgeOfCreditMonths
        // For 30 months, years is 2 and months is 6, which gives "2Y 6M". For 24 months it gives
        // "2Y". Either way the evaluation receives the total in months.
        val years = (maxAgeOfCredit/12)
        val months = (maxAgeOfCredit%12)

        return if(months > 0)
            SummaryReconstAdapterModel(Oldest_Account,
                "Credit Age",
                "${years}Y ${months}M", CrEvaluationLogic.getEvaluation(Oldest_Account,(years*12)+months))
        else
            SummaryReconstAdapterModel(Oldest_Account,
                "Credit Age",
                "${years}Y", CrEvaluationLogic.getEvaluation(Oldest_Account,years*12))
    }


    private fun getTimelyPaymentSummary(t: CRDataBase): SummaryReconstAdapterModel {

        val paidOnDelayCount = t.overallPaymentHistory.paidOnDelayCount.toDouble()
        val paidOnTimeCount = t.overallPaymentHistory.paidOnTimeCount.toDouble()
        val df = DecimalFormat("##")
        // On-time share in percent: 45 on time and 5 delayed gives 90.0. With no payments at all
        // the share is 0 rather than a division by zero.
        val values = if ((paidOnDelayCount + paidOnTimeCount) > 0) paidOnTimeCount*100/(paidOnDelayCount+paidOnTimeCount) else 0.0
        // DecimalFormat("##") formats without decimals using its default half-even rounding, so
        // 92.5 becomes "92" before toInt.
        val tps = df.format(values).toInt()

        return SummaryReconstAdapterModel(Timely_Payment,
            "Payments",
            tps.toString(), CrEvaluationLogic.getEvaluation(Timely_Payment,tps))
    }
    private fun getTotalUtilizationSummary(t:CRDataBase): SummaryReconstAdapterModel {

        // Both amounts are made positive first. A zero highest credit yields debts times 100.
        // Otherwise integer division applies: debts 2500 and limit 10000 give 25.
        val creditDebts = abs(t.cardUtilization.creditDebts)
        val highestCredit = abs(t.cardUtilization.highestCredit)

        val total_utilisation =
            if (highestCredit == 0) {

                abs(creditDebts * 100)

            } else abs((creditDebts * 100) / highestCredit)

        return SummaryReconstAdapterModel(Total_Utilisation,
            "Utilisation",
            total_utilisation.toString(), CrEvaluationLogic.getEvaluation(Total_Utilisation,total_utilisation))
    }

    private fun setRv() {
        // The adapter is set only when rows exist. The title stays hidden otherwise.
        if(uiDataList.size>0) {
            rvSummary.adapter =
                SummaryReconstAdapter(root.context, uiDataList, object : SummaryReconstAdapter.EntityClickedListener {
                    override fun clickedEntity(position: Int, provideAction: Bundle?) {
                        // The adapter's optional bundle is forced non-null with !! before being
                        // passed to the listener.
                        clickListener.onClick(position, provideAction!!)
                    }
                })

            // Title is shown shortly after the list has been bound
            Handler(Looper.myLooper()!!).postDelayed(Runnable {
                title.visibility = View.VISIBLE
            }, 1000)
        }
    }

    override fun initialization(view: View?) {
        // The list is found in root while the title is found in the view argument. getView passes
        // root, so both come from the same layout.
        rvSummary=root.findViewById(R.id.rvSummaryEntities)

          // The title starts hidden and is shown only by the delayed post in setRv.
          title=view!!.findViewById<TVInterBold>(R.id.tvSummaryTitle).apply {
              visibility=View.GONE
          }

          // A vertical, non-reversed list.
          val layoutManage = LinearLayoutManager(root.context, LinearLayoutManager.VERTICAL, false)
          rvSummary.layoutManager = layoutManage
    }

    override fun addCustomView(parent: ViewGroup?) {
        // Inflated without a parent and then added to the given parent explicitly.
        root = View.inflate(parent!!.context, R.layout.cr_new_reconst_summary_report,null)
        parent.addView(root);
    }

    override fun getWidgetType(): Int {
        return 0;
    }

    override fun getScreenName(): String {
        return "CR_SUMMARY_WIDGET";
    }

    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        // Use the stored bureau source once the score is consumed, else take it from the first bureau detail
        if(UserSessionManager.getInstance(root.context).creditStatus && UserSessionManager.getInstance(
                root.context
            ).crStatus == 100
        ) {
            source = UserSessionManager.getInstance(root.context).crSource.toString()
        }else{
            if(UserSessionManager.getInstance(root.context).crDetails!=null && !UserSessionManager.getInstance(
                    root.context).crDetails.isEmpty()){
                source = (UserSessionManager.getInstance(root.context).crDetails[0] as CreditReportBureauDetails).source;
                // Writes the chosen source back to the session. toInt throws if the stored source
                // is not numeric.
                UserSessionManager.getInstance(root.context).setCrSource(source!!.toInt())
            }
        }

        // Neither branch may set source, leaving it null before it is parsed for fetchData.
        fetchData(AppUtils.parseIntSafeAlt(source));

        // Views are bound after the load has been subscribed. setRv needs rvSummary and title
        // assigned, and the result is only delivered later through the main-thread scheduler.
        initialization(root);
        return root;
    }

    /**
     * These getters expose the metric keys so callers can match row keys to metrics.
     */
    fun getActive_Accounts(): Int {
        return Active_Accounts
    }

    fun getCredit_Inquiry(): Int {
        return Credit_Inquiry
    }

    fun getOldest_Account(): Int {
        return Oldest_Account
    }

    fun getTimely_Payment(): Int {
        return Timely_Payment
    }

    fun getTotal_Utilisation(): Int {
        return Total_Utilisation
    }

}
