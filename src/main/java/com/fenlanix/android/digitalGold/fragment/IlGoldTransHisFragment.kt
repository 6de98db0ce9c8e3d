/*
 * Shows a list of gold transactions and lets it be narrowed by status, type and date. onCreateView
 * inflates the view binding and then calls loadHistoryData, which reads the list from the fragment
 * arguments, applies an initial filter taken from the "filterValue" argument, and logs buy and
 * sell counts and totals. applyFilters stores its parameters in fields, filters historyData by
 * status and type, then by date through filterByDate and matchesDateFilter, which read the stored
 * dateFilter field. Every filtering path that reaches the views ends in setupRecyclerView, which
 * attaches a fresh GoldTransactionAdapter and swaps the loader for the list.
 */
package com.fenlanix.android.digitalGold.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.models.ILGTransactionHistoryAPIResponse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.Analytics
import unnamed.GoldTransactionAdapter
import unnamed.IlGoldTransHisBinding
import unnamed.RequestKeyProvider

class IlGoldTransHisFragment : BaseFragment() {
    companion object

    /**
     * Assigned in onCreateView before loadHistoryData runs; any filter method that reaches the
     * views before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: IlGoldTransHisBinding
    /**
     * Unfiltered list; the filter methods here build new lists from it and never remove items from
     * it.
     */
    private var historyData: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>? = null
    /**
     * "OTHERS", compared ignoring case, hides BUY and SELL; any other non-empty value is used as a
     * type filter.
     */
    private var filterValue: String? = null
    //////filter params///////////////

    private var filterStatus: String? = null
    /**
     * Set only by applyFilters; filterByDate reads dateFilter with !!, so it needs applyFilters to
     * have stored a non-null value first.
     */
    private var filterType: String? = null
    private var dateFilter: String? = null
    private var customStartDate: String? = null
    private var customEndDate: String? = null

    private val statusConfirmed = "confirmed"
    private val statusPending = "pending"
    private val statusInProgress = "pending"

    private val typeBuy = "BUY"
    private val typeSell = "SELL"
    private val typeRewards = "Rewards"
    private val typeGift = "GIFT"

    /**
     * Formatting a date with this pattern and parsing it back drops the time of day, so the date
     * comparisons below see midnight values and compareTo returns 0 for the same calendar day.
     */
    private val dateFormatPattern = "dd-MM-yyyy"

    /**
     * Keys for the map that computeAnalytics returns; loadHistoryData reads all four back with !!.
     */
    private val analyticsBuyCount = "ANALYTICS_BUY_COUNT"
    private val analyticsSellCount = "ANALYTICS_SELL_COUNT"
    private val analyticsTotalBuyAmount = "ANALYTICS_TOTAL_BUY_AMT"
    private val analyticsTotalSellAmount = "ANALYTICS_TOTAL_SELL_AMT"

    private val argKeys = RequestKeyProvider()
    override fun getScreenName(): String = "IL_GOLD_TRANSACTION_HISTORY"

    private fun loadHistoryData() {
        // Later arguments overwrite earlier ones: a JSON string under transactionHistoryKey
        // replaces any list read from "historyData".
        arguments?.let { bundle ->

            if (bundle.containsKey("historyData")) {
                // On a failed cast the stack trace is printed and historyData keeps its earlier
                // value.
                try {
                    @Suppress("UNCHECKED_CAST")
                    historyData =
                        bundle.getSerializable("historyData") as ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>?
                } catch (cce: ClassCastException) {
                    cce.printStackTrace()
                }
            }

            if (bundle.containsKey("filterValue")) {
                filterValue = bundle.getString("filterValue")
            }

            if (bundle.containsKey(argKeys.transactionHistoryKey)) {

                historyData = Gson().fromJson(
                    bundle.getString(argKeys.transactionHistoryKey),
                    ILGTransactionHistoryAPIResponse::class.java
                ).data
            }
        }

        // With no filter value the full list is shown without touching the empty view.
        if (filterValue.isNullOrEmpty()) {
            setupRecyclerView(historyData!!)
        } else {

            // Keeps every type other than BUY and SELL, such as Rewards or GIFT.
            if (filterValue.equals("OTHERS", true)) {
                filterOutTypes(typeBuy, typeSell)
            } else {
                // Treated as a type filter with no status or date filter; the type comparison
                // ignores case.
                applyFilters(null, filterValue, null)
            }
        }
        // analytics
        val eventMap = HashMap<String, Any>()
        // Analytics are computed on the full unfiltered list, not on what is displayed; with no
        // list the method returns before logging anything.
        val analyticsMap = computeAnalytics(historyData ?: return)
        // computeAnalytics always stores all four keys, so each of these lookups finds a value.
        eventMap["No_of_buy_transaction"] = analyticsMap[analyticsBuyCount]!!
        eventMap["No_of_sell_transaction"] = analyticsMap[analyticsSellCount]!!
        eventMap["Total_Buy_Amount"] = analyticsMap[analyticsTotalBuyAmount]!!
        eventMap["Total_Sell_Amount"] = analyticsMap[analyticsTotalSellAmount]!!
        Analytics.logEvent("DG_Transaction_History", eventMap)
    }

