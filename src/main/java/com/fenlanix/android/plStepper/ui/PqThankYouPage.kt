/*
 * Renders a result screen that shows either a rejection layout or a success layout, chosen from
 * fragment arguments, and routes taps to document upload, a gold-loan flow or closing the host
 * activity. onViewCreated copies the status, nbfc_id, amount and appId arguments into fields and
 * then calls initialization, which binds the views, inserts a GLFreshWidgetThankYou into
 * llGeneralData and picks texts and images from those fields and the session's active lender name.
 * On the success path a four-step background animation loop starts and keeps chaining until
 * onDetach clears isAttached. The upload button's label doubles as its mode, and the upload
 * button, close icon, back key and applyClicked each end by finishing the host activity.
 */
package com.fenlanix.android.plStepper.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.fenlanix.android.HomeRevamp.widgets.GLFreshWidgetThankYou
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.goldLoan.GoldLoanActivity
import com.fenlanix.android.login.ui.activity.LoginActivity
import com.fenlanix.android.model.BaseResponse

import unnamed.ViewAnimationUtil
import androidx.core.content.ContextCompat
import unnamed.AppUtils
import unnamed.UserSessionManager

/**
 * Passed as the ClickCallback argument to the GLFreshWidgetThankYou built in initialization;
 * applyClicked is the override of that interface.
 */
