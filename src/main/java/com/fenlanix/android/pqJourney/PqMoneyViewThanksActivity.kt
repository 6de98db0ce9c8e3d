/*
 * Shows a closing screen that hosts FragAgreementbView, loaded with a URL passed in the launching
 * intent. onCreate sets the layout, clears the stored eligibility flag, and copies the optional
 * loadUrl, nbfc_id and nbfc_name extras into fields. It then wires the close icon and replaces the
 * container's contents with the fragment, without adding it to the back stack. The close icon only
 * finishes the activity.
 */
package com.fenlanix.android.pqJourney

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.fenlanix.android.R
import com.fenlanix.android.KYC.Fragments.FragAgreementbView

import unnamed.BaseApiActivity
import unnamed.Logger3
import unnamed.UserSessionManager

class PqMoneyViewThanksActivity : BaseApiActivity() {
    var nbfcId: String?= null
    var loadUrl: String?=null
    /**
     * Kept non-null so getScreenName can test it with isEmpty; a missing extra leaves it as an
     * empty string.
     */
    var nbfcName: String=""
    lateinit var closeImage: ImageView
    private fun onCloseClick(view: View) {
      finish()
    }

    override fun getScreenName(): String {
        // Example: nbfc_name "Abc" gives "AbcPqMoneyViewThanksActivity", and an empty name gives
        // the bare "PqMoneyViewThanksActivity".
        return if (!TextUtils.isEmpty(nbfcName)) nbfcName+"PqMoneyViewThanksActivity" else "PqMoneyViewThanksActivity"
    }

    override fun initialization() {
        // Needs the layout that onCreate sets first, which is why initialization runs after
        // setContentView.
        closeImage= findViewById(R.id.ivClose)
        closeImage.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun loadFragment(frameLayoutId: Int, fragment: Fragment, shouldStoreInBackStack: Boolean, forceAdd: Boolean) {
        val manager = supportFragmentManager
        // Any exception from building or committing the transaction, such as a commit after the
        // state has been saved, is logged and not rethrown.
        try {
            val transaction = manager.beginTransaction()
            if (forceAdd) {
                transaction.add(frameLayoutId, fragment)
            } else {
                transaction.replace(frameLayoutId, fragment)
            }
            if (shouldStoreInBackStack) {
                transaction.addToBackStack(fragment.javaClass.name)
            }
            transaction.commit()
        } catch (e: Exception) {
            Logger3.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pq_money_view_thanks_activity)
        // Runs on every creation of the activity, including recreation after a configuration
        // change.
        UserSessionManager.getPrefs(applicationContext).setPlEligible(false)
        if (intent != null) {
            if (intent.hasExtra("loadUrl")) {
                loadUrl = intent.getStringExtra("loadUrl")
            }
            if (intent.hasExtra("nbfc_id")) {
                nbfcId = intent.getStringExtra("nbfc_id")
            }
            if (intent.hasExtra("nbfc_name")) {
                nbfcName = intent.getStringExtra("nbfc_name").orEmpty()
            }
        }
        initialization()
        sendRefreshMessage()
        val fragAgreementbView= FragAgreementbView()
        // loadUrl can still be null here if the intent had no loadUrl extra.
        fragAgreementbView.setData(loadUrl,"", 8, "ESignWebView")
        loadFragment(R.id.container_view, fragAgreementbView, false, false)
    }
}
