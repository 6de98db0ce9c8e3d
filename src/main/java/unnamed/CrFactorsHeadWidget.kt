/*
 * Builds one card for a credit score factor inside the given parent. Construction fills the lookup
 * tables, inflates and attaches the layout and starts a skeleton placeholder. bindValues later
 * fills the title, the impact label, one or two result rows and the evaluation badge. The
 * constructor's factorType, expected to be 1 to 5, picks the title, the impact label and how each
 * result string is formatted. bindValues must run on a thread with a Looper, because it posts the
 * skeleton's removal to that thread 500 ms later.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.divider.MaterialDivider
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterRegular
import java.text.DecimalFormat
import java.util.HashMap
import androidx.core.content.ContextCompat

/**
 * factorType is a private val, so an instance shows the same factor for its whole life.
 */
class CrFactorsHeadWidget(parent: ViewGroup, private val factorType: Int) : BaseApiRequest() {
    private lateinit var rootView: View
    private val context: Context = parent.context
    private var savedValue: String? = null
    private lateinit var skeleton: SkeletonLoader2

    //views
    private lateinit var titleField: TVInterBold
    private lateinit var evaluationField: TVInterBold
    private lateinit var impactField: TVInterRegular
    private lateinit var result1Field: TVInterBold
    private lateinit var result2Field: TVInterBold
    private lateinit var result1Label: TextView
    private lateinit var result2Label: TextView

    //data
    private var evaluation: String? = null
    private var result1Value: String? = null
    /**
     * Impact text by factorType: 1 and 3 map to High, 4 and 5 to Medium, and 2 to Low. A
     * factorType without an entry makes bindValues throw.
     */
    private val impactLabels = HashMap<Int, String>()
    /**
     * The icon and colour tables use the same five evaluation keys, so a key found here also has a
     * colour, which applyEvaluation relies on.
     */
    private val evalIconRes = HashMap<String, Int>()
    private val evalColorRes = HashMap<String, Int>()

    init {
        savedValue?.let { savedValue = it }

        impactLabels[1] = "High Impact"
        impactLabels[2] = "Low Impact"
        impactLabels[3] = "High Impact"
        impactLabels[4] = "Medium Impact"
        impactLabels[5] = "Medium Impact"

        evalIconRes[CrEvaluationLogic.EVAL_LOW] = R.drawable.ic_thumbs_down
        evalIconRes[CrEvaluationLogic.EVAL_AVG] = R.drawable.ic_thumbs_up_avg
        evalIconRes[CrEvaluationLogic.EVAL_GOOD] = R.drawable.ic_thumbs_up
        evalIconRes[CrEvaluationLogic.EVAL_EXCELLENT] = R.drawable.ic_thumbs_up
        evalIconRes[CrEvaluationLogic.EVAL_NO] = R.drawable.empty_drawable_new

        evalColorRes[CrEvaluationLogic.EVAL_LOW] = R.color.cr_FF4F58
        evalColorRes[CrEvaluationLogic.EVAL_AVG] = R.color.cr_6C5B0B
        evalColorRes[CrEvaluationLogic.EVAL_GOOD] = R.color.cr_318813
        evalColorRes[CrEvaluationLogic.EVAL_EXCELLENT] = R.color.cr_318813
        evalColorRes[CrEvaluationLogic.EVAL_NO] = R.color.cr_42A5F5

        // Inflation must come before bindViews, which looks up every view in rootView.
        inflateView(parent)
        bindViews(rootView)
    }

    /**
     * Returns a constant name that does not depend on factorType.
     */
    override fun getApiName(): String = "CR_FACTORS_HEAD_WIDGET"

    private fun inflateView(parentView: ViewGroup?) {
        // Inflated with no root and then added to the parent; parentView must be non-null or the
        // !! throws.
        rootView = View.inflate(parentView!!.context, R.layout.cr_score_factors_head_widget_layout, null)
        parentView.addView(rootView)
    }

    private fun bindViews(parentView: View?) {
        titleField = parentView!!.findViewById(R.id.tvTitleField)
        evaluationField = parentView.findViewById(R.id.tvEvaluationField)
        impactField = parentView.findViewById(R.id.tvImpactField)
        result1Field = parentView.findViewById(R.id.tvResult1Field)
        result1Label = parentView.findViewById(R.id.tvResult1Label)
        result2Field = parentView.findViewById(R.id.tvResult2Field)
        result2Label = parentView.findViewById(R.id.tvResult2Label)
        val container: RelativeLayout = parentView.findViewById(R.id.ac_container)
        // The skeleton covers ac_container from construction until bindValues hides it.
        skeleton = container.skeleton()
        skeleton.showSkeleton()
    }

