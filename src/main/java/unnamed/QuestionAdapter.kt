package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.creditReport.responseModel.AnswerChoice
import com.fenlanix.android.creditReport.responseModel.QuestionData

/**
 * One row per CIBIL authentication question of the product's flow (product "PL", "CC" or "CR").
 * "radio" questions list their answer choices; "text" (alternative mobile number) and "otp"
 * questions take typed input, reported as the answer key with the question's first choice; an
 * "otp" question that allows a resend offers it through otpResend.
 */
class QuestionAdapter(
    private val questions: List<QuestionData>?,
    private val product: String,
    private val questionnaireCallback: QuestionnaireCallback
) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cibil_question_item, parent, false)
        return QuestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions!![position]
        holder.tvQuestion.text = question.fullQuestionText
        val firstChoice = question.answerChoice?.firstOrNull() ?: AnswerChoice()
        holder.etAnswer.removeTextChangedListener(holder.watcher)
        holder.watcher = null
        if (question.type.equals("text", true) || question.type.equals("otp", true)) {
            holder.rvAnswers.visibility = View.GONE
            holder.etAnswer.visibility = View.VISIBLE
            holder.etAnswer.setText("")
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    questionnaireCallback.questionAnswerSelection(question.key, s.toString().trim(), firstChoice)
                }
            }
            holder.watcher = watcher
            holder.etAnswer.addTextChangedListener(watcher)
            if (question.type.equals("otp", true) && question.resendEligibleSpecified) {
                holder.tvResend.visibility = View.VISIBLE
                holder.tvResend.setOnClickListener {
                    questionnaireCallback.otpResend(question.key, firstChoice)
                }
            } else {
                holder.tvResend.visibility = View.GONE
            }
        } else {
            holder.etAnswer.visibility = View.GONE
            holder.tvResend.visibility = View.GONE
            holder.rvAnswers.visibility = View.VISIBLE
            holder.rvAnswers.layoutManager = LinearLayoutManager(holder.itemView.context)
            holder.rvAnswers.adapter =
                AnswerChoiceAdapter(question.key, question.answerChoice ?: ArrayList(), questionnaireCallback)
        }
    }

    override fun getItemCount(): Int = questions?.size ?: 0

    class QuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvQuestion: TextView = itemView.findViewById(R.id.tvQuestion)
        val rvAnswers: RecyclerView = itemView.findViewById(R.id.rvAnswers)
        val etAnswer: EditText = itemView.findViewById(R.id.etAnswer)
        val tvResend: TextView = itemView.findViewById(R.id.tvResendOtp)
        var watcher: TextWatcher? = null
    }
}
