/*
 * Shows a rotating strip of partner logo images on the home screen, with the image URLs taken from
 * the general remote config. The constructor loads that config once. It uses a built-in JSON
 * default when the config string is empty, and an empty object when the text cannot be parsed.
 * getView first inflates the layout into rootView and then fills it. Filling it reads the
 * "lender_images_array" URLs, falls back to the built-in default when the key is absent, passes
 * them to a BrandingAdapter on the rotation view and starts auto scrolling. genConfig is the state
 * shared between construction and initialization.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.fenlanix.android.HomeRevamp.Adapters.BrandingAdapter
import com.fenlanix.android.Jackpot.logic.InfiniteRotationView
import com.fenlanix.android.R

import org.json.JSONArray
import org.json.JSONObject

import unnamed.BaseApiFragment
import unnamed.RemoteConfigManager

/**
 * A home widget built on BaseApiFragment. It gets its Activity through the constructor and not
 * through a fragment attach, and its view is produced on demand by getView.
 */
class ILFooterWidget(activity: Activity) : BaseApiFragment() {

    /**
     * Assigned only by addCustomView. Reading it before getView or addCustomView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * Set in init and replaced by the built-in default inside initialization when the configured
     * object lacks a usable "lender_images_array". Later calls then read the default.
     */
    private var genConfig: JSONObject

    /**
     * Stores the given Activity in the inherited activity property, so base-class code that needs
     * it works even though this object is created directly.
     */
    init {
        this.activity = activity
        val genConfigString = RemoteConfigManager.getInstance().getGeneralConfig()
        // Only an empty string selects the built-in default. A blank or whitespace-only string is
        // kept and then fails to parse on the next step.
        val tempGenConfig = genConfigString.ifEmpty {
            """
{
  "allow_session401_logs": true,
  "Add_Client_IP_PL": true,
  "Cr_New_User_Title": "Check score & get gold rewards up to ₹1000",
  "Cr_New_User_Subtitle": [
    " Check reported utilisation for all accounts",
    " View reported payment history",
    " Refresh your report every month"
  ],
  "Cr_New_User_Cta": "Claim your reward",
  "FLDG_Ids": [
    144,
    154,
    164,
    174
  ],
  "FLDG_Popup_ConditionStates": [
    43
  ],
  "lender_images_array": [
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/FederalLogo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/yes-bank.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/kreditbee-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/prefr.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/hdfc.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/yes-bank.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/bajaj-fin.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/money-view.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/cashe.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/Axis.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/IDFC_First_Bank_logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/fibe.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/mpokket-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/MoneyTap.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/indusind-old.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/tata-capital.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/instamoney.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/lnt-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/IIFL.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/protium.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/smartCoin.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/zype.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/Kissht.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/abfl.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/neogrowth.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/branch-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/abfl.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/ambit.png"
  ],
  "home_banner_pl_max_offer_count": 2,
  "home_banner_cc_max_offer_count": 2,
  "home_banner_offer_feature_count": 3,
  "highlight_items": [
    {
      "item": "lamf",
      "redirection_url": "ext_https://personalloanuat.lendingapp.example/Loan-Against-Mutual-Funds"
    },
    {
      "item": "apptracker",
      "redirection_url": ""
    },
    {
      "item": "crreport",
      "redirection_url": ""
    },
    {
      "item": "jackpot",
      "redirection_url": ""
    }
  ],
  "android_app_icon_new": "SplashActivityChristmas",
  "filter_config": {
    "tenure_step": 3,
    "amount_step": 1000,
    "min_amount_value": 1000,
    "min_tenure_value": 3
  },
  "secure_card_data": {
    "card_title": "ANQ CARD",
    "image_url": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/anq-main-card.png",
    "items": [
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-1.png",
        "text": "Welcome bonus of ₹200 bounties"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-2.png",
        "text": "Flat 1% bounties on multiples of ₹150"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-3.png",
        "text": "Unlock rewards on spends"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-4.png",
        "text": "Unlock gold & bitcoin rewards on spends"
      }
    ]
  },
  "cc_filter_fee_id_array": [
    {
      "id": "0",
      "text": "NULL"
    },
    {
      "id": "1",
      "text": "Lifetime Free"
    },
    {
      "id": "2",
      "text": "First Year Free Only"
    },
    {
      "id": "3",
      "text": "(₹0 - ₹1,000)"
    },
    {
      "id": "4",
      "text": "(₹1,000 - ₹5,000)"
    },
    {
      "id": "5",
      "text": "(above ₹5,000)"
    }
  ]
}
            """.trimIndent()
        }
        // Any parse failure leaves an empty JSONObject rather than throwing from the constructor.
        // An empty object has no "lender_images_array", so initialization later switches to the
        // built-in default.
        genConfig = try { JSONObject(tempGenConfig) } catch (e: Exception) { JSONObject() }
    }

    /**
     * Fixed identifiers reported to the base class; neither depends on the config or the view
     * state.
     */
    override fun getScreenName(): String = "FOOTER_WIDGET"
    override fun getWidgetType(): Int = 27

    /**
     * The order matters: addCustomView must run first because it is the only place rootView is
     * assigned, and initialization reads rootView right away.
     */
    override fun getView(parent: ViewGroup?): View {
        addCustomView(parent)
        initialization(rootView)
        return rootView
    }

