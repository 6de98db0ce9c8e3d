/*
 * Shows a question's answer choices as a list of radio buttons and keeps one choice selected. The
 * isSelected flag on each AnswerChoice is the source of truth: binding reads it, and checking a
 * button moves the flag and reports the choice through QuestionnaireCallback along with the
 * question key.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.R
import com.fenlanix.android.creditReport.responseModel.AnswerChoice

class AnswerChoiceAdapter(private val questionKey:String,private val answerChoice:ArrayList<AnswerChoice>,private val questionnaireCallback: QuestionnaireCallback):RecyclerView.Adapter<AnswerChoiceAdapter.RadioViewHolder>() {

    /**
     * Index of the choice last seen as selected; -1 means none, which the check listener tests
     * before clearing the old flag.
     */
    private var selectedPosition = -1



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.answer_radio_item_cibil, parent, false)
        return RadioViewHolder(view)
    }

    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        holder.radioButton.text = answerChoice?.get(position)?.answerChoiceText

        // The listener is removed before isChecked is set, so restoring state on a recycled row
        // does not run the selection logic.
        holder.radioButton.setOnCheckedChangeListener(null)
        if (answerChoice?.get(position)!!.isSelected) {
            selectedPosition = position
            holder.radioButton.isChecked = true
        } else {
            holder.radioButton.isChecked = false
        }

        holder.radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                // Deselect the previously selected RadioButton
                if (selectedPosition >= 0) {
                    answerChoice?.get(selectedPosition)!!.isSelected = false
                }
                selectedPosition = position
                answerChoice?.get(position)!!.isSelected = true
                questionnaireCallback.questionAnswerSelection(questionKey,answerChoice?.get(position)!!.key,answerChoice.get(position)!!)
                // Rebinds every row so the previously checked button is redrawn unchecked from its
                // cleared flag.
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return answerChoice?.size!!
    }

    class RadioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)


    }
}
