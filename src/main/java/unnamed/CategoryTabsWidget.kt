/*
 * Inserts a tab bar at the front of a parent ViewGroup and keeps exactly one tab highlighted. The
 * tabs are filled from a list of TabItem entries, either passed in or built as four defaults. Each
 * tab's container is wired to selectIndex on click. selectIndex resets the previously selected
 * tab's indicator, icon and label colour, applies the selected look to the new tab, and reports
 * its title to the StringCallback. The init block must inflate the binding before any view is
 * bound, because every later step reads widgetBinding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import androidx.core.content.ContextCompat

class CategoryTabsWidget(
    parentView: ViewGroup,
    private val listener: StringCallback,
    items: ArrayList<TabItem>?,
    private val defaultIndex: Int
) : BaseWidget() {
    /**
     * Assigned only in addCustomView; reading it before init has called that method throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var widgetBinding: WidgetBinding
    /**
     * Declared before items, because property initializers run in declaration order and
     * createItems needs context to load drawables.
     */
    private val context = parentView.context
    private val unselectedColor = ContextCompat.getColor(context, R.color.grey_9CA3AF)
    private val selectedColor = ContextCompat.getColor(context, R.color.blue_1976D2)
    /**
     * Null until the first selectIndex call, so the first selection has no previous tab to reset.
     */
    private var selectedItem: TabItem? = null
    /**
     * Lists passed in are indexed by TabId ids throughout, so their entries must sit at the
     * positions those ids name.
     */
    private val items: ArrayList<TabItem> = items ?: createItems()

    init {
        this.parentView = parentView
        // Inflation must come first, because initialization passes widgetBinding.root, which
        // exists only after addCustomView.
        addCustomView(parentView)
        initialization(widgetBinding.root)
    }

    override fun addCustomView(group: ViewGroup?) {
        // A null group throws here. The layout is inflated without a parent and then added at
        // index 0, so it appears before the group's existing children.
        widgetBinding = WidgetBinding.inflate(LayoutInflater.from(group!!.context))
        group.addView(widgetBinding.root, 0)
    }

    override fun initialization(view: View?) {
        bindViews()
    }

    /**
     * Selection is reported only through the listener, so the widget exposes an empty value and
     * never fails validation.
     */
    override fun getValue(): String = ""

    override fun isValid(): Boolean = true

    override fun setViewError(view: View?, message: String?) {
    }

    override fun unsetViewError(view: View?) {
    }

    /**
     * Builds positions 0 to 3 only. A default list therefore has size 4, which fails the size > 4
     * check in bindViews and hides the fifth tab.
     */
    private fun createItems(): ArrayList<TabItem> {
        return ArrayList<TabItem>().apply {
            repeat(4) { add(createItem(it)) }
        }
    }

    /**
     * Positions that match none of the three named ids fall through to the home tab. Each
     * getDrawable result is asserted non-null, so a missing resource throws.
     */
    private fun createItem(position: Int): TabItem {
        return when (position) {
            TabId.PERSONAL_LOAN.id -> HomeTab.PERSONAL_LOAN.let {
                TabItem(
                    it.id,
                    it.title,
                    ContextCompat.getDrawable(context, it.idSelected)!!,
                    ContextCompat.getDrawable(context, it.idUnselected)!!,
                )
            }

            TabId.CREDIT_CARD.id -> HomeTab.CREDIT_CARD.let {
                TabItem(
                    it.id,
                    it.title,
                    ContextCompat.getDrawable(context, it.idSelected)!!,
                    ContextCompat.getDrawable(context, it.idUnselected)!!,
                )
            }

            TabId.OPTION_4.id -> HomeTab.OPTION_4.let {
                TabItem(
                    it.id,
                    it.title,
                    ContextCompat.getDrawable(context, it.idSelected)!!,
                    ContextCompat.getDrawable(context, it.idUnselected)!!,
                )
            }

            else -> HomeTab.HOME.let {
                TabItem(
                    it.id,
                    it.title,
                    ContextCompat.getDrawable(context, it.idSelected)!!,
                    ContextCompat.getDrawable(context, it.idUnselected)!!,
                )
            }
        }
    }

    /**
     * All indicators start INVISIBLE rather than GONE, so they keep their layout space and tabs do
     * not shift when one is shown.
     */
    private fun bindViews() {
        with(widgetBinding) {
            // Hide all indicators initially
            homeIndicator.visibility = View.INVISIBLE
            personalLoanIndicator.visibility = View.INVISIBLE
            creditCardIndicator.visibility = View.INVISIBLE
            option4Indicator.visibility = View.INVISIBLE
            option5Indicator.visibility = View.INVISIBLE

            // Set up default unselected icons
            homeIcon.setImageDrawable(items[TabId.HOME.id].unselectedIcon)
            personalLoanIcon.setImageDrawable(items[TabId.PERSONAL_LOAN.id].unselectedIcon)
            creditCardIcon.setImageDrawable(items[TabId.CREDIT_CARD.id].unselectedIcon)
            option4Icon.setImageDrawable(items[TabId.OPTION_4.id].unselectedIcon)

            // Set labels
            homeLabel.text = items[TabId.HOME.id].title
            personalLoanLabel.text = items[TabId.PERSONAL_LOAN.id].title
            creditCardLabel.text = items[TabId.CREDIT_CARD.id].title
            option4Label.text = items[TabId.OPTION_4.id].title

            // Set click listeners
            homeContainer.setOnClickListener { onHomeClick(this@CategoryTabsWidget, it) }
            personalLoanContainer.setOnClickListener { onPersonalLoanClick(this@CategoryTabsWidget, it) }
            creditCardContainer.setOnClickListener { onCreditCardClick(this@CategoryTabsWidget, it) }
            option4Container.setOnClickListener { onOption4Click(this@CategoryTabsWidget, it) }

            // Show and configure 5th item if available
            if (items.size > 4) {
                option5Icon.setImageDrawable(items[TabId.OPTION_5.id].unselectedIcon)
                option5Label.text = items[TabId.OPTION_5.id].title
                option5Container.setOnClickListener { onOption5Click(this@CategoryTabsWidget, it) }
            } else {
                option5Container.visibility = View.GONE
            }

            // Select default item
            when (defaultIndex) {
                1 -> selectIndex(TabId.CREDIT_CARD.id)
                else -> selectIndex(TabId.HOME.id)
            }
        }
    }

    /**
     * Each click handler ignores the clicked view and selects a fixed tab id.
     */
    private fun onHomeClick(view: CategoryTabsWidget, it: View) {
        view.selectIndex(TabId.HOME.id)
    }

    private fun onPersonalLoanClick(view: CategoryTabsWidget, it: View) {
        view.selectIndex(TabId.PERSONAL_LOAN.id)
    }

    private fun onCreditCardClick(view: CategoryTabsWidget, it: View) {
        view.selectIndex(TabId.CREDIT_CARD.id)
    }

    private fun onOption4Click(view: CategoryTabsWidget, it: View) {
        view.selectIndex(TabId.OPTION_4.id)
    }

    private fun onOption5Click(view: CategoryTabsWidget, it: View) {
        view.selectIndex(TabId.OPTION_5.id)
    }

    /**
     * Reselecting the current tab still resets and then reapplies its state and calls the listener
     * again. A position outside items throws IndexOutOfBoundsException, but only after the old tab
     * has already been reset.
     */
    fun selectIndex(position: Int) {
        // Deselect previous item
        selectedItem?.let { previousItem ->
            updateItemState(previousItem.id, selected = false)
        }

        // Select new item
        updateItemState(position, selected = true)
        // The previous tab is later reset by this item's id, not its position, so an item's id
        // must equal its index for deselection to reach the right row.
        selectedItem = items[position]
        listener.onResult(selectedItem!!.title)
    }

    /**
     * Chooses the row by id and sets its indicator visibility, icon and label colour together. Ids
     * matching none of the four named cases update the home row.
     */
    private fun updateItemState(id: Int, selected: Boolean = false) {
        with(widgetBinding) {
            when (id) {
                TabId.PERSONAL_LOAN.id -> {
                    if (selected) {
                        personalLoanIndicator.visibility = View.VISIBLE
                        personalLoanIcon.setImageDrawable(items[id].selectedIcon)
                        personalLoanLabel.setTextColor(selectedColor)
                    } else {
                        personalLoanIndicator.visibility = View.INVISIBLE
                        personalLoanIcon.setImageDrawable(items[id].unselectedIcon)
                        personalLoanLabel.setTextColor(unselectedColor)
                    }
                }

                TabId.CREDIT_CARD.id -> {
                    if (selected) {
                        creditCardIndicator.visibility = View.VISIBLE
                        creditCardIcon.setImageDrawable(items[id].selectedIcon)
                        creditCardLabel.setTextColor(selectedColor)
                    } else {
                        creditCardIndicator.visibility = View.INVISIBLE
                        creditCardIcon.setImageDrawable(items[id].unselectedIcon)
                        creditCardLabel.setTextColor(unselectedColor)
                    }
                }

                TabId.OPTION_4.id -> {
                    if (selected) {
                        option4Indicator.visibility = View.VISIBLE
                        option4Icon.setImageDrawable(items[id].selectedIcon)
                        option4Label.setTextColor(selectedColor)
                    } else {
                        option4Indicator.visibility = View.INVISIBLE
                        option4Icon.setImageDrawable(items[id].unselectedIcon)
                        option4Label.setTextColor(unselectedColor)
                    }
                }

                TabId.OPTION_5.id -> {
                    if (selected) {
                        option5Indicator.visibility = View.VISIBLE
                        option5Icon.setImageDrawable(items[id].selectedIcon)
                        option5Label.setTextColor(selectedColor)
                    } else {
                        option5Indicator.visibility = View.INVISIBLE
                        option5Icon.setImageDrawable(items[id].unselectedIcon)
                        option5Label.setTextColor(unselectedColor)
                    }
                }

                else -> {
                    // Reads the home entry by TabId.HOME.id instead of id, so an unmatched id
                    // still shows home's icons.
                    if (selected) {
                        homeIndicator.visibility = View.VISIBLE
                        homeIcon.setImageDrawable(items[TabId.HOME.id].selectedIcon)
                        homeLabel.setTextColor(selectedColor)
                    } else {
                        homeIndicator.visibility = View.INVISIBLE
                        homeIcon.setImageDrawable(items[TabId.HOME.id].unselectedIcon)
                        homeLabel.setTextColor(unselectedColor)
                    }
                }
            }
        }
    }
}
