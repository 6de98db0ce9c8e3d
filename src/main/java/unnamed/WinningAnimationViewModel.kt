package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.Jackpot.model.DrawSummaryDetailsApiResponse
import com.fenlanix.android.Jackpot.model.UpdateResultRevealedApiResponse
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The jackpot result reveal: the draw's winning numbers ("12-7-33-..."), the numbers revealed so
 * far (newest first), the winnings and ticket count shown, and the draw-summary and
 * result-revealed calls.
 */
class WinningAnimationViewModel(application: Application, ilServices: ApiService, prefsUtil: UserSessionManager) :
    ApplicationViewModel(application) {

    private val repository = JackpotRepo(ilServices, application, prefsUtil)

    private val winningNumbers = MutableLiveData<ArrayList<Int>>()
    private val revealedNumbers = MutableLiveData<ArrayList<Int>>()
    private val winningAmount = MutableLiveData<Int>()
    private val ticketCount = MutableLiveData<Int>()

    fun getWinningNumbers(): LiveData<ArrayList<Int>> = winningNumbers

    fun getRevealedNumbers(): LiveData<ArrayList<Int>> = revealedNumbers

    fun getWinningAmount(): LiveData<Int> = winningAmount

    fun getTicketCount(): LiveData<Int> = ticketCount

    /** How many numbers a draw has. */
    fun getTotalNumbers(): Int = winningNumbers.value?.size ?: 0

    fun setWinningNumber(numbers: String) {
        winningNumbers.value = ArrayList(numbers.trim().split("-").mapNotNull { it.trim().toIntOrNull() })
        revealedNumbers.value = ArrayList()
    }

    /** Reveals one more winning number; the newest comes first. */
    fun revealNumber(number: Int) {
        val revealed = ArrayList(revealedNumbers.value ?: arrayListOf())
        revealed.add(0, number)
        revealedNumbers.value = revealed
    }

    fun setWinningAmount(amount: Int) {
        winningAmount.value = amount
    }

    /** A finished count-up shows its final value as the ticket count when that value changed. */
    fun onNumberAnimated(finalValue: Int) {
        if (ticketCount.value != finalValue) ticketCount.value = finalValue
    }

    fun getDrawSummary(tag: String, token: String, json: JSONObject): LiveData<DrawSummaryDetailsApiResponse?> {
        val liveData = MutableLiveData<DrawSummaryDetailsApiResponse?>()
        viewModelScope.launch {
            liveData.postValue(repository.hitGetDrawSummaryDetails(tag, token, ApiKeys.drawSummaryUrl, json)?.postedValue())
        }
        return liveData
    }

    fun setResultRevealed(tag: String, token: String, json: JSONObject): LiveData<UpdateResultRevealedApiResponse?> {
        val liveData = MutableLiveData<UpdateResultRevealedApiResponse?>()
        viewModelScope.launch {
            liveData.postValue(repository.hitUpdateResultRevealedStatus(tag, token, ApiKeys.resultRevealedUrl, json)?.postedValue())
        }
        return liveData
    }
}