class PqThankYouPage : BaseFragment(), GLFreshWidgetThankYou.ClickCallback {
    /**
     * The four argument-derived fields stay null when their argument is missing or empty;
     * initialization treats a null status as the success path and a null nbfcId as the generic
     * success layout.
     */
    private var status: String? = null
    private var nbfcId: String? = null
    private var amount: String? = null
    private var appId: String? = null
    private var bgBigView: ImageView? = null
    private var bgSmallView: ImageView? = null
    private var refNoLayout: LinearLayout? = null
    private var verifiedImageView: ImageView? = null
    private var subTitleTopView: TvOpenSansRegular? = null
    private var refNoView: TvOpenSansRegular? = null
    private var titleView: TvOpenSansSemiBold? = null
    private var subTitleView: TvOpenSansRegular? = null
    private var uploadDocView: TvOpenSansSemiBold? = null
    private var trackApplicationView: TvOpenSansSemiBold? = null
    private var closeView: ImageView? = null
    /**
     * Filled from the session in initialization; when empty, the subtitle strings without a lender
     * name are used instead of the formatted ones.
     */
    private var lenderName: String = ""
    /**
     * Cleared in onDetach; every animation end handler checks it, so the background loop stops
     * chaining once the fragment is detached.
     */
    private var isAttached = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pq_thank_you_page, container, false)
    }

    override fun onDetach() {
        isAttached = false
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each argument is copied only when its key is present and its value non-empty. These
        // assignments must come before initialization, because initialization branches on the
        // fields.
        if (arguments != null && requireArguments().containsKey("status") && !TextUtils.isEmpty(
                requireArguments().getString("status")
            )
        )
            status = requireArguments().getString("status")

        if (arguments != null && requireArguments().containsKey("nbfc_id") && !TextUtils.isEmpty(
                requireArguments().getString("nbfc_id")
            )
        )
            nbfcId = requireArguments().getString("nbfc_id")

        if (arguments != null && requireArguments().containsKey("amount") && !TextUtils.isEmpty(
                requireArguments().getString("amount")
            )
        )
            amount = requireArguments().getString("amount")


        if (arguments != null && requireArguments().containsKey("appId") && !TextUtils.isEmpty(
                requireArguments().getString("appId")
            )
        )
            appId = requireArguments().getString("appId")


        initialization(view)
    }

    override fun getScreenName(): String = "pqThankYouPage"

    override fun initialization(rootView: View) {
        // The widget view is built against llGeneralData and then added to it explicitly, with
        // this fragment passed as the callback argument.
        val layout: ViewGroup = rootView.findViewById<View>(R.id.llGeneralData) as LinearLayout
        val view = GLFreshWidgetThankYou(
            null, 1, "GL",
            this
        ).getView(layout)
        layout.addView(view)

        titleView = rootView.findViewById(R.id.tvTitle)
        verifiedImageView = rootView.findViewById(R.id.imgVerified)
        refNoView = rootView.findViewById(R.id.tvRefNo)
        bgBigView = rootView.findViewById(R.id.bgBig)
        bgSmallView = rootView.findViewById(R.id.bgSmall)
        refNoLayout = rootView.findViewById(R.id.llrefNo)
        subTitleTopView = rootView.findViewById(R.id.tvSubTitleTop)
        uploadDocView = rootView.findViewById(R.id.tvUploadDoc)
        trackApplicationView = rootView.findViewById(R.id.tvTrackApplication)
        subTitleView = rootView.findViewById(R.id.tvSubTitle)
        closeView = rootView.findViewById(R.id.ivClose)
        lenderName = UserSessionManager.getInstance(activity).activeNbfcName


        // A status of "3", compared ignoring case, selects the rejection layout and also clears
        // isPqEligible in the session; any other value, or no status, takes the success layout.
        // This branch starts no background animation: bgSmallView only gets a static image and is
        // made visible.
        if (status != null && status!!.equals("3", ignoreCase = true)) {
            UserSessionManager.getInstance(context).isPqEligible = false
            bgSmallView!!.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.pq_sory_small_bag
                )
            )
            bgSmallView!!.visibility = View.VISIBLE

            if (context != null) verifiedImageView!!.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.pq_sorry_logo
                )
            )

            titleView!!.setText(getString(R.string.pl_sorry))

            titleView!!.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_color
                )
            )

            // With a non-empty lender name, it is the single format argument of the rejected upper
            // title; otherwise the generic rejected string is used.
            if (!TextUtils.isEmpty(lenderName)) subTitleTopView!!.setText(String.format(getString(R.string.pq_title_upper_rejected), lenderName)) else subTitleTopView!!.text =
                getString(R.string.pq_title_upper_new_rejected)

            subTitleView!!.setText(getString(R.string.pq_title_lower))
            subTitleView!!.visibility = View.GONE
            // The upload button's click handler compares against its text, and any label other
            // than "Upload Doc" makes a tap only finish the activity.
            uploadDocView!!.setText("Take Me Home")

        } else {
            if (context != null) verifiedImageView!!.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.pq_thankyoupage_logo
                )
            )

            titleView!!.setText(getString(R.string.congratulations))
           // For nbfc_id "83" the reference-number row is made visible and shows appId, and the
           // subtitles come from the clix strings instead of the lender-name strings.
           if (!TextUtils.isEmpty(nbfcId) && nbfcId!!.equals("83")){
               refNoLayout!!.visibility = View.VISIBLE
               refNoView!!.setText(appId)

               // Amounts up to 5_00_000, which is 500000, pick the ckyc title. For example,
               // "400000" and "500000" give clix_ckyc_title, while "500001" gives clix_dkyc_title.
               // An empty or missing amount skips the parse and goes to the dkyc title.
               if (!TextUtils.isEmpty(amount) && AppUtils.parseIntSafeAlt(amount!!) <= 5_00_000) {
                   subTitleTopView!!.text =getString(R.string.clix_ckyc_title)
               } else {
                   subTitleTopView!!.text =getString(R.string.clix_dkyc_title)
               }
               subTitleView!!.text =getString(R.string.clix_tollfree)

           }
            else {
               if (!TextUtils.isEmpty(lenderName)) subTitleTopView!!.setText(
                   String.format(
                       getString(R.string.pq_title_upper),
                       lenderName
                   )
               ) else subTitleTopView!!.text =
                   getString(R.string.pq_title_upper_new)
               subTitleView!!.setText(getString(R.string.pq_title_lower))
           }

            // The measured height of the logo becomes the pos argument reused by every step of the
            // background loop. The loop is entered at animateSmallOut.
            verifiedImageView!!.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            animateSmallOut(verifiedImageView!!.measuredHeight)
            // The label would select the upload branch of the click handler, but the button is set
            // to GONE here, so on this path it is not shown for tapping.
            uploadDocView!!.text = "Upload Doc"
            uploadDocView!!.visibility = View.GONE
        }


        // The button's current text selects the action. "Upload Doc" opens
        // GenericDocUploadActivity with session credentials and user details, and every other
        // label only finishes the activity.
        uploadDocView!!.setOnClickListener { v ->
            if (uploadDocView!!.text == "Upload Doc") {
                // Product, event group, category, application type and app-version extras are
                // fixed literals. Only the token, user id, mobile number and name come from
                // UserSessionManager.
                val intent = Intent(activity, GenericDocUploadActivity::class.java)
                intent.putExtra("productId", "7")
                intent.putExtra("eventGroup","PLDU")
                intent.putExtra("category","PL")
                intent.putExtra(
                    "Authorization",
                    UserSessionManager.getInstance(context).accessToken
                )
                intent.putExtra(
                    "g_user_id",
                    UserSessionManager.getInstance(context).userGid
                )
                intent.putExtra(
                    "mobileNumber",
                    UserSessionManager.getInstance(context).userMobile
                )
                intent.putExtra("version", "489")
                intent.putExtra("versionName", "7.5.0")
                intent.putExtra("applicationType", 1)

                // Trimming before the split matters. Untrimmed, " A B" would split into "", "A",
                // "B" and send an empty first name.
                var fullnameSelected =
                    UserSessionManager.getInstance(activity).displayName
                if (!TextUtils.isEmpty(fullnameSelected)) {
                    fullnameSelected = fullnameSelected.trim { it <= ' ' }
                }
                // "A B C" gives firstName "A" and lastName "C"; middle words are dropped. A single
                // word is sent as both first and last name. An empty display name splits to one
                // empty token, so both names are "".
                val name = fullnameSelected.split("\\s+".toRegex()).toTypedArray()
                intent.putExtra("firstName", name[0])
                if (name.size > 1) {
                    intent.putExtra("lastName", name.last())
                } else {
                    intent.putExtra("lastName", name[0])
                }
                startActivityForResult(intent, 7)
                if (activity != null) requireActivity().finish()
            } else {
                if (activity != null) requireActivity().finish()
            }
        }

        // Like the back-key handler in onResume, the close icon only finishes the host activity,
        // and only when one is attached.
        closeView!!.setOnClickListener { if (activity != null) requireActivity().finish() }

    }


    /**
     * Logged-in users go straight to GoldLoanActivity, while others go to LoginActivity with a
     * wzrk_dl extra naming the gold-loan path. Both intents get type "GL" and the PQ_THANK_YOU
     * utm_source, and this activity is finished right after the next one is started.
     */
    override fun applyClicked() {
        val intent: Intent?
        if (UserSessionManager.getInstance(requireContext()).isLoggedIn()) {
            intent = Intent(getContext(), GoldLoanActivity::class.java)
        } else {
            intent = Intent(getContext(), LoginActivity::class.java)
            intent.putExtra("wzrk_dl", "https://app.example/gold-loan")
        }
        intent.putExtra("type", "GL")
        intent.putExtra("utm_source", "PQ_THANK_YOU")
        requireActivity().startActivity(intent)
        requireActivity().finish()
    }


    // The background animations chain into each other and keep looping while the fragment is attached.
    private fun animateBigIn(pos: Int) {
        ViewAnimationUtil.animateIn(bgBigView!!, 650L, pos, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (isAttached) animateSmallIn(pos)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    /**
     * Hands off to animateSmallOut, which closes the cycle and starts the next one, as long as
     * isAttached is still true.
     */
    private fun animateSmallIn(pos: Int) {
        ViewAnimationUtil.animateIn(bgSmallView!!, 400L, pos, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (isAttached) animateSmallOut(pos)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Third step of the cycle. Its end starts animateBigIn with the same pos, so bgBigView goes
     * out and then comes back in.
     */
    private fun animateBigOut(pos: Int) {
        ViewAnimationUtil.animateOut(bgBigView!!, 650L, pos, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (isAttached) animateBigIn(pos)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Entry point and first step of the loop: small out (400 ms), big out (650 ms), big in (650
     * ms), small in (400 ms), then around again. That is 2100 ms of animation time per full cycle.
     */
    private fun animateSmallOut(pos: Int) {
        ViewAnimationUtil.animateOut(bgSmallView!!, 400L, pos, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (isAttached) animateBigOut(pos)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * The root view is made focusable and given focus so its key listener receives the back key.
     * This runs on every resume and sets a new listener each time; the early return when the view
     * is gone avoids requireView throwing.
     */
    override fun onResume() {
        super.onResume()
        if (view == null) {
            return
        }
        requireView().setFocusableInTouchMode(true)
        requireView().requestFocus()
        requireView()
            .setOnKeyListener(object : View.OnKeyListener {

                override fun onKey(
                    v: View?, keyCode: Int,
                    event: KeyEvent
                ): Boolean {
                    // Only the key-up of back finishes the activity and is consumed by returning
                    // true. Every other event returns false and is left to default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                        if (activity != null) requireActivity().finish()
                        return true
                    }
                    return false
                }
            })
    }

    override fun onRequestSuccess(baseResponse: BaseResponse) {
    }
}
