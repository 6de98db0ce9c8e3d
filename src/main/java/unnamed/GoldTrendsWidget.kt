/*
 * Shows a gold-price trend widget: it inflates its layout into the given parent, draws the
 * selected period's prices as a filled line chart, and lets a five-column filter grid switch
 * between one month and five years of history. Price lists come from the shared view model's
 * trendsData LiveData, which is cached in trendsData; refreshChart picks the list for
 * selectedFilter, sorts it oldest first and hands it to renderChart. When needsTrendsRefresh
 * reports true, an auth token is requested first and then used to load every period. The init
 * block's order matters because later steps read binding and goldRate.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.DgTrendsData
import com.fenlanix.android.digitalGold.models.ILGoldTrendsResponse
import com.fenlanix.android.model.creditscoreapplication.TokenResponse
import java.text.DecimalFormat
import java.util.ArrayList
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

// stores the currently selected filter and triggers data updates
// handles token fetching, API calls and chart refresh


class GoldTrendsWidget(

    private val sharedViewModel : GoldDashboardViewModel,

    private val viewLifecycleOwner : LifecycleOwner,

    parentView: ViewGroup,

    priceList: ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>?,

    goldRateValue: Double? = null,

    private val showStats: Boolean = false

) : BaseWidget(), OnChartGestureListener, OnChartValueSelectedListener {

    private val formatter = FormatUtils()

    private val rateFormatter = AmountFormatter()

    private lateinit var chart: LineChart

    private lateinit var binding: WidgetGoldTrendsBinding

    private lateinit var label1: TVInterMedium

    private lateinit var label4: TVInterMedium

    private lateinit var recyclerView : RecyclerView

    private var nestedScrollView : NestedScrollView? = null

    private val month1Filter = TrendPeriod.MONTH1.value

    private val month6Filter = TrendPeriod.MONTH6.value

    private val year1Filter = TrendPeriod.YEAR1.value

    private val year3Filter = TrendPeriod.YEAR3.value

    private val year5Filter = TrendPeriod.YEAR5.value

    /**
     * Starts on the one-month period; it changes only through the filter grid and is also used as
     * the lookup key for the cached lists.
     */
    private var selectedFilter = month1Filter

    private val tokenRequestId = 1

    /**
     * Snapshot taken at construction; observeTrends replaces it with each later value the view
     * model emits.
     */
    private var trendsData: DgTrendsData? = sharedViewModel.trendsData.value

    /**
     * Lazy because binding is not inflated yet when fields are initialised; the drawable is loaded
     * the first time updateLabels needs an arrow.
     */
    private val upArrowDrawable by lazy {

        AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.percentage_grow_up
        )

    }

    private val downArrowDrawable by lazy {

        AppCompatResources.getDrawable(
            binding.root.context,
            R.drawable.percentage_grow_down
        )

    }

    private val filterOptions = arrayListOf(
        month1Filter,
        month6Filter,
        year1Filter,
        year3Filter,
        year5Filter
    )

    private val goldRate: Double

    /**
     * Last list drawn, or the constructor's priceList; kept when a period has no cached data, so
     * the chart then redraws the previous period's prices.
     */
    private var prices: ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>? = null

    init {

        this.parentView = parentView

        // A null priceList leaves prices null, so nothing is drawn until trendsData supplies a
        // list.
        priceList?.let {

            this.prices = it

        }

        parentView.apply {

            // Only a direct NestedScrollView parent is recorded; any other container leaves the
            // field null.
            if (parent is NestedScrollView) {

                this@GoldTrendsWidget.nestedScrollView = parent as NestedScrollView

            }

        }

        // Must run before the goldRate fallback, because setErrorVisible writes through binding.
        addCustomView(parentView)

        // A missing rate hides the rate views and shows the no-rate view, and goldRate becomes 0.0
        // so formatGoldRate still has a number.
        goldRate = goldRateValue ?: run {

            setErrorVisible(true)

            0.0

        }

        // Called after goldRate is assigned, since it formats that value into goldRateText.
        initialization(binding.root)

        // Registered last; if the LiveData already holds a value the observer is called with it
        // and the chart is drawn straight away.
        observeTrends()

    }


    override fun addCustomView(viewGroup: ViewGroup?) {

        binding = WidgetGoldTrendsBinding.inflate(LayoutInflater.from(viewGroup!!.context))

        viewGroup.addView(binding.root)

    }

    override fun initialization(view: View?) {

        binding.goldRateText.text = formatGoldRate(binding.root.context, goldRate)

        chart = binding.goldChart

        chart.setNoDataText("Fetching Gold Prices....")

        label1 = binding.label1

        label4 = binding.label4

        recyclerView = binding.filterRecyclerView

        // Asks the ancestors of parentView not to intercept touch events, so horizontal drags
        // reach the chart rather than the scrolling parent.
        parentView.requestDisallowInterceptTouchEvent(true)

        // The token request runs only when the view model reports that trends need refreshing;
        // otherwise the widget relies on trendsData alone.
        if (hasToken()) {

            fetchAuthToken(tokenRequestId)

        }

        setupRecycler()

    }

    override fun getScreenName(): String {

        return "IL_GOLD_TRENDS_WIDGET_NEW"

    }

    override fun getValue(): String {
        TODO("Not yet implemented")

    }

    override fun isValid(): Boolean {
        TODO("Not yet implemented")

    }

    override fun setViewError(textView: View?, errorMessage: String?) {

        TODO("Not yet implemented")

    }

    override fun unsetViewError(textView: View?) {
        TODO("Not yet implemented")

    }

    private fun configureChart() {

        with(chart.xAxis) {

            setEnabled(false)

        }

        with(chart.axisLeft) {

            // The axis floor is fixed at 2000 and the fill formatter in renderChart fills down to
            // this value, so prices below it would fall outside the shaded area.
            setAxisMinimum(2000f)

            // Only the six-month period shows the left axis labels; every other period hides the
            // axis entirely.
            if (selectedFilter == month6Filter) {
                setEnabled(true)
                setDrawGridLines(false)
            } else {
                setEnabled(false)
            }

        }

        with(chart) {

            // The 70-pixel top offset leaves room above the line for the marker view.
            setViewPortOffsets(0f, 70f, 0f, 0f)

            description.setEnabled(false)

            setTouchEnabled(true)

            setDragEnabled(true)

            setScaleEnabled(false)

            setPinchZoom(false)

            axisRight.setEnabled(false)

            legend.setEnabled(false)

            animateXY(400, 300)

            invalidate()

            val marker = ChartMarkerView(binding.root.context, R.layout.custom_marker_view)

            marker.setChartView(this)

            setMarker(marker)

        }
    }

    /**
     * Each call reconfigures and re-animates the chart, because configureChart depends on the
     * current selectedFilter.
     */
    private fun renderChart(list: ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>) {

      updateLabels(list)

        val entries = ArrayList<Entry>()

        var index = 0f

        list.forEach {

            // Each x value is the entry's position, so points are evenly spaced whatever dates
            // they carry; the response item is attached as entry data for the marker to read.
            entries.add(Entry(index++, it.Price!!.toFloat(), it))

        }

        val gf = LineDataSet(entries, "Desc label temp")

        gf.setHighlightEnabled(true)

        configureChart()

        // After the first render only the entries of the existing data set are replaced and the
        // method returns, so the styling below is applied once, to the first data set.
        if (chart.data != null && (chart.data?.getDataSetCount()
                ?: return) > 0
        ) {

            val set1 = chart.data?.getDataSetByIndex(0) as LineDataSet
            set1.setEntries(entries)

            chart.data?.notifyDataChanged()

            chart.notifyDataSetChanged()

            chart.invalidate()

            chart.animateX(400)

            return

        }

        with(gf) {

            setMode(LineDataSet.Mode.CUBIC_BEZIER)

            setCubicIntensity(0.2f)

            setDrawFilled(true)

            setDrawCircles(false)

            setLineWidth(1.8f)

            setCircleRadius(4f)

            setCircleColor(Color.WHITE)

            setHighLightColor(Color.TRANSPARENT)

            val gradient = AppCompatResources.getDrawable(
                binding.root.context,
                R.drawable.il_gold_graph_gradient
            )

            setColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.ll_F9FFE9
                )
            )

            setFillDrawable(gradient)

            setDrawHorizontalHighlightIndicator(false)

            // Fills the area under the curve down to the left axis minimum of 2000 rather than
            // down to zero.
            setFillFormatter { dataSet, provider -> chart.axisLeft.getAxisMinimum() }

        }

        val data = LineData(gf)

        with(data) {

            setValueTextSize(9f)

            setDrawValues(false)

        }

        chart.data = data

    }

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {

    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?
    ) {

    }

    override fun onChartLongPressed(me: MotionEvent?) {

    }

    override fun onChartDoubleTapped(me: MotionEvent?) {

    }

    override fun onChartSingleTapped(me: MotionEvent?) {

    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ) {

    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {

    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {

    }

    private fun setupRecycler() {

        // Five columns so each of the five periods sits in a single row.
        recyclerView.layoutManager = GridLayoutManager(

            binding.root.context,

            5,

            GridLayoutManager.VERTICAL,

            false

        )

        recyclerView.adapter = FilterAdapter(binding.root.context, arrayListOf(month1Filter,month6Filter,year1Filter,year3Filter,year5Filter), object: OnFilterSelected{
            override fun onFilterSelected(filter: String) {
                // Switching period only redraws from cached data; no request is made here.
                selectedFilter = filter
                refreshChart()
            }
        })
    }

    /**
     * At most two fraction digits are kept, and the separators come from
     * DigitalGoldActivity.decimalSymbols().
     */
    private fun formatGoldRate(context: Context, rate: Double): String {

        // The grouping pattern and the decimal symbols decide the output, for example 6543.217
        // keeps two fraction digits, 6543.22, before being placed into the gold_rate_grams string.
        val formattedRate = DecimalFormat("##,##,###.##",
            DigitalGoldActivity.decimalSymbols).format(rate)

        return context.getString(R.string.gold_rate_grams, formattedRate)

    }

    /**
     * Expects a non-empty list sorted oldest first: first() and last() need at least one element,
     * and the first and last items become the start and end labels.
     */
    private fun updateLabels(list: ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>) {

        val start = list.first()

        val end = list.last()

        label1.text = formatter.toMonthYear(start.DaysDesc!!)
        label4.text = formatter.toMonthYear(end.DaysDesc!!)

        if (showStats) {
            binding.statsContainer.visibility = View.VISIBLE
            // percentage change from the first to the last price
            val endPrice = list[list.size - 1].Price!!
            val startPrice = list[0].Price!!
            // For example a start of 5000 and an end of 5500 gives 500 * 100 / 5000 = 10.0, shown
            // as "10" by the "####.#" pattern.
            val absoluteReturnPercentage = ((endPrice - startPrice) * 100) / list[0].Price!!



            binding.returnPercentText.text = binding.root.context.getString(
                R.string.per_annum_template,
                DecimalFormat("####.#",
                    DigitalGoldActivity.decimalSymbols).format(absoluteReturnPercentage)
                )
            // The label reads as the period value followed by " Change", for example the six-month
            // value plus " Change".
            binding.changeLabel.text = selectedFilter + " Change"
            // A change of exactly zero falls into the else branch and shows the down arrow.
            if (absoluteReturnPercentage > 0) {
                binding.changeLabel.setCompoundDrawablesWithIntrinsicBounds(
                    getUpArrow(),
                    null,
                    null,
                null
                )
            } else {
                binding.changeLabel.setCompoundDrawablesWithIntrinsicBounds(
                    getDownArrow(),
                    null,
                    null,
                    null
                )
            }

            val lowestPrice = if (list.isNotEmpty()) {
                // The lowest and highest prices come from the whole list, not only its endpoints,
                // so they can differ from startPrice and endPrice.
                list.minByOrNull { it.Price!! }?.Price
            } else {
                0.0
            }
            binding.lowestPriceText.text = binding.root.context.getString(
                R.string.template_per_grams,
                rateFormatter.formatWhole(lowestPrice ?: 0.0)
            )

            val highestPrice = if (list.isNotEmpty()) {
                list.maxByOrNull { it.Price!! }?.Price
            } else {
                0.0
            }
            binding.highestPriceText.text = binding.root.context.getString(
                R.string.template_per_grams,
                rateFormatter.formatWhole(highestPrice ?: 0.0)
            )
        }
    }

    private fun refreshChart() {

        val cachedData = trendsData

        val filter = selectedFilter

        // An empty cached list is treated like a missing one through takeIf, and an unknown filter
        // string gives null, so both keep the previous prices.
        val cachedList = when (filter) {

            TrendPeriod.MONTH1.value ->
                cachedData?.month1Data?.takeIf { it.isNotEmpty() }

            TrendPeriod.MONTH6.value ->
                cachedData?.month6Data?.takeIf { it.isNotEmpty() }

            TrendPeriod.YEAR1.value ->
                cachedData?.year1Data?.takeIf { it.isNotEmpty() }

            TrendPeriod.YEAR3.value ->
                cachedData?.year3Data?.takeIf { it.isNotEmpty() }

            TrendPeriod.YEAR5.value ->
                cachedData?.year5Data?.takeIf { it.isNotEmpty() }

            else -> null

        }

        cachedList?.let {

            // Sorted again here because trendsData can arrive from the view model without passing
            // through fetchTrends.
            prices = sortByDate(it)

        }

        prices?.let {

            renderChart(it)

        }

    }

    private fun sortByDate(list: ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>): ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData> {

        val newList = ArrayList<ILGoldTrendsResponse.ILGoldTrendsResponseData>()

        // newest first, then reversed to oldest first
        newList.addAll(

            list.sortedWith { a, b ->

                val dateA = formatter.parseDate(b.DaysDesc!!)

                // The comparator parses b into dateA and a into dateB, so compareValues orders
                // later dates first before reversed() runs.
                val dateB = formatter.parseDate(a.DaysDesc!!)

                compareValues(dateA, dateB)

            }.reversed()

        )

        return newList

    }

    /**
     * Each call adds another observer on the LiveData returned by hitTokenApi, tied to
     * viewLifecycleOwner.
     */
    private fun fetchAuthToken(requestId: Int) {

        val tokenLiveData = sharedViewModel.hitTokenApi()

        tokenLiveData.observe(viewLifecycleOwner, CallbackObserver(AuthTokenCallback(requestId, this)))

    }

    /**
     * The token is passed on to loadAllTrends, which receives the widget's screenName and so
     * requests every period at once.
     */
    private fun applyFilter(authToken: String) {

        saveSelectedFilter(authToken)

    }

    /**
     * The sorted BuyPrice list is stored in trendsData under the current period but is not
     * rendered here; it is drawn the next time refreshChart runs for that period.
     */
    private fun fetchTrends(authToken: String, selectedFilter: String = this.selectedFilter) {

        val observable = sharedViewModel.fetchGoldTrends(screenName,authToken, selectedFilter)

        observable.observe(viewLifecycleOwner, CallbackObserver {

            // A null response or null data ends the callback without touching trendsData.
            val trendsResponse = it?.data ?: return@CallbackObserver

            val buyPrice = trendsResponse.BuyPrice!!

            val sorted = sortByDate(buyPrice)

            // Creates an empty container the first time so a single period can be stored before
            // any full trends value has arrived.
            if (trendsData == null) {
                trendsData = DgTrendsData()
            }

            // Only the five known period values store a list; any other filter string stores
            // nothing.
            when (selectedFilter) {

                month1Filter -> trendsData?.month1Data = sorted

                month6Filter -> trendsData?.month6Data = sorted

                year1Filter -> trendsData?.year1Data = sorted

                year3Filter -> trendsData?.year3Data = sorted

                year5Filter -> trendsData?.year5Data = sorted

            }

        })

    }

    private fun hasToken(): Boolean {

        return sharedViewModel.needsTrendsRefresh()

    }

     private fun observeTrends() {

        val dataLiveData = sharedViewModel.trendsData

        dataLiveData.observe(viewLifecycleOwner, CallbackObserver {

            // Null emissions are ignored, so the cached trendsData and the chart stay as they
            // were.
            it?.let {

                trendsData = it

                refreshChart()

            }

        })

    }

    private fun saveSelectedFilter(authToken:String) {

        sharedViewModel.loadAllTrends(screenName, authToken)

    }

    private fun setErrorVisible(condition: Boolean) {

        // Only hides or shows views; passing false changes nothing, so once the rate views are
        // hidden they stay hidden.
        if (condition) {

            binding.goldRateText.visibility = View.GONE
            binding.goldRateLabel.visibility = View.GONE

            binding.rateContent.visibility = View.GONE
            binding.rateFooter.visibility = View.GONE

            binding.noRateView.visibility = View.VISIBLE

        }

    }

    private fun getUpArrow(): Drawable? {

        return upArrowDrawable
    }

    private fun getDownArrow(): Drawable? {

        return downArrowDrawable
    }

    /**
     * Adapts a plain lambda to a LiveData Observer so callbacks can be written as blocks.
     */
    class CallbackObserver<T>(
        private val callback: (T?) -> Unit
    ) : Observer<T?> {

        override fun onChanged(value: T?) {

            callback(value)

        }
    }

    /**
     * Holds the request id it was created with so the token response can be sent to the right
     * follow-up call.
     */
    class AuthTokenCallback(
        private val requestId: Int,
        private val widget: GoldTrendsWidget
    ) : (TokenResponse?) -> Unit {

        override fun invoke(response: TokenResponse?) {

            handleTokenResponse(response)

        }

        private fun handleTokenResponse(response: TokenResponse?) {

            // Without a token nothing else happens and no trends are requested.
            val authToken = response?.data?.authToken ?: return

            // A match with tokenRequestId loads all periods through applyFilter; any other id
            // fetches only the currently selected period.
            if (requestId == widget.tokenRequestId) {

                widget.applyFilter(response.data?.authToken!!)

            } else {

                widget.fetchTrends(response.data?.authToken!!, widget.selectedFilter)

            }

        }

    }

}
