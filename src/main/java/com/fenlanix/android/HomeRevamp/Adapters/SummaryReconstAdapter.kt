/*
 * Renders credit-report summary cards, one per SummaryReconstAdapterModel, each with an icon,
 * impact label, result label and a coloured result value chosen by the item's titleId (1 to 5) and
 * its trimmed evaluation. Each bind first shows a skeleton placeholder and swaps in the real
 * fields one second later through a handler on the binding thread's looper. The evaluation must
 * trim to one of the five CrEvaluationLogic EVAL constants set in init, since both the background
 * and the text colour lookups are non-null asserted. A tap reports the card to
 * CrEvaluationLogic.cleverTapEvent, then hands titleId and a Bundle holding provideAction to the
 * listener.
 */
package com.fenlanix.android.HomeRevamp.Adapters

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.HomeRevamp.Model.SummaryReconstAdapterModel
import com.fenlanix.android.HomeRevamp.repo.CrEvaluationLogic
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterBold
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterRegular

import unnamed.SkeletonFactory
import unnamed.SkeletonLoader2
import unnamed.SpanTextFormatter

class SummaryReconstAdapter(
	val context: Context,
	val itemList: List<SummaryReconstAdapterModel>,
	val listener: EntityClickedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Maps titleId to an impact label; an id outside 1 to 5 finds no entry and leaves impactField
	 * with null text.
	 */
	private val impactHash = HashMap<Int, String>()
	private val bgHashMap: HashMap<String, Int> = HashMap()
	private val textColorHashMap: HashMap<String, Int> = HashMap()
	/**
	 * Public and mutable. Whatever the caller has stored here when a card is tapped goes into the
	 * Bundle under ctAttributes as a serialised HashMap.
	 */
	var provideAction: HashMap<String, Any> = hashMapOf()
	private val clickListner = listener

	/**
	 * Maps titleId 1 to 5 to the card icon; any other id gets 0.
	 */
	private fun getDrawableViaId(id: Int): Int {
		return when (id) {
			1 -> R.drawable.ic_payment_cr_summary
			2 -> R.drawable.ic_cr_account_summary
			3 -> R.drawable.ic_cr_utilisation_summary
			4 -> R.drawable.ic_cr_age_summary
			5 -> R.drawable.ic_cr_enquiry_summary
			else -> 0
		}
	}

	/**
	 * Fills the result label with a fixed caption per id, and the result value with descValue
	 * inserted into the percentage template (ids 1 and 3) or the text template (ids 2, 4 and 5).
	 * For example, id 3 with descValue "45" gets total_utilization_txt as its label and
	 * percentage_template formatted with "45". Unknown ids get empty texts. The colour is looked
	 * up by resultText, and the !! throws for any resultText that is not a key of
	 * textColorHashMap.
	 */
	private fun setFieldsViaId(
		title: TVInterRegular,
		desc: TVInterBold,
		id: Int,
		descValue: String?,
		resultText: String?
	) {
		val titleText: String
		val descText: String
		when (id) {
			1 -> {
				titleText = context.getString(R.string.timely_payment_txt)
				descText = context.getString(R.string.percentage_template, descValue)
			}

			2 -> {
				titleText = context.getString(R.string.active_accounts_txt)
				descText = context.getString(R.string.txt_template, descValue)
			}

			3 -> {
				titleText = context.getString(R.string.total_utilization_txt)
				descText = context.getString(R.string.percentage_template, descValue)
			}

			4 -> {
				titleText = context.getString(R.string.oldest_accounts_txt)
				descText = context.getString(R.string.txt_template, descValue)
			}

			5 -> {
				titleText = context.getString(R.string.total_enquiries_txt)
				descText = context.getString(R.string.txt_template, descValue)
			}

			else -> {
				titleText = ""
				descText = ""
			}
		}
		title.text = titleText
		desc.text =
			SpanTextFormatter().colorAndBold(context, descText, descText, textColorHashMap[resultText]!!)
	}

	override fun getItemViewType(position: Int): Int {
		// Returning the position makes every row its own view type, so a holder is only ever
		// reused for the same position.
		return position
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is ListItemsViewHolder) {
			holder.skeleton.showSkeleton()
			// Swap the skeleton for the real content after a second
			Handler(Looper.myLooper()!!).postDelayed({
														 holder.skeleton.hideSkeleton()
														 holder.title.visibility = View.VISIBLE
														 holder.resultTextField.visibility = View.VISIBLE
														 holder.textDummy.visibility = View.GONE
													 }, 1000)
			val obj = itemList[position]
			holder.title.text = obj.title
			holder.impactField.text = impactHash[obj.titleId]
			setFieldsViaId(
				holder.resultTextLabelField,
				holder.resultTextField,
				obj.titleId,
				obj.value,
				obj.evaluation.trim()
			)
			holder.iconField.setImageResource(getDrawableViaId(obj.titleId))
			// Uses the trimmed evaluation, as setFieldsViaId does; the !! throws if that value is
			// not a key of bgHashMap.
			holder.resultContainer.setBackgroundResource(bgHashMap[obj.evaluation.trim()]!!)
			holder.mainLayout.setOnClickListener {
				// cleverTapEvent receives the raw, untrimmed evaluation, and the listener is
				// called only after it returns.
				CrEvaluationLogic.cleverTapEvent(context, obj.titleId, obj.evaluation, obj.value, true)
				val attributes = Bundle()
				attributes.putSerializable("ctAttributes", provideAction)
				clickListner.clickedEntity(obj.titleId, attributes)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val row = LayoutInflater.from(parent.context).inflate(R.layout.cr_summary_card_entity, parent, false)
		return ListItemsViewHolder(row)
	}

	class ListItemsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val title: TVInterMedium = view.findViewById(R.id.tvTitleField)
		val impactField: TVInterRegular = view.findViewById(R.id.tvImpactField)
		val resultContainer: RelativeLayout = view.findViewById(R.id.clResultViewContainer)
		val resultTextLabelField: TVInterRegular = view.findViewById(R.id.tvResultLabelField)
		val resultTextField: TVInterBold = view.findViewById(R.id.tvResultValuesField)
		val iconField: ImageView = view.findViewById(R.id.ivSummaryItemIco)
		val mainLayout: RelativeLayout = view.findViewById(R.id.rlMainViewContainer)
		val textDummy : TVInterMedium = view.findViewById(R.id.tvTitleFieldDummy)
		/**
		 * Created once per holder around mainLayout, so the show and hide calls in
		 * onBindViewHolder act on this same loader.
		 */
		val skeleton : SkeletonLoader2 = SkeletonFactory.getSkeleton(mainLayout)
	}

	override fun getItemCount(): Int {
		return itemList.size
	}

	interface EntityClickedListener {
		fun clickedEntity(id: Int, action: Bundle?)
	}

	init {
		impactHash[1] = "High Impact"
		impactHash[2] = "Low Impact"
		impactHash[3] = "High Impact"
		impactHash[4] = "Medium Impact"
		impactHash[5] = "Medium Impact"
		// EVAL_GOOD, EVAL_EXCELLENT and EVAL_NO share one background and one text colour, so only
		// EVAL_LOW and EVAL_AVG look different from the rest.
		bgHashMap[CrEvaluationLogic.EVAL_LOW] = R.drawable.rect_rounded_cur_8_bottom_only_fcf0f0_bg
		bgHashMap[CrEvaluationLogic.EVAL_AVG] = R.drawable.rect_rounded_cur_8_bottom_only_fdf8e0_bg
		bgHashMap[CrEvaluationLogic.EVAL_GOOD] = R.drawable.rect_rounded_cur_8_bottom_only_ltblue_bg
		bgHashMap[CrEvaluationLogic.EVAL_EXCELLENT] =
			R.drawable.rect_rounded_cur_8_bottom_only_ltblue_bg
		bgHashMap[CrEvaluationLogic.EVAL_NO] = R.drawable.rect_rounded_cur_8_bottom_only_ltblue_bg
		textColorHashMap[CrEvaluationLogic.EVAL_LOW] = R.color.cr_FF4F58
		textColorHashMap[CrEvaluationLogic.EVAL_AVG] = R.color.cr_6C5B0B
		textColorHashMap[CrEvaluationLogic.EVAL_GOOD] = R.color.cr_318813
		textColorHashMap[CrEvaluationLogic.EVAL_EXCELLENT] = R.color.cr_318813
		textColorHashMap[CrEvaluationLogic.EVAL_NO] = R.color.cr_318813
	}
}
