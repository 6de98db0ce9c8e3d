package com.fenlanix.android.creditReport

import android.widget.TextView
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormBasic
import com.fenlanix.android.NewCR.Fragments.FragNewCrFormIncome
import com.fenlanix.android.R
import com.fenlanix.android.dev.settle

/** A first pull on CRActivity's two form steps: ABCPK1234F (Priya Kulkarni) unless [pan], at [pincode], salaried at Rs 65,000 a month. */
fun pullReport(a: CRActivity, pan: String = "ABCPK1234F", pincode: String = "400001") {
    val nav = a.navHostFragment.childFragmentManager
    (nav.primaryNavigationFragment as FragNewCrFormBasic).apply {
        etName.setText("Priya Kulkarni"); etPan.setText(pan); etDob.setText("14/02/1990")
        etEmail.setText("priya.k@example.com"); etPincode.setText(pincode); btNext.performClick()
    }
    settle()
    (nav.primaryNavigationFragment as FragNewCrFormIncome).apply {
        employmentStatusWidget.spinner.setSelection(1)
        requireView().findViewById<TextView>(R.id.etsalary).text = "65000"
        settle()
        btSubmit.performClick()
    }
    settle()
}