    /**
     * result1Value is required and result2 may be null. With a null result2 the divider is hidden
     * and the second row's views are not written, so they keep whatever the layout holds.
     */
    fun bindValues(evaluation: String, result1Value: String, result2: String?) {
        this.evaluation = evaluation
        this.result1Value = result1Value
        val divider2Container = rootView.findViewById<MaterialDivider>(R.id.llVerticalDivContainer)
        if (result2 == null) {
            divider2Container.visibility = View.GONE
        }
        setFactorTitle(factorType, titleField)
        // Throws NullPointerException for a factorType outside 1 to 5.
        val impactText = impactLabels[factorType]!!
        impactField.text = impactText
        setFactorText(factorType, result1Label, result1Field, result1Value, true)
        if (result2 != null) {
            setFactorText(factorType, result2Label, result2Field, result2, false)
        }
        applyEvaluation(evaluation, evaluationField)
        // Looper.myLooper() is null on a thread without a Looper, so the !! throws there. The 500
        // ms delay keeps the placeholder up briefly after the values are set.
        Handler(Looper.myLooper()!!).postDelayed({ skeleton.hideSkeleton() }, 500)
    }

    private fun setFactorTitle(factorType: Int, titleField: TVInterBold) {
        // Starts empty, so an unknown factorType leaves a blank title.
        var title = ""
        when (factorType) {
            1 -> title = context.getString(R.string.payment_history)
            2 -> title = context.getString(R.string.Accounts)
            3 -> title = context.getString(R.string.credit_card_utilisation)
            4 -> title = "Credit Age"
            5 -> title = context.getString(R.string.credit_enquiries)
        }
        titleField.text = title
    }

    /**
     * isResult1 picks the first-row or second-row label and format for the same factor. The
     * result1 parameter names refer to whichever row is passed in.
     */
    private fun setFactorText(factorType: Int, result1Label: TextView, result1Field: TVInterBold, result1Text: String, isResult1: Boolean) {
        var tempResult1Text = ""
        var labelText = ""
        when (factorType) {
            1 -> {
                labelText = if (isResult1)
                    context.getString(R.string.On_Time)
                else
                    context.getString(R.string.With_delay)
                // The raw text becomes the argument of the percentage string resource.
                tempResult1Text = context.getString(R.string.percentage_template, result1Text)
            }
            2 -> {
                labelText = if (isResult1)
                    context.getString(R.string.active_accounts)
                else
                    context.getString(R.string.Inactive_Account)
                tempResult1Text = context.getString(R.string.txt_template, result1Text)
            }
            3 -> {
                if (isResult1) {
                    labelText = context.getString(R.string.Total_Limit)
                    // For the total limit the text must be a whole number after trimming, or toInt
                    // throws NumberFormatException. For example " 50000 " becomes 50,000 before it
                    // goes into total_amt_field.
                    val format = DecimalFormat("##,##,###")
                    val withThousandSeparator = format.format(result1Text.trim().toInt())
                    tempResult1Text = context.getString(R.string.total_amt_field, withThousandSeparator)
                } else {
                    labelText = context.getString(R.string.Limit_Used)
                    tempResult1Text = context.getString(R.string.percentage_template, result1Text)
                }

            }
            4 -> {
                if (isResult1) {
                    labelText = "Bureau age"
                } else {
                    labelText = "Oldest AC"
                }
                // Credit age values are shown exactly as given, with no template.
                tempResult1Text = result1Text

            }
            5 -> {
                labelText = if (isResult1) {
                    context.getString(R.string.Inquiries_for_loan)
                } else {
                    context.getString(R.string.Inquiries_for_cc)
                }
                tempResult1Text = context.getString(R.string.txt_template, result1Text)

            }
        }
        // An unknown factorType keeps the layout's label but still blanks the value field.
        if (labelText.isNotEmpty())
            result1Label.text = labelText
        result1Field.text = tempResult1Text
    }


    private fun applyEvaluation(evaluation: String, evaluationField: TVInterBold) {
        // An evaluation missing from the table leaves the badge unchanged, keeping its layout
        // text, icon and colour.
        if (evalIconRes.containsKey(evaluation)) {
            val drawable = evalIconRes[evaluation]
            // The icon goes on the left; the zeros mean no top, right or bottom drawable.
            evaluationField.setCompoundDrawablesWithIntrinsicBounds(drawable!!, 0, 0, 0)
            evaluationField.text = evaluation
            evaluationField.setTextColor(ContextCompat.getColor(evaluationField.context, evalColorRes[evaluation]!!))

        }
    }
}
