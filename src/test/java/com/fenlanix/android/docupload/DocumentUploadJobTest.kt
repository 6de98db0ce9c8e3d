package com.fenlanix.android.docupload

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.activity.MyProfileActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.clearSession
import com.fenlanix.android.dev.nextStarted
import com.fenlanix.android.dev.openMore
import com.fenlanix.android.dev.openMoreRow
import com.fenlanix.android.dev.remoteConfig
import com.fenlanix.android.dev.settle
import com.fenlanix.android.docupload.DocScreens.latestDialog
import com.fenlanix.android.docupload.DocScreens.pickPhoto
import com.fenlanix.android.docupload.DocScreens.rows
import com.fenlanix.android.docupload.DocScreens.sections
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Document upload (A23): a logged-in user opens More (the home's top bar) -> My Profile -> Documents (GenericDocUploadActivity, as
 * ProfileFrag starts it) and sees the documents the backend asks for; they open "PAN Card", tap its front
 * side, pick a photo from the gallery, see it previewed and tap "Upload Now": the file goes up (multipart)
 * and the section reads "PAN Card Uploaded". Submit saves it with the backend, which lists it as uploaded
 * when the screen is opened again.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentUploadJobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:org.junit.Rule
    val process = com.fenlanix.android.dev.FreshProcess()

    /** The session's user store is cleared, as logging out does, so the next test starts logged out. */
    @After
    fun loggedOut() = clearSession(app)

    @Test
    fun picksUploadsAndSubmitsAPanCard() {
        logIn(app, "9823000023")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        remoteConfig("home_config" to """{"moreSectionList": [{"id": 1, "title": "My Profile", "custom_image": "", "redirection": ""}]}""")
        openMoreRow(openMore(app, process.homes), "My Profile")
        val profile = Robolectric.buildActivity(MyProfileActivity::class.java, nextStarted(app)).setup().visible().get()
        settle()
        profile.findViewById<View>(R.id.lay_documents).performClick()
        val start = shadowOf(profile).nextStartedActivity
        assertEquals(GenericDocUploadActivity::class.java.name, start.component!!.className)

        val docs = Robolectric.buildActivity(GenericDocUploadActivity::class.java, start).setup().visible().get()
        settle()
        // Product 8 (My documents) asks for four; the first three fit on the screen.
        assertEquals(4, docs.findViewById<RecyclerView>(R.id.rvDocSectionList).adapter!!.itemCount)
        assertEquals(listOf(
            "PAN Card: A clear photo or scan of your PAN card",
            "Address Proof: Aadhaar card, voter ID or passport, front and back",
            "Bank Statement: Bank statement of the last 6 months (PDF)"), sections(docs).take(3))

        rows(docs.findViewById(R.id.rvDocSectionList))[0].performClick()
        settle()
        val sheet = latestDialog()
        assertEquals("PAN Card", sheet.findViewById<TextView>(R.id.tvSheetTitle).text.toString())
        val documents = sheet.findViewById<RecyclerView>(R.id.rvDocChildList)
        rows(documents)[0].findViewById<View>(R.id.tvChildDocName).performClick()
        settle()
        fun side() = rows(rows(documents)[0].findViewById(R.id.rvMultiDoc))[0]
        assertEquals("Upload Front Side", side().findViewById<TextView>(R.id.tvFrontSideStatusText).text.toString())
        side().findViewById<View>(R.id.rlFrontSide).performClick()
        settle()
        latestDialog().findViewById<View>(R.id.rlGalleryPick).performClick()
        val picker = shadowOf(docs).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)

        pickPhoto(app, docs, picker.intent)
        settle()
        assertEquals("Change", side().findViewById<TextView>(R.id.tvFrontSideStatusText).text.toString())
        val upload = rows(documents)[0].findViewById<TextView>(R.id.tvUpload)
        assertEquals(View.VISIBLE, upload.visibility)
        upload.performClick()
        settle()
        assertEquals("PAN Card: PAN Card Uploaded", sections(docs)[0])

        docs.findViewById<View>(R.id.tvSubmitDoc).performClick()
        settle()
        assertTrue(docs.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(docs).resultCode)

        val again = Robolectric.buildActivity(GenericDocUploadActivity::class.java, start).setup().visible().get()
        settle()
        assertEquals("PAN Card: PAN Card Uploaded", sections(again)[0])
        assertEquals("Address Proof: Aadhaar card, voter ID or passport, front and back", sections(again)[1])
    }
}
