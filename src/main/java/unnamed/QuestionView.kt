package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

/**
 * One Experian security question shown in the given section: the question text, its option set
 * as radio buttons (type "R") and an error line shown while no option is picked. The selected
 * option's text is the answer sent.
 */
class QuestionView(
    parent: ViewGroup,
    question: String?,
    options: List<String?>?,
    val type: String
) {
    private val questionText = TextView(parent.context)
    private val optionGroup = RadioGroup(parent.context)
    private val errorText = TextView(parent.context)
    private val optionList: List<String?> = options ?: emptyList()
    private var errorMessage: String = ""
    private var selectedIndex = -1

    init {
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.VERTICAL
        questionText.text = question ?: ""
        container.addView(questionText)
        optionGroup.orientation = RadioGroup.VERTICAL
        optionList.forEachIndexed { index, option ->
            val button = RadioButton(parent.context)
            button.id = View.generateViewId()
            button.text = option ?: ""
            button.setOnClickListener {
                selectedIndex = index
                errorText.visibility = View.GONE
            }
            optionGroup.addView(button)
        }
        container.addView(optionGroup)
        errorText.visibility = View.GONE
        container.addView(errorText)
        parent.addView(container)
    }

    fun setErrorMessage(message: String) {
        errorMessage = message
    }

    fun setValidationMessage(message: String) = setErrorMessage(message)

    fun setSelectionError(message: String) = setErrorMessage(message)

    /** True once an option is picked; otherwise shows the error message and gives false. */
    fun isAnswerSelected(): Boolean {
        if (selectedIndex >= 0) return true
        errorText.text = errorMessage
        errorText.visibility = View.VISIBLE
        return false
    }

    fun isAnswered(): Boolean = isAnswerSelected()

    fun isValid(): Boolean = isAnswerSelected()

    /** The picked option's text, empty while none is picked. */
    fun getAnswerId(): String = if (selectedIndex >= 0) optionList[selectedIndex] ?: "" else ""

    fun getSelectedAnswer(): String = getAnswerId()
}
