/*
 * Builds a summary card for one draw inside a parent view, showing winning numbers, a paged ticket
 * list and total winnings. bindDrawSummary and postDateString only post into LiveData fields, and
 * the observers registered in observeLiveData update the views on the main thread later, while the
 * lifecycle owner is active. Tickets are paged: ticketsLive holds the full list, pagedTicketsLive
 * carries each page (5 first, then 10 per load-more tap), and pageOffset counts how many have been
 * delivered. bindDrawSummary must run before any observer reaches updateVisibility, which
 * dereferences summaryData with !!.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenlanix.android.Jackpot.fragment.DrawSummaryDetailsFragment
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsDataRes
import com.fenlanix.android.Jackpot.model.TicketDetailsListRes
import com.fenlanix.android.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.stream.Collectors

class DrawSummaryWidget(
    private val viewLifeCycleOwner: LifecycleOwner,
    parentView: ViewGroup,
    private val dateFromApi: String,
    private val drawDate: String?,
    private val listener: DateSelectListener,
    private val fragmentContext: DrawSummaryDetailsFragment,
) : BaseWidget() {

    private val context: Context

    /**
     * Assigned in initialization and read by the dateLive observer, so initialization has to run
     * before observers are registered.
     */
    private lateinit var outputDateFormat: SimpleDateFormat
    private lateinit var apiDate: Date
    /**
     * True when the last posted winning-number list was non-empty; updateVisibility uses it to
     * show or hide the winnings views.
     */
    var isRevealed = false
    var drawIndex = 0
    var dateString: String? = null
    /**
     * Captured from the data in bindDrawSummary but handed to the adapter only when it is first
     * created in renderTickets.
     */
    var isResultRevealed = false
    private var summaryData: DrawSummaryDetailsDataRes? = null
    lateinit var widgetBinding: JackpotSummaryBinding
    private val winningNumbersLive = MutableLiveData<ArrayList<Int>>()
    private val dateLive = MutableLiveData<String>()
    private val ticketsLive = MutableLiveData<ArrayList<TicketDetailsListRes>>()
    private val pagedTicketsLive = MutableLiveData<List<TicketDetailsListRes>>()
    private var ticketAdapter: TicketRenderingAdapter?  = null
    /**
     * Number of tickets already posted as pages; the load-more click uses it as the skip count.
     */
    private var pageOffset = 0

    /**
     * Order matters: the binding must be inflated before initialization sets click listeners and
     * before observers touch widgetBinding.
     */
    init {
        this.parentView = parentView
        context = parentView.context
        addCustomView(parentView)
        initialization(parentView)
        observeLiveData()
    }

    private fun observeLiveData() {
        // postWinningNumbers turns null into an empty list, so a hidden or missing result always
        // arrives here as empty and takes the "Winning Numbers" branch with lock icons.
        winningNumbersLive.observe(viewLifeCycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                isRevealed = true
                showNumbers(it, "Revealed Tickets")
            }
            else {
                isRevealed = false
                showNumbers(it, "Winning Numbers")
            }
        })

        dateLive.observe(viewLifeCycleOwner, Observer {
            // dateString is kept for the CTA click listener; parse throws ParseException if the
            // text does not begin with a yyyy-MM-dd date.
            if(!it.isNullOrEmpty()) {
                dateString = it
                outputDateFormat.parse(dateString!!)
            }
        })

        // Each new page advances the offset; "load more" stays visible while tickets remain
        pagedTicketsLive.observe(viewLifeCycleOwner, Observer {
            // Example with 12 tickets: the first page of 5 makes pageOffset 5 < 12, so load-more
            // shows; tapping skips 5 and takes the remaining 7, pageOffset becomes 12 and
            // load-more hides.
            if (!it.isNullOrEmpty()) {
                pageOffset += pagedTicketsLive.value!!.size
                // ticketsLive.value is non-null here because pages are only posted after
                // ticketsLive has a value.
                if(pageOffset < ticketsLive.value?.size!!)
                    widgetBinding.tvLoadMore.visibility = View.VISIBLE
                else
                    widgetBinding.tvLoadMore.visibility = View.GONE
                renderTickets(ArrayList(it))
            } else {
                widgetBinding.tvLoadMore.visibility = View.GONE
            }
        })

        // An empty list changes nothing; otherwise the total count is shown and the first page of
        // up to 5 tickets is posted.
        ticketsLive.observe(viewLifeCycleOwner, Observer {
            it?.run {
                if (it.isNotEmpty()) {
                    widgetBinding.tvTotalTkts.text =
                        context.getString(R.string.total_tickets_template, it.size.toString())
                    updateVisibility()
                    pagedTicketsLive.postValue(it.stream().limit(5).collect(Collectors.toList()))
                }
            }
        })
    }

    /**
     * Resets the per-draw state, then posts winning numbers, tickets and winnings; the views
     * update only once the posted values reach the observers.
     */
    fun bindDrawSummary(data: DrawSummaryDetailsDataRes, index: Int) {
        summaryData = data
        isRevealed = false
        drawIndex = index
        isResultRevealed = data.IsResultRevealed ?: false
        // A missing number string or an unknown reveal flag posts an empty list, which the
        // observer shows as locked.
        if (data.WinningNumber.isNullOrEmpty() || data.IsResultRevealed == null) {
           postWinningNumbers(null)
        }
        else {
            if (data.IsResultRevealed == true) {
                // The string is split on "-" and each piece parsed, so "3-17-22-5-41-9" becomes
                // [3, 17, 22, 5, 41, 9]; trim applies only to the whole string, so a space inside
                // a piece makes toInt throw NumberFormatException.
                val winNum = data.WinningNumber!!.trim().split("-").map {
                    it.toInt()
                }
                val winList = ArrayList<Int>()
                winList.addAll(winNum)
                postWinningNumbers(winList)
            } else {
                postWinningNumbers(null)
            }
        }
        // With no tickets nothing is posted, so ticketsLive keeps whatever value it held before.
        if (!data.TicketDetails.isNullOrEmpty()) {
            postTickets(data.TicketDetails!!)
        }
        if (data.TotalWinnings != null) {
            with(widgetBinding) {
                tvAmountWon.text = context.getString(R.string.total_amt_field, data.TotalWinnings.toString())
                // The button is enabled only when winnings are above zero and this is not the
                // first draw (index 0); otherwise it is dimmed and hidden.
                tvCtaBtn.isEnabled = data.TotalWinnings!! > 0 && index > 0
                if (data.TotalWinnings == 0 || index == 0) {
                    tvCtaBtn.alpha = 0.7f
                    tvCtaBtn.visibility = View.GONE
                }
            }
        }
        else {
            widgetBinding.tvCtaBtn.visibility = View.GONE
        }
    }

    override fun addCustomView(group: ViewGroup?) {
        // Inflated without a parent and then added explicitly; group must be non-null or the !!
        // throws.
        widgetBinding = JackpotSummaryBinding.inflate(
            LayoutInflater.from(group!!.context)
        )
        group.addView(widgetBinding.root)
    }

    override fun getValue(): String {
        return ""
    }

    override fun initialization(view: View?) {
        // dateFromApi must match yyyy-MM-dd HH:mm:ss or parse throws; formatting and re-parsing
        // with yyyy-MM-dd gives apiDate as midnight of the same day.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = inputFormat.parse(dateFromApi)
        outputDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputDate = outputDateFormat.format(date)
        apiDate = outputDateFormat.parse(outputDate)
        widgetBinding.tvCtaBtn.setOnClickListener {
            // Requires postDateString to have been called and observed first, since dateString is
            // read with !!.
            listener.onItemSelected(dateString!!)
        }
        widgetBinding.tvLoadMore.setOnClickListener {
            // Posts the next page of up to 10 tickets after the pageOffset already shown; the
            // pagedTicketsLive observer then advances the offset.
            pagedTicketsLive.postValue(ticketsLive.value!!.stream().skip(pageOffset.toLong()).limit(10).collect(Collectors.toList()))
        }
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun setViewError(view: View?, message: String?) {

    }

    override fun unsetViewError(view: View?) {

    }

    fun postDateString(dateString: String) {
        dateLive.postValue(dateString)
    }

    private fun postTickets(tickets: ArrayList<TicketDetailsListRes>) {
        ticketsLive.postValue(tickets)
    }

    /**
     * The adapter is created once with the winning numbers and reveal flag current at that moment;
     * later pages only go through updateList, so those two values are not passed again.
     */
    private fun renderTickets(tickets: ArrayList<TicketDetailsListRes>) {
        if(ticketAdapter == null) {
            widgetBinding.rvAllotedTicks.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            ticketAdapter =
                TicketRenderingAdapter(context, tickets, winningNumbersLive.value, isResultRevealed)
            widgetBinding.rvAllotedTicks.adapter = ticketAdapter
        }
        else
            ticketAdapter!!.updateList(tickets)
    }

    fun postWinningNumbers(win: ArrayList<Int>?) {
        // Maps null to an empty list so observers never receive null from this path.
        winningNumbersLive.postValue(win ?: arrayListOf())
    }

    /**
     * Only an empty list or exactly six numbers change the number views; any other size leaves
     * them as they were, though the title and updateVisibility still apply. Numbers below 10 get a
     * leading zero, so 7 shows as "07".
     */
    fun showNumbers(win: ArrayList<Int>?, title: String?) {
        with(widgetBinding) {
            tvLabelWinningNum.text = title
            if (win.isNullOrEmpty()) {
                ivLockIco1.visibility = View.VISIBLE
                ivLockIco2.visibility = View.VISIBLE
                ivLockIco3.visibility = View.VISIBLE
                ivLockIco4.visibility = View.VISIBLE
                ivLockIco5.visibility = View.VISIBLE
                ivLockIco6.visibility = View.VISIBLE
                tvWinNumField1.visibility = View.GONE
                tvWinNumField2.visibility = View.GONE
                tvWinNumField3.visibility = View.GONE
                tvWinNumField4.visibility = View.GONE
                tvWinNumField5.visibility = View.GONE
                tvWinNumField6.visibility = View.GONE
            } else if (win.size == 6) {
                tvWinNumField1.text =
                    if (win[0] < 10) "0" + win[0].toString() else win[0].toString()
                ivLockIco1.visibility = View.GONE
                tvWinNumField2.text =
                    if (win[1] < 10) "0" + win[1].toString() else win[1].toString()
                ivLockIco2.visibility = View.GONE
                tvWinNumField3.text =
                    if (win[2] < 10) "0" + win[2].toString() else win[2].toString()
                ivLockIco3.visibility = View.GONE
                tvWinNumField4.text =
                    if (win[3] < 10) "0" + win[3].toString() else win[3].toString()
                ivLockIco4.visibility = View.GONE
                tvWinNumField5.text =
                    if (win[4] < 10) "0" + win[4].toString() else win[4].toString()
                ivLockIco5.visibility = View.GONE
                tvWinNumField6.text =
                    if (win[5] < 10) "0" + win[5].toString() else win[5].toString()
                ivLockIco6.visibility = View.GONE
                tvWinNumField1.visibility = View.VISIBLE
                tvWinNumField2.visibility = View.VISIBLE
                tvWinNumField3.visibility = View.VISIBLE
                tvWinNumField4.visibility = View.VISIBLE
                tvWinNumField5.visibility = View.VISIBLE
                tvWinNumField6.visibility = View.VISIBLE
            }
        }
        updateVisibility()
    }

    /**
     * summaryData must already be set by bindDrawSummary; the winning layout is shown only when
     * the draw has at least one ticket.
     */
    private fun updateVisibility() {
        if(isRevealed) {
            widgetBinding.run {
                tvTotalWinningLabel.visibility = View.VISIBLE
                tvAmountWon.visibility = View.VISIBLE
                tvCtaBtn.visibility = View.VISIBLE
                btmGradient.visibility = View.VISIBLE
                tvAmountWon.visibility = View.VISIBLE
                tvTotalWinningLabel.visibility = View.VISIBLE
            }
        }
        else {
            widgetBinding.run {
                tvAmountWon.visibility = View.GONE
                tvTotalWinningLabel.visibility = View.GONE
                tvCtaBtn.visibility = View.GONE
            }
        }
        if(summaryData!!.TicketDetails == null || summaryData!!.TicketDetails!!.size == 0)
            widgetBinding.winningLayout.visibility = View.GONE
        else
            widgetBinding.winningLayout.visibility = View.VISIBLE
    }
}
