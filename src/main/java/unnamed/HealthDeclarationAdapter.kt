/*
 * Shows health declaration questions, each answered Yes or No, and writes the answers back into
 * the QuestionSet objects. Binding builds each row from its model: numbered question text, joined
 * sub-points, an optional header, an error border when hasError is set with no answer, and the
 * current Yes/No state. Each of the four click listeners stores the answer with a timestamp,
 * clears hasError, redraws the row and then calls AnswerCallback.onAnswerChanged so the host can
 * react.
 */
package unnamed

import android.text.Layout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.R
import com.fenlanix.android.plStepper.responseModel.HealthDeclarationResponseData

class HealthDeclarationAdapter(
    private val question: ArrayList<HealthDeclarationResponseData.QuestionSet>,
    private val questionAnswerCallback: AnswerCallback
) : RecyclerView.Adapter<CovidQuestionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CovidQuestionViewHolder {
        return CovidQuestionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.health_declaration_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CovidQuestionViewHolder, position: Int) {

        //Holds Sub point text
        var subPointText = ""
        // Sub-points are trimmed and joined one per line; for example, [" a ", "b"] gives "a\nb".
        // A null or empty list leaves the text empty, so the view is hidden.
        if (question[position].subPoint != null && question[position].subPoint!!.size != 0) {
            for (subPoint in question[position].subPoint!!) {
                if (subPointText.isNotEmpty()) {
                    subPointText += "\n"
                }
                subPointText += subPoint.trim()
            }
        }

        if (subPointText.isNotEmpty()) {
            holder.subQuestionText.text = subPointText
            holder.subQuestionText.justificationMode =
                Layout.JUSTIFICATION_MODE_INTER_WORD
            holder.subQuestionText.visibility = View.VISIBLE
        } else {
            // The text is cleared as well as hidden, so a recycled row cannot keep another
            // question's sub-points.
            holder.subQuestionText.text = ""
            holder.subQuestionText.visibility = View.GONE
        }
        // The shown number is 1-based: position 0 is labelled "1. ".
        holder.questionText.text = "${position + 1}. " + question[position].question
        if (question[position].isHeader) {
            holder.covidHeader.visibility=View.VISIBLE
        }else{
            holder.covidHeader.visibility=View.GONE
        }
        // The red border appears only when the question was flagged and still has no answer; any
        // answer gives the normal border.
        if (TextUtils.isEmpty(question[position].answer) && question[position].hasError) {
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pl_error
            )
        } else {
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pq
            )
        }

        // An empty answer selects neither side; any answer other than "yes" (case ignored) counts
        // as No.
        if (TextUtils.isEmpty(question[position].answer)) {
            holder.yesLayout.isSelected = false
            holder.noLayout.isSelected = false
        } else if (question[position].answer.equals("yes", true)) {
            holder.yesLayout.isSelected = true
            holder.noLayout.isSelected = false
        } else {
            holder.yesLayout.isSelected = false
            holder.noLayout.isSelected = true
        }
        // The radio buttons mirror the layout selection so both views agree after binding.
        holder.yesRadio.isChecked = holder.yesLayout.isSelected
        holder.noRadio.isChecked = holder.noLayout.isSelected

        // The row layout and its radio button do the same thing, so a tap on either sets the
        // answer; the four handlers differ only in Yes or No.
        holder.yesLayout.setOnClickListener {
            // hasError is cleared so the error border does not come back on the next bind.
            question[position].hasError = false
            question[position].answer = "Yes"
            // Records when the answer was set, as epoch milliseconds in string form.
            question[position].timeStamp = System.currentTimeMillis().toString()
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pq
            )
            holder.yesLayout.isSelected = true
            holder.noLayout.isSelected = false
            holder.yesRadio.isChecked = true
            holder.noRadio.isChecked = false
            // The host is told only after the model and the row are updated, so it sees the new
            // answer.
            questionAnswerCallback.onAnswerChanged()
        }
        holder.noLayout.setOnClickListener {
            question[position].hasError = false
            question[position].answer = "No"
            question[position].timeStamp = System.currentTimeMillis().toString()
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pq
            )
            holder.yesLayout.isSelected = false
            holder.noLayout.isSelected = true
            holder.yesRadio.isChecked = false
            holder.noRadio.isChecked = true
            questionAnswerCallback.onAnswerChanged()
        }
        holder.yesRadio.setOnClickListener {
            question[position].hasError = false
            question[position].answer = "Yes"
            question[position].timeStamp = System.currentTimeMillis().toString()
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pq
            )
            holder.yesLayout.isSelected = true
            holder.noLayout.isSelected = false
            holder.yesRadio.isChecked = true
            holder.noRadio.isChecked = false
            questionAnswerCallback.onAnswerChanged()
        }
        holder.noRadio.setOnClickListener {
            question[position].hasError = false
            question[position].answer = "No"
            question[position].timeStamp = System.currentTimeMillis().toString()
            holder.itemLayout.background = ContextCompat.getDrawable(
                holder.itemView.context,
                R.drawable.rounded_border_new_pq
            )
            holder.yesLayout.isSelected = false
            holder.noLayout.isSelected = true
            holder.yesRadio.isChecked = false
            holder.noRadio.isChecked = true
            questionAnswerCallback.onAnswerChanged()
        }
    }

    override fun getItemCount(): Int {
        return question.size
    }

    /**
     * Implemented by the host to learn that some answer changed; no question or value is passed.
     */
    interface AnswerCallback {
        fun onAnswerChanged()
    }
}
