/*
 * Shows a fixed message telling the user the security questions were answered incorrectly, with
 * the support address drawn in a highlight colour. onCreateView inflates frag_auth_fail_cr_new,
 * and onViewCreated then calls initialization. That method finds tvStatusTitle in the inflated
 * root and sets the spanned text. onRequestSuccess ignores every response.
 */
package com.fenlanix.android.NewCR.Fragments

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.R
import com.fenlanix.android.components.TVRobotoMediam
import com.fenlanix.android.creditReport.BaseFragmentCR
import com.fenlanix.android.model.BaseResponse

class FragAuthFailCRNew : BaseFragmentCR(){

    lateinit var tvStatusTitle: TVRobotoMediam
    override fun initialization(rootView: View) {
        tvStatusTitle = rootView.findViewById<TVRobotoMediam>(R.id.tvStatusTitle)
        val sentString =
            "Looks like you've incorrectly answered the security questions, hence you won't be able to see you credit report from LoanHarbor. Please write to "+ "support@harbor.example" + " in case of further enquiry."
        val string = SpannableString(sentString)
        // Highlight the support address
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#1caffd")),
            145,
            "support@harbor.example".length + 145,
            0
        )
        // Setting a SpannableString keeps the colour span when the text is shown.
        tvStatusTitle.setText(string)
    }

    override fun onRequestSuccess(response: BaseResponse?) {

    }


    override fun getScreenName(): String {
        return FragAuthFailCRNew::class.java.getSimpleName()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.frag_auth_fail_cr_new, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialization(view)
    }
}