    /**
     * Called after every filter; builds a new layout manager and adapter each time instead of
     * updating the old adapter.
     */
    private fun setupRecyclerView(list: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>) {
        val layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter =
            GoldTransactionAdapter(binding.root.context, list)

        // Hiding the loader here is the only place it is hidden, so an early return before this
        // call leaves it showing.
        binding.loader.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Keeps transactions whose type equals neither argument, ignoring case; if either argument is
     * null or empty the whole list is shown. A null or empty historyData returns without changing
     * any view.
     */
    fun filterOutTypes(excludeType1: String?, excludeType2: String?) {
        historyData?.let {
            if (it.isNullOrEmpty()) {
                return
            }

            var finalList = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()

            if (excludeType1.isNullOrEmpty() || excludeType2.isNullOrEmpty()) {
                // Uses the historyData list itself rather than a copy.
                finalList = it
            } else {
                finalList.addAll(it.filter { trans ->
                    !trans.type.equals(excludeType1, true) && !trans.type.equals(excludeType2, true)
                })
            }

            if (finalList.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }

            setupRecyclerView(finalList)
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    // Filter by date logic:
    fun filterByDate(
        myList: List<ILGTransactionHistoryAPIResponse.ILGTransApiData>?,
        customStartDate: String?,
        customEndDate: String?
    ): List<ILGTransactionHistoryAPIResponse.ILGTransApiData> {
        // The first ten characters of createdAt are read as yyyy-MM-dd and reformatted as
        // dd-MM-yyyy for matchesDateFilter. A shorter or differently formatted createdAt throws
        // here, and only the last branch of applyFilters catches that. The customStartDate and
        // customEndDate parameters hide the fields of the same name.
        return myList!!.filter {
            val date = SimpleDateFormat("yyyy-MM-dd").parse(it.createdAt?.substring(0, 10))
            val thisDateString = SimpleDateFormat(dateFormatPattern).format(date)
            matchesDateFilter(thisDateString, dateFilter!!, customStartDate, customEndDate)
        }
    }

    // check if given date string matches the filter param
    fun matchesDateFilter(
        thisDateString: String?,
        dateFilter: String,
        customStartDate: String?,
        customEndDate: String?
    ): Boolean {

        // Filter names are compared ignoring case; a name matching none of the five cases falls
        // through and returns false, so every item is excluded.
        val calendar = Calendar.getInstance()
        // today's date
        val todayDateString =
            SimpleDateFormat(dateFormatPattern).format(calendar.time)

        // thisDateString comes from filterByDate already in dd-MM-yyyy, so this parse yields
        // midnight of that day.
        val thisDate = SimpleDateFormat(dateFormatPattern).parse(thisDateString)

        // Today is formatted and parsed back so both sides are midnight and compareTo is 0 only on
        // the same day.
        if (dateFilter.equals(filterToday, true)) {
            val today = SimpleDateFormat(dateFormatPattern).parse(todayDateString)

            if (thisDate.compareTo(today) == 0) {
                return true
            }

        } else if (dateFilter.equals(filterYesterday, true)) {
            // getYesterdayString lets Calendar roll back across month and year ends.
            val yesterdayDateString = getYesterdayString()
            val yesterday =
                SimpleDateFormat(dateFormatPattern).parse(yesterdayDateString)
            if (thisDate.compareTo(yesterday) == 0) {
                return true
            }

        } else if (dateFilter.equals(filterLastWeek, true)) {

            // Covers eight calendar days: today and the seven before it, both ends included.
            if (isInLastWeek(thisDate)) return true

        } else if (dateFilter.equals(filterLastMonth, true)) {

            // Covers the whole previous calendar month, whatever today's day of month is.
            val today = Calendar.getInstance()
            val todaysDate = SimpleDateFormat(dateFormatPattern).parse(
                SimpleDateFormat(dateFormatPattern).format(today.time)
            )

            if (isInLastMonth(thisDate, todaysDate!!)) return true

        } else if (dateFilter.equals(filterCustom, true)) {
            // A custom filter missing either date matches nothing.
            if (!customStartDate.isNullOrEmpty()
                && !customEndDate.isNullOrEmpty()
            ) {
                return isInCustomRange(
                    thisDate,
                    customStartDate,
                    customEndDate
                )
            }
        }

        return false
    }

    /**
     * Both bounds are dd-MM-yyyy strings split on "-": part 2 is the year, part 1 the month and
     * part 0 the day. Fewer than three parts or a non-numeric part throws. Both ends are
     * inclusive; if start is after end only dates equal to one of the bounds match.
     */
    fun isInCustomRange(
        thisDate: Date,
        customStartDate: String,
        customEndDate: String
    ): Boolean {
        //dd-MM-yyyy

        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(dateFormatPattern)

        // custom start date:

        val startDateParts = customStartDate.trim().split("-")
        calendar[Calendar.YEAR] = startDateParts[2].trim().toInt()
        // Calendar months count from zero, so month 3 is stored as 2.
        calendar[Calendar.MONTH] = startDateParts[1].trim().toInt() - 1
        calendar[Calendar.DAY_OF_MONTH] = startDateParts[0].trim().toInt()
        // Calendar.getInstance carries the current time of day; formatting and parsing resets it
        // to midnight, otherwise a transaction on the start day would come before startDate and
        // fail the after() test.
        val startDate = SimpleDateFormat(dateFormatPattern).parse(
            sdf.format(calendar.time)
        )

        // custom end date
        val endDateParts = customEndDate.trim().split("-")
        calendar[Calendar.YEAR] = endDateParts[2].trim().toInt()
        calendar[Calendar.MONTH] = endDateParts[1].trim().toInt() - 1
        calendar[Calendar.DAY_OF_MONTH] = endDateParts[0].trim().toInt()

        val endDate = SimpleDateFormat(dateFormatPattern).parse(
            sdf.format(calendar.time)
        )

        if ((thisDate.after(startDate) && thisDate.before(endDate))
            || thisDate.compareTo(startDate) == 0
            || thisDate.compareTo(endDate) == 0
        ) {
            return true
        }

        return false
    }

    fun isInLastWeek(thisDate: Date): Boolean {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat(dateFormatPattern)
        val todaysDate = sdf.parse(
            SimpleDateFormat(dateFormatPattern).format(calendar.time)
        )
        // Steps back seven days after today's value has been taken from the same calendar.
        calendar.add(Calendar.DATE, -7)
        val lastWeekDate = sdf.parse(
            SimpleDateFormat(dateFormatPattern).format(calendar.time)
        )

        if ((thisDate.after(lastWeekDate) && thisDate.before(todaysDate))
            || thisDate.compareTo(lastWeekDate) == 0
            || thisDate.compareTo(todaysDate) == 0
        ) {
            return true
        }

        return false
    }

    /**
     * Example with today the 15th: one month back gives the 15th of the previous month; adding -15
     * + 1 = -14 days lands on its 1st. Adding one month then gives the 1st of this month, and one
     * day back gives the last day of the previous month. Both ends are inclusive.
     */
    fun isInLastMonth(thisDate: Date, todaysDate: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        // Read after the month step, so when that step clamps a day such as the 31st to a shorter
        // month, the next line still lands on the 1st.
        val currentDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val sdf = SimpleDateFormat(dateFormatPattern)
        calendar.add(Calendar.DAY_OF_MONTH, -currentDayOfMonth + 1)
        val lastMonthStartDate =
            sdf.parse(
                SimpleDateFormat(
                    dateFormatPattern
                ).format(calendar.time)
            )
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val lastMonthEndDate =
            sdf.parse(
                SimpleDateFormat(
                    dateFormatPattern
                ).format(calendar.time)
            )

        if ((thisDate.after(lastMonthStartDate) && thisDate.before(lastMonthEndDate)
                    || thisDate.compareTo(lastMonthStartDate) == 0
                    || thisDate.compareTo(lastMonthEndDate) == 0)
        ) {
            return true
        }

        return false
    }

    fun getYesterdayString(): String {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -1)
        val yesterday = cal.time
        return SimpleDateFormat(dateFormatPattern).format(yesterday)
    }

    /**
     * Counts types "buy" and "sell" ignoring case and sums their totalAmount values. Example: buys
     * of 100 and 50 and one sell of 30 give counts 2.0 and 1.0 and totals 150.0 and 30.0. An empty
     * list gives zero for all four; counts are stored as Double because the map holds only
     * Doubles.
     */
    fun computeAnalytics(list: ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>?): HashMap<String, Double> {
        val map = HashMap<String, Double>()

        val buyTransactionList =
            list!!.filter { d -> d.type.equals("buy", true) }.toList()
        map[analyticsBuyCount] = buyTransactionList.size.toDouble()
        val sellTransactionList =
            list.filter { d -> d.type.equals("sell", true) }.toList()
        map[analyticsSellCount] = sellTransactionList.size.toDouble()

        var totalAmountBuy = 0.0
        var totalAmountSell = 0.0

        for (item in buyTransactionList) {
            totalAmountBuy += item.totalAmount!!.toDouble()
        }
        for (item in sellTransactionList) {
            totalAmountSell += item.totalAmount!!.toDouble()
        }

        map[analyticsTotalBuyAmount] = totalAmountBuy
        map[analyticsTotalSellAmount] = totalAmountSell

        return map
    }

    //////////filter props/////////////////


    private val statusAccepted = "STATUS_ACCEPTED"

    /**
     * Matched ignoring case against dateFilter in matchesDateFilter.
     */
    private val filterToday = "today"
    private val filterYesterday = "yesterday"
    private val filterLastWeek = "lastWeek"
    private val filterLastMonth = "lastMonth"
    private val filterCustom = "custom"

    /**
     * Parameters are stored in fields before filtering because filterByDate reads dateFilter from
     * the field. With both status and type, an item must match both; with one, only that one; the
     * date filter is then applied to that result when dateFilter is non-empty. With neither, only
     * the date filter applies, or the full list is shown. A null or empty historyData returns
     * after the fields are stored, leaving the views as they were.
     */
    fun applyFilters(
        status: String?,
        type: String?,
        dateFilterValue: String?,
        startDate: String? = null,
        endDate: String? = null
    ) {
        this.filterStatus = status
        this.filterType = type
        this.dateFilter = dateFilterValue
        this.customStartDate = startDate
        this.customEndDate = endDate

        historyData?.let {
            if (it.isNullOrEmpty()) {
                return
            }

            var finalList = ArrayList<ILGTransactionHistoryAPIResponse.ILGTransApiData>()
            // first filter by status and type

            if (!filterStatus.isNullOrEmpty() && !filterType.isNullOrEmpty()) {

                // Status and type are both compared ignoring case.
                val helperList =
                    historyData!!.filter { trans ->
                        trans.status.equals(filterStatus, true) && trans.type.equals(filterType, true)
                    }

                finalList.addAll(
                    if (!dateFilter.isNullOrEmpty()) filterByDate(
                        helperList, customStartDate, customEndDate
                    )
                    else helperList
                )

            } else if (!filterStatus.isNullOrEmpty()) {

                val helperList =
                    historyData!!.filter { trans ->
                        trans.status.equals(filterStatus, true)
                    }

                finalList.addAll(
                    if (!dateFilter.isNullOrEmpty()) filterByDate(
                        helperList, customStartDate, customEndDate
                    ) else helperList
                )

            } else if (!filterType.isNullOrEmpty()) {

                val helperList = historyData!!.filter { trans ->
                    trans.type.equals(filterType, true)
                }

                finalList.addAll(
                    if (!dateFilter.isNullOrEmpty()) filterByDate(
                        helperList, customStartDate, customEndDate
                    )
                    else helperList
                )

            }
            // if status and type is null or empty
            else {
                if (!dateFilter.isNullOrEmpty()) {
                    // Only this branch catches date-parsing failures; they are recorded to
                    // Crashlytics and finalList stays empty, so the empty view is shown.
                    try {
                        val helperList =
                            historyData!!
                        finalList.addAll(
                            filterByDate(helperList, customStartDate, customEndDate)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                } else
                    finalList = historyData!!
            }

            // The empty view is toggled independently of the list, which is still attached and
            // made visible even when empty.
            if (finalList.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }

            setupRecyclerView(finalList)
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IlGoldTransHisBinding.inflate(layoutInflater, container, false)
        // Runs after binding is assigned, since every path that shows data goes through
        // setupRecyclerView and the binding.
        loadHistoryData()
        return binding.root
    }

}
