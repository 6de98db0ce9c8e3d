package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenlanix.android.Jackpot.model.TicketDetailsRes
import javax.inject.Inject

/**
 * Paging state of the jackpot draw history: the date the next page starts from, how many rows a
 * page asks for, the rows loaded so far, and the date shown over the first visible row.
 */
class DrawHistoryViewModel @Inject constructor() : ViewModel() {

    private var date: String? = null
    private var pageCount = 0
    private val ticketList = MutableLiveData<ArrayList<TicketDetailsRes>>()
    private val titleDate = MutableLiveData<String>()
    private val firstVisiblePosition = MutableLiveData<Int>()

    fun getDate(): String? = date

    fun setDate(value: String?) {
        date = value
    }

    fun getNoOfRecords(): Int = PAGE_SIZE

    fun getPageCount(): Int = pageCount

    fun setPageCount(count: Int) {
        pageCount = count
    }

    fun getTicketList(): LiveData<ArrayList<TicketDetailsRes>> = ticketList

    /**
     * Appends a loaded page to the rows; observers get the whole list again.
     */
    fun addTickets(tickets: List<TicketDetailsRes>) {
        val rows = ticketList.value ?: ArrayList()
        rows.addAll(tickets)
        ticketList.value = rows
    }

    fun getTitleDate(): LiveData<String> = titleDate

    fun setTitleDate(value: String) {
        titleDate.value = value
    }

    fun getFirstVisiblePosition(): LiveData<Int> = firstVisiblePosition

    fun setFirstVisiblePosition(position: Int) {
        firstVisiblePosition.value = position
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
