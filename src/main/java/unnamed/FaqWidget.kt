/*
 * Builds an FAQ section by inflating the faqs_widget layout into the given parent and filling a
 * vertical RecyclerView with FaqAdapter. The constructor attaches the layout and looks up the
 * list, container and title, so setTitle, setFaqs and populateFaqs can be called any time after
 * construction. The container keeps a fixed light shade unless hasCustomBackground is set, in
 * which case the color resource in backgroundColorRes is applied.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.rezervcash.models.FAQsModel
import java.util.ArrayList
import java.util.HashMap
import androidx.core.content.ContextCompat

class FaqWidget(
    parentView: ViewGroup,
    navController: androidx.navigation.NavController?,
    hasCustomBackground: Boolean,
    val showTitle: Boolean,
    bgColor: Int?
) : BaseWidget() {

    private var root: View? = null

    private var parentView: ViewGroup
    private lateinit var faqsRv: RecyclerView

    private lateinit var mainContainer: LinearLayout
    private lateinit var titleFaq: TVInterRegular
    /**
     * Holds a color resource id, not a color value, because initialization resolves it through
     * ContextCompat.getColor, so bgColor must also be a resource id.
     */
    private var backgroundColorRes: Int = R.color.white
    private var navController: androidx.navigation.NavController?
    private var hasCustomBackground: Boolean
    private var scrollView: NestedScrollView? = null

    init {
        this.parentView = parentView
        this.navController = navController
        this.hasCustomBackground = hasCustomBackground
        // This runs after the field default above is set, so a non-null bgColor replaces white and
        // a null one leaves it.
        if (bgColor != null) {
            this.backgroundColorRes = bgColor
        }
        if (parentView.parent is NestedScrollView) {
            scrollView = parentView.parent as NestedScrollView
        }
        // Order matters: initialization reads root, which only addCustomView assigns, so swapping
        // these calls would fail on root!!.
        addCustomView(parentView)
        initialization(parentView)
    }

    /**
     * The FAQ list of the gold, jackpot and refer-and-earn screens: titled, on the default
     * background. faqType names the FAQ set shown (0 gold or refer-and-earn, 1 jackpot).
     */
    constructor(parentView: ViewGroup, navController: androidx.navigation.NavController?, faqType: Int = 0) :
        this(parentView, navController, false, true, null)

    /**
     * Makes the title visible even when showTitle was false and initialization hid it.
     */
    fun setTitle(title: String) {
        titleFaq.text = title
        titleFaq.visibility = View.VISIBLE
    }

    /** Shows the FAQs; with [expandable] each answer stays folded until its question is tapped. */
    fun setFaqs(faqList: ArrayList<FAQsModel>, expandable: Boolean) {
        // Each call installs a new layout manager and adapter, replacing any list shown before.
        faqsRv.layoutManager = LinearLayoutManager(root!!.context, RecyclerView.VERTICAL, false)
        faqsRv.adapter = FaqAdapter(root!!.context, faqList, hasCustomBackground, expandable, null, null)
    }

    override fun addCustomView(group: ViewGroup?) {
        root = View.inflate(group!!.context, R.layout.faqs_widget, null)
        group.addView(root)
    }


    fun populateFaqs(faqList: ArrayList<FAQsModel>,
                     text_color: Int?,
                     analyticsParams: HashMap<String, String>?) {
        val layoutManager = LinearLayoutManager(root!!.context, RecyclerView.VERTICAL, false)
        faqsRv.layoutManager = layoutManager
        // Passes showTitle in the slot where setFaqs passes expandable, so here answers fold only
        // in titled widgets.
        faqsRv.adapter = FaqAdapter(root!!.context, faqList, hasCustomBackground, showTitle, text_color, analyticsParams)
    }

    override fun getValue(): String {
        TODO("Not yet implemented")
    }

    override fun initialization(view: View?) {
        faqsRv = root!!.findViewById(R.id.rvFaqs)
        mainContainer = root!!.findViewById(R.id.llFaqMainContainer)
        mainContainer.setBackgroundColor(ContextCompat.getColor(root!!.context, R.color.white_f2f3fc))
        titleFaq = root!!.findViewById(R.id.tvFaqTitle)
        if (!showTitle) {
            titleFaq.visibility = View.GONE
        }
        // Replaces the light default set above; for example, with hasCustomBackground true and
        // bgColor null, the container turns R.color.white.
        if (hasCustomBackground) {
            mainContainer.setBackgroundColor(ContextCompat.getColor(root!!.context, backgroundColorRes))
        }
    }

    override fun isValid(): Boolean {
        TODO("Not yet implemented")
    }

    override fun setViewError(view: View?, errorMessage: String?) {
        TODO("Not yet implemented")
    }

    override fun unsetViewError(view: View?) {
        TODO("Not yet implemented")
    }

}
