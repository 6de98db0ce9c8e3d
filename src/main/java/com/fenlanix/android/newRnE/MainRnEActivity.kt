/*
 * Screen with a scrolling page, a back arrow, an optional enable-notification prompt and a
 * four-column grid of product shortcuts. onCreate injects dependencies, builds the ViewModel and
 * view binding, sets the layout and then calls initialization, which wires the listeners and fills
 * the grid, so bindingMain must be assigned before initialization runs. Tapping a grid item goes
 * through the adapter listener to openProductFlow. That method logs analytics and starts a product
 * activity, or LoginActivity when the user is logged out, for ids 1, 2, 9 and 11, then finishes
 * this screen. The back arrow's tint switches between dark and white with the scroll position.
 */
package com.fenlanix.android.newRnE

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.HomeRevamp.Adapters.ApplyProductAdapter
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseActivity
import com.fenlanix.android.ccStepper.CCStepperActivity
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.plRevamp.PLActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import unnamed.Analytics
import unnamed.ApiKeys
import unnamed.AppUtils
import unnamed.FormatUtils
import unnamed.SpanTextFormatter
import dagger.android.AndroidInjection
import unnamed.RnEViewModel
import unnamed.MainRnEBinding
import unnamed.RemoteConfigManager
import androidx.core.content.ContextCompat
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import unnamed.dpToPxFromSystem
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

