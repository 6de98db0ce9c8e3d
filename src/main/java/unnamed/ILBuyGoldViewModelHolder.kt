package unnamed

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData

/**
 * The buy screen's quote timer, shared across screen instances: timerText carries the remaining
 * validity ("mm:ss"), timerFinished turns true when the quoted price has expired.
 */
object ILBuyGoldViewModelHolder {

    /** How long a buy quote is honoured. */
    private const val QUOTE_VALIDITY_MS = 5 * 60 * 1000L

    val timerText = MutableLiveData<String>()
    val timerFinished = MutableLiveData<Boolean>()
    private var timer: CountDownTimer? = null

    fun start() {
        cancel()
        timerFinished.value = false
        timer = object : CountDownTimer(QUOTE_VALIDITY_MS, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                timerText.value = String.format("%02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                timerText.value = "00:00"
                timerFinished.value = true
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    fun reset() {
        timerFinished.value = false
        timerText.value = ""
    }
}
