package com.fenlanix.android.docupload

import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.ccStepper.CardJourney.reportAtBackend
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import com.fenlanix.android.docupload.DocScreens.latestDialog
import com.fenlanix.android.docupload.DocScreens.pickPhoto
import com.fenlanix.android.docupload.DocScreens.rows
import com.fenlanix.android.docupload.DocScreens.sections
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.plStepper.LenderChecklist
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserSessionManager

/**
 * Document upload (A23), the OCR mismatch: a user whose application name (Ravi Kumar) is not the PAN holder's
 * (the registry's Priya Kapoor for ABCPK1234F) picks Tata Capital, which takes the KYC documents uploaded; on
 * the lender's checklist they tap "Upload your KYC documents" and upload a photo of their PAN card. The OCR
 * check reads the card's PAN, the application's: the app asks whether the PAN read is the one in the image (a No has
 * the card uploaded again), then,
 * the name alone differing, which name to keep; the card's is kept.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentMismatchTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun logOut() = UserSessionManager.getInstance(app).logout(app)

    /** Opens the section and its first document, picks a photo from the gallery for each side and uploads them. */
    private fun uploadFirstDocument(docs: GenericDocUploadActivity, section: Int, sides: Int): RecyclerView {
        rows(docs.findViewById(R.id.rvDocSectionList))[section].performClick()
        settle()
        val documents = latestDialog().findViewById<RecyclerView>(R.id.rvDocChildList)
        rows(documents)[0].findViewById<View>(R.id.tvChildDocName).performClick()
        settle()
        for (side in 0 until sides) {
            rows(rows(documents)[0].findViewById(R.id.rvMultiDoc))[side].findViewById<View>(R.id.rlFrontSide).performClick()
            settle()
            latestDialog().findViewById<View>(R.id.rlGalleryPick).performClick()
            pickPhoto(app, docs, shadowOf(docs).nextStartedActivityForResult.intent)
            settle()
        }
        rows(documents)[0].findViewById<TextView>(R.id.tvUpload).performClick()
        settle()
        return documents
    }

    @Test
    fun aPanCardInAnotherNameAsksWhichNameToKeep() {
        val mobile = "9877055001"
        logIn(app, mobile)
        // Tata Capital lends from a score of 750: the user's credit report (ABCPK1234F, 782) is at the backend.
        reportAtBackend(mobile, "ABCPK1234F")
        LenderChecklist.pickLender(app, "62", "40000", "pan_number" to "ABCPK1234F")
        val stepper = LenderChecklist.openStepper(app, "62")
        LenderChecklist.tapRow(stepper, "Upload your KYC documents")
        val start = shadowOf(stepper).nextStartedActivity
        assertEquals(GenericDocUploadActivity::class.java.name, start.component!!.className)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The manifest's providers, which the system starts with the app (the dialogs show the card through Picasso's).
        com.fenlanix.android.dev.startProviders(app)
        val docs = Robolectric.buildActivity(GenericDocUploadActivity::class.java, start).setup().visible().get()
        settle()
        assertEquals("PAN Card: A clear photo or scan of your PAN card", sections(docs)[0])
        uploadFirstDocument(docs, 0, 1)
        // Answered No, the card is to be uploaded again: the section shows its description again.
        latestDialog().findViewById<View>(R.id.rbNoValue1).performClick()
        latestDialog().findViewById<View>(R.id.tvSubmit).performClick()
        settle()
        assertEquals("PAN Card: A clear photo or scan of your PAN card", sections(docs)[0])
        uploadFirstDocument(docs, 0, 1)

        // The OCR check: is the PAN read off the card the one in the image?
        val check = latestDialog()
        assertEquals("Is the given PAN number same as in the given image?", check.findViewById<TextView>(R.id.tvHintValue1).text.toString())
        assertEquals("ABCPK1234F", check.findViewById<TextView>(R.id.etValue1).text.toString())
        check.findViewById<View>(R.id.rbYesValue1).performClick()
        check.findViewById<View>(R.id.tvSubmit).performClick()
        settle()
        val names = latestDialog()
        assertEquals("Please confirm the correct Name", names.findViewById<TextView>(R.id.tvMismatchTitle).text.toString())
        assertEquals("Priya Kapoor", names.findViewById<TextView>(R.id.etDocValue1).text.toString())
        assertEquals("Ravi Kumar", names.findViewById<TextView>(R.id.etApplicationValue1).text.toString())
        names.findViewById<View>(R.id.rlDocValue).performClick()
        names.findViewById<View>(R.id.tvSubmit).performClick()
        settle()
        assertEquals("Successful!", latestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }
    /**
     * An Aadhaar as the address proof: the backend has no registry to look it up in, so it answers the details the
     * user gave, and the app asks the user to check the name against the image; confirmed, the check is
     * successful and Continue keeps the section's document.
     */
    @Test
    fun anAadhaarCheckedByTheUserCompletesTheAddressProof() {
        val mobile = "9877055002"
        logIn(app, mobile)
        reportAtBackend(mobile, "ABCPK1234F")
        LenderChecklist.pickLender(app, "62", "40000", "pan_number" to "ABCPK1234F")
        val stepper = LenderChecklist.openStepper(app, "62")
        LenderChecklist.tapRow(stepper, "Upload your KYC documents")
        val start = shadowOf(stepper).nextStartedActivity
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        val docs = Robolectric.buildActivity(GenericDocUploadActivity::class.java, start).setup().visible().get()
        settle()
        assertEquals("Address Proof: Aadhaar card, voter ID or passport, front and back", sections(docs)[1])
        // its front and back, a photo each
        val documents = uploadFirstDocument(docs, 1, 2)
        assertEquals("Aadhaar Card", rows(documents)[0].findViewById<TextView>(R.id.tvChildDocName).text.toString())

        val check = latestDialog()
        assertEquals("Please verify Name", check.findViewById<TextView>(R.id.tvHintValue1).text.toString())
        assertEquals("Ravi Kumar", check.findViewById<TextView>(R.id.etValue1).text.toString())
        check.findViewById<View>(R.id.rbYesValue1).performClick()
        check.findViewById<View>(R.id.tvSubmit).performClick()
        settle()
        assertEquals("Verification Successful!", latestDialog().findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
