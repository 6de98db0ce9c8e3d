/*
 * Shows an "Offers" screen as a Compose header above a two-tab row, and hosts a classic fragment
 * for the selected tab inside the Compose tree. Tab selection is held in Compose state. Each
 * change recomposes IndexRedirection, which creates that tab's fragment on first use and commits
 * it into a FragmentContainerView through the HomeActivityNew fragment manager. The tab fragments
 * are cached in fields so switching tabs reuses them, and onDestroyView removes any that are still
 * added. The context field must be set in onCreateView before any tab transaction or onDestroyView
 * runs, because both cast it to HomeActivityNew.
 */
package com.fenlanix.android.HomeRevamp.fragment

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView

import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment

import unnamed.HeaderText
import unnamed.TabRow

class OfferTabComposeFrag : BaseFragment() {

    private lateinit var context : Context

    private val SCREEN_NAME = "OFFERS_TAB_FRAG_NEW"

    // creating reusable fragments
    private var plFrag: Fragment? = null
    /**
     * Both fields stay null until their tab is first shown, and they outlive view recreation for
     * as long as this fragment instance lives.
     */
    private var ccFrag: Fragment? = null

    /**
     * Divides the window width in pixels by the screen density and rounds. For example, 1080 px at
     * density 2.75 gives 392.7, which rounds to 393 dp. From API R it reads the current window
     * bounds, and before that it reads the default display metrics.
     */
    private fun getDisplayWidthInDp(context: Context): Int {
        val displayWidthInDp: Int
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val windowMetrics = context.getSystemService(WindowManager::class.java).currentWindowMetrics
            val w =
                windowMetrics.bounds.width()
            displayWidthInDp = Math.round(w / context.resources.displayMetrics.density)
        } else {
            val displayMetrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayWidthInDp = Math.round(displayMetrics.widthPixels / displayMetrics.density)
        }
        return displayWidthInDp
    }
    @Composable
    fun IndexRedirection(index: Int) {
        when (index) {
            0 -> { // Personal loan
                if (plFrag == null) {
                    plFrag = FragPersonalLoan()
                }
            }
            1 -> { // Credit card
                if (ccFrag == null) {
                    ccFrag = FragCreditCard()
                }
            }
        }
        AndroidView(factory = {
            FragmentContainerView(it).apply {
                // A fresh generated id lets the fragment manager find this container, since
                // replace targets the container by id.
                id = View.generateViewId()
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                )
                // Set the container's background color
                this.setBackgroundColor(ContextCompat.getColor(it, R.color.grey_F9FAFB))
            }
        }, update = {
            if (isAdded) {
                (context as HomeActivityNew).supportFragmentManager.beginTransaction().apply {
                    // Replace drops whatever fragment the container held and adds the chosen one.
                    // Switching back to a tab therefore re-adds the same cached object rather than
                    // a new one.
                    replace(
                        it.id, when (index) {
                            0 -> plFrag ?: Fragment()    // Personal loan
                            1 -> ccFrag ?: Fragment()    // Credit card
                            else -> Fragment()
                        }
                    )
                }.commit()
            }
        })
    }
    @Composable
    fun InitializeTabs() {
        // The index starts at 0, so the Personal loan tab is shown first. The setter goes straight
        // to the tab row as its click handler, and a newly created view starts at 0 again.
        val (selectedTabIndex, setSelectedTabIndex) = remember { mutableStateOf(0) }
        // The list order must match the indices handled in IndexRedirection.
        val tabs = listOf("Personal loan", "Credit card")

        Box(modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp).fillMaxWidth()) {
            // The padding is (width in dp − 36) / 2 using integer division. For example, a 393 dp
            // screen gives 357 / 2 = 178 dp.
            TabRow(
                selectedTabIndex = selectedTabIndex,
                tabs = tabs,
                modifier = Modifier.align(Alignment.Center),
                padding = ((this@OfferTabComposeFrag.getDisplayWidthInDp(requireContext()) - 36) / 2).dp,
                onClick = setSelectedTabIndex
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().fillMaxSize().padding(top = 0.dp, bottom = 0.dp, start = 0.dp, end = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Reading the state here means a tab click recomposes this call with the new index.
            IndexRedirection(selectedTabIndex)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // changing status bar color for homeactivity
        if(requireActivity() != null && requireActivity() is HomeActivityNew){
            (requireActivity() as HomeActivityNew).setStatusBarColor(R.color.white, true)
        }

        // This must be assigned before setContent composes, because IndexRedirection and
        // onDestroyView both cast it to HomeActivityNew.
        context = requireContext()
        return ComposeView(requireContext()).apply {
            setContent {
                Surface(
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // The Scaffold's inner padding is applied to the column so that the header and
                    // tabs are not drawn under its insets.
                    Scaffold { padding ->
                        Column(
                            modifier = Modifier.padding(padding).background(colorResource(R.color.white)).fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            HeaderText(title = "Offers")
                            InitializeTabs()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tab fragments sit in the activity's manager but in a container of this view, so they
        // leave with the view; the next view commits them again into its own container.
        (context as HomeActivityNew).supportFragmentManager.beginTransaction().apply {
            // listOfNotNull skips tabs that were never opened, and the isAdded filter leaves out
            // fragments that are not currently in the manager.
            listOfNotNull(plFrag, ccFrag).filter { it.isAdded }.forEach { remove(it) }
        }.commitAllowingStateLoss()
    }

    /**
     * Returns the fixed SCREEN_NAME string required by BaseFragment.
     */
    override fun getScreenName(): String {
        return SCREEN_NAME
    }
}