class MainRnEActivity : BaseActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * Returns the injected dispatcher, which Dagger's HasAndroidInjector lookup uses to inject
     * components hosted by this activity.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned in onCreate just before initialization; any access earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindingMain: MainRnEBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProviderFactory

    /**
     * Created from viewModelFactory in onCreate; isIlRneFlagSet reads it, so calling that before
     * onCreate throws.
     */
    lateinit var ilRneBaseViewModel: RnEViewModel

    @Inject
    lateinit var prefsUtil: UserSessionManager

    lateinit var sharedPreferencesHelper: RemoteConfigManager

    private val referScreenName: String = "NEW_REFER_AND_EARN"

    private val referTitle = "Refer & Earn"
    private val bottomSheetsRepo = BottomSheetsRepo()
    override fun getScreenName(): String {
        return referScreenName
    }

    /**
     * Called from onCreate after setContentView; it runs super first, then wires the back, scroll
     * and notification listeners and fills the product grid.
     */
    override fun initialization() {
        super.initialization()

        bindingMain.ivBack.setOnClickListener { view -> onBackButtonClicked(this, view) }


        // The spacer is resized only under gesture navigation, to 18dp converted to pixels;
        // otherwise it keeps its layout height.
        if (isGestureNavigationEnabled()) {
            val params = bindingMain.navigationSpacer.layoutParams
            params.height = dpToPxFromSystem(18)
            bindingMain.navigationSpacer.layoutParams = params
        }

        // Every scroll change is forwarded to onScrollTintChanged, which uses only scrollY.
        bindingMain.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                onScrollTintChanged(
                    this,
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            })


        // Checked only here, so the prompt's visibility reflects the notification state when the
        // screen was created.
        if (!FormatUtils().isNotificationEnabled(this)) {
            bindingMain.enableNotification.visibility = View.VISIBLE

        } else {
            bindingMain.enableNotification.visibility = View.GONE
        }

        bindingMain.enableNotification.setOnClickListener { v ->
            onEnableNotificationClicked(
                this,
                v
            )
        }
        // These ids must match the when branches in openProductFlow: 1 personal loan, 2 credit
        // card, 9 digital gold, 11 jackpot.
        setupApplyProducts(arrayListOf(1, 2, 9, 11))


    }

    /**
     * Back press only finishes, the same as the on-screen arrow, and skips super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the @Inject fields exist before the base
        // class or initialization uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        ilRneBaseViewModel = ViewModelProvider(this, viewModelFactory)[RnEViewModel::class.java]
        bindingMain = MainRnEBinding.inflate(layoutInflater)
        setContentView(bindingMain.root)
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, behind the
        // system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // Must run last, once bindingMain and the ViewModel are set.
        initialization()
    }


    private fun setupApplyProducts(productIds: ArrayList<Int>) {
        // Four spans per row, vertical, not reversed.
        val layoutManager = GridLayoutManager(this@MainRnEActivity, 4, RecyclerView.VERTICAL, false)
        bindingMain.rvApplyProducts.layoutManager = layoutManager
        bindingMain.rvApplyProducts.adapter =
            ApplyProductAdapter(
                this@MainRnEActivity,
                productIds,
                object : ApplyProductAdapter.ApplyProductListener {
                    override fun onClick(pos: Int) {
                        // The value passed to onClick is used directly as a product id, so only
                        // values 1, 2, 9 or 11 open a product; any other value just finishes the
                        // activity.
                        openProductFlow(pos)
                    }
                }
            )
    }


    /**
     * The only caller passes this as activity; view is unused.
     */
    private fun onBackButtonClicked(activity: MainRnEActivity, view: View) {

        activity.finish()
    }


    private fun onScrollTintChanged(
        activity: MainRnEActivity,
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Above 590 pixels of vertical scroll the arrow turns dark, otherwise white; for example
        // scrollY 600 gives black_111928 and 590 gives white.
        if (scrollY > 590) {
            activity.bindingMain.ivBack.imageTintList =
                ContextCompat.getColorStateList(activity, R.color.black_111928)
        } else {
            activity.bindingMain.ivBack.imageTintList =
                ContextCompat.getColorStateList(activity, R.color.white)
        }
    }

    private fun onEnableNotificationClicked(activity: MainRnEActivity, view: View) {
        // Logs the tap with CTA and landing-source properties, then opens the system notification
        // settings through FormatUtils.
        var propertiesMap11 = HashMap<String?, Any?>()
        propertiesMap11["CTA_Clicked"] = "Enable"
        propertiesMap11["User_Landing_Source"] = "Add_Tickets_To_Draw"
        Analytics.pushEvent("enable_notification_clicked", propertiesMap11)
        FormatUtils().openNotificationSettings(activity)
    }

    /**
     * Reads the secure setting navigation_mode, with 0 when it is absent; only the value 2 returns
     * true.
     */
    fun isGestureNavigationEnabled(): Boolean {
        return Settings.Secure.getInt(
            contentResolver,
            "navigation_mode",
            0
        ) == 2
    }

    /**
     * A null flag value is treated as false.
     */
    fun isIlRneFlagSet(): Boolean {
        return ilRneBaseViewModel.ilRneFlag.value ?: false
    }


    /**
     * True shows rewardView; false sets it to GONE, so it takes no layout space.
     */
    fun setRewardViewVisible(shouldOpenPopup: Boolean) {
        if (shouldOpenPopup) {
            bindingMain.rewardView.visibility = View.VISIBLE
        } else {
            bindingMain.rewardView.visibility = View.GONE

        }
    }


    private fun openProductFlow(productId: Int) {
        when (productId) {
            1 -> {
                // Lead-source params go into a new map first, so the Source key set next overrides
                // any same key from the helper.
                val propertiesMap =
                    SpanTextFormatter().putLeadSourceParams(
                        hashMapOf(),
                        prefsUtil
                    )
                propertiesMap["Source"] = "RnE"
                Analytics.recordEvent("PL_Entrypoint", propertiesMap)
                // Logged-in users go to PLActivity and others to LoginActivity with a deep link
                // extra; both intents receive type and utm_source below.
                val intentToPLStatusFlow =
                    if (prefsUtil.isLoggedIn()) {
                        Intent(this, PLActivity::class.java).apply {
                            putExtra("User_Landing_Source", "UserFlow")
                        }
                    } else {
                        Intent(this, LoginActivity::class.java).apply {
                            putExtra("wzrk_dl", "https://lender.example/personal-loan")
                        }
                    }
                intentToPLStatusFlow.putExtra("type", "PL")
                intentToPLStatusFlow.putExtra("utm_source", "HP_Button")
                startActivity(intentToPLStatusFlow)
            }

            2 -> {
                // Lender id and position are fixed at 0 for this entry point.
                val bundle = Bundle()
                bundle.putInt("LenderId", 0)
                bundle.putInt("LenderPosition", 0)
                Analytics.logAction("Home", "CC", "Apply Now", bundle)
                // Logged-out users go to login with a destination class name, the deep link and a
                // different source id looked up from notificationIds.
                if (prefsUtil.isLoggedIn()) {
                    val intent = Intent(this, CCStepperActivity::class.java)
                    intent.putExtra("User_Landing_Source", "Generic")
                    intent.putExtra(ApiKeys.SOURCE_KEY, AppUtils.notificationIds["HP_Button"])
                    intent.putExtra("utm_source", "HP_Button")
                    intent.putExtra("DeepLink", "https://www.lender.example/credit-card")
                    startActivity(intent)
                } else {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.putExtra("wzrk_dl", "credit-card")
                    intent.putExtra(
                        "destination",
                        "com.fenlanix.android.cc.CCNewActivity"
                    )
                    intent.putExtra(ApiKeys.SOURCE_KEY, AppUtils.notificationIds["NO_LOGIN_BAN"])
                    intent.putExtra("DeepLink", "https://www.lender.example/credit-card")
                    startActivity(intent)
                }
            }

            9 -> {
                // Logged-out users get a plain login intent with no extras, unlike ids 1 and 2.
                if (prefsUtil.isLoggedIn()) {
                    val intentDg = Intent(this@MainRnEActivity, DigitalGoldActivity::class.java)
                    intentDg.putExtra("CTA_Clicked", "RnE")
                    intentDg.putExtra("Entry_point", "Home_Apply_Product")
                    startActivity(intentDg)
                } else {
                    startActivity(
                        Intent(
                            this@MainRnEActivity,
                            LoginActivity::class.java
                        )
                    )
                }
            }

            11 -> {
                if (prefsUtil.isLoggedIn()) {
                    // The launch event is logged only for logged-in users.
                    Analytics.logUserEvent("Jackpot_Launch", prefsUtil, "Rne")
                    val intent = Intent(this@MainRnEActivity, JackpotActivity::class.java)
                    intent.putExtra("CTA_Clicked", "RnE")
                    intent.putExtra("Entry_point", "Home_Apply_Product")
                    startActivity(intent)

                } else {
                    startActivity(Intent(this@MainRnEActivity, LoginActivity::class.java))
                }
            }


        }
        // Runs after startActivity in every branch and also for unmatched ids, so this screen
        // leaves the back stack and pressing back from the product skips it.
        finish()
    }


}