    /**
     * The non-null assertion means a null parent throws NullPointerException. The layout is
     * inflated with a null root, so it is not attached to the parent and the caller must add the
     * returned view itself.
     */
    override fun addCustomView(parent: ViewGroup?) {
        val flContainer = parent
        rootView = View.inflate(flContainer!!.context, R.layout.il_branding_home, null)
    }

    /**
     * The rootView parameter shadows the field. getView passes the field, so both refer to the
     * same inflated layout there. A direct call with null throws at the findViewById step.
     */
    override fun initialization(rootView: View?) {
        val partnerImages = ArrayList<String>()

        // Holds the URL array from whichever config is in effect: the loaded one, or the built-in
        // default after the catch block runs.
        var jsonArray: JSONArray
        // getJSONArray throws when the key is missing or holds something other than an array. That
        // happens, for example, when init fell back to an empty object, or when the remote config
        // omits the key.
        try {
            jsonArray = genConfig.getJSONArray("lender_images_array")
        } catch (e: Exception) {
            // Fallback to default if parsing fails
            val tempGenConfig = """
{
  "allow_session401_logs": true,
  "Add_Client_IP_PL": true,
  "Cr_New_User_Title": "Check score & get gold rewards up to ₹1000",
  "Cr_New_User_Subtitle": [
    " Check reported utilisation for all accounts",
    " View reported payment history",
    " Refresh your report every month"
  ],
  "Cr_New_User_Cta": "Claim your reward",
  "FLDG_Ids": [
    144,
    154,
    164,
    174
  ],
  "FLDG_Popup_ConditionStates": [
    43
  ],
  "lender_images_array": [
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/FederalLogo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/yes-bank.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/kreditbee-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/prefr.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/hdfc.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/yes-bank.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/bajaj-fin.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/money-view.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/cashe.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/Axis.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/IDFC_First_Bank_logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/fibe.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/mpokket-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/MoneyTap.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/indusind-old.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/tata-capital.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/instamoney.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/lnt-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/IIFL.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/protium.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/smartCoin.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/zype.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/Kissht.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/abfl.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/neogrowth.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/branch-logo.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/abfl.png",
    "https://cdn.lendingapp.example/live/images/partner-logo/mobile/ambit.png"
  ],
  "home_banner_pl_max_offer_count": 2,
  "home_banner_cc_max_offer_count": 2,
  "home_banner_offer_feature_count": 3,
  "highlight_items": [
    {
      "item": "lamf",
      "redirection_url": "ext_https://personalloanuat.lendingapp.example/Loan-Against-Mutual-Funds"
    },
    {
      "item": "apptracker",
      "redirection_url": ""
    },
    {
      "item": "crreport",
      "redirection_url": ""
    },
    {
      "item": "jackpot",
      "redirection_url": ""
    }
  ],
  "android_app_icon_new": "SplashActivityChristmas",
  "filter_config": {
    "tenure_step": 3,
    "amount_step": 1000,
    "min_amount_value": 1000,
    "min_tenure_value": 3
  },
  "secure_card_data": {
    "card_title": "ANQ CARD",
    "image_url": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/anq-main-card.png",
    "items": [
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-1.png",
        "text": "Welcome bonus of ₹200 bounties"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-2.png",
        "text": "Flat 1% bounties on multiples of ₹150"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-3.png",
        "text": "Unlock rewards on spends"
      },
      {
        "icon": "https://cdn.lendingapp.example/live/images/mobile/android/secured-cards/opt-4.png",
        "text": "Unlock gold & bitcoin rewards on spends"
      }
    ]
  },
  "cc_filter_fee_id_array": [
    {
      "id": "0",
      "text": "NULL"
    },
    {
      "id": "1",
      "text": "Lifetime Free"
    },
    {
      "id": "2",
      "text": "First Year Free Only"
    },
    {
      "id": "3",
      "text": "(₹0 - ₹1,000)"
    },
    {
      "id": "4",
      "text": "(₹1,000 - ₹5,000)"
    },
    {
      "id": "5",
      "text": "(above ₹5,000)"
    }
  ]
}
            """.trimIndent()
            // The built-in text is parsed here without a guard, so it must remain valid JSON
            // containing "lender_images_array", or this branch throws out of initialization.
            genConfig = JSONObject(tempGenConfig)
            jsonArray = genConfig.getJSONArray("lender_images_array")
        }
        // Each element is converted with toString, so string entries are copied unchanged and any
        // non-string entry becomes its JSON text form. An empty array yields an empty list.
        for (i in 0 until jsonArray.length()) {
            partnerImages.add(jsonArray[i].toString())
        }

        // The view with id rv_partners must be an InfiniteRotationView in the il_branding_home
        // layout, or the cast in findViewById fails.
        val infiniteRotationView = rootView!!.findViewById<InfiniteRotationView>(R.id.rv_partners)
        // The adapter receives the list built above, so the rotation shows the URLs in config
        // order, repeated entries included.
        val brandingAdapter = BrandingAdapter(rootView.context, partnerImages)
        // The adapter is attached with a second argument of 2 before scrolling starts, so
        // startAutoScroll on the next line runs against an already bound adapter.
        infiniteRotationView.setupAdapter(brandingAdapter, 2)
        // The item count passed is the number of URLs collected, for example 28 for the built-in
        // list, together with the fixed value 3_000L.
        infiniteRotationView.startAutoScroll(partnerImages.size, 3_000L)
    }
}
