package com.fenlanix.android.creditReport

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fenlanix.android.R
import com.fenlanix.android.activity.MPermissionActivity
import com.fenlanix.android.dev.logIn
import com.fenlanix.android.dev.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ApiConstants
import unnamed.UserSessionManager
import java.io.File

/**
 * KYC document upload (A23, its older screen): nothing in the tree starts UploadDocActivityV2, so the
 * test starts it with the extra its own code reads (kycType). A logged-in user asked for an identity proof
 * picks a photo of their PAN card from the gallery, sees it previewed and taps Upload: it goes up (multipart,
 * over https) and the screen closes. Asked then for an address proof, they upload it the same way and see the
 * confirmation; OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
class UploadDocV2JobTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun loggedOut() {
        UserSessionManager.getInstance(app).prefs.edit().clear().commit()
        UserSessionManager.getInstance(app).prefs.clearCachedKey()
    }

    /** Opens the screen for one kind of KYC document, picks [name] from the gallery and taps Upload. */
    private fun upload(kycType: String, name: String, heading: String): Activity {
        val screen = Robolectric.buildActivity(UploadDocActivityV2::class.java,
            Intent(app, UploadDocActivityV2::class.java).putExtra("kycType", kycType)).setup().visible().get()
        assertEquals("Upload Document", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(heading, screen.findViewById<TextView>(R.id.txt_upload_kyc_heading).text.toString())

        screen.findViewById<View>(R.id.img_upload_doc).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        val photo = File(app.cacheDir, name)
        photo.outputStream().use { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val preview = screen.findViewById<ImageView>(R.id.img_upload_preview)
        assertEquals(View.VISIBLE, preview.visibility)
        assertTrue((preview.drawable as BitmapDrawable).bitmap != null)

        screen.findViewById<View>(R.id.txt_upload_doc).performClick()
        settle()
        return screen
    }

    @Test
    fun uploadsIdentityThenAddressProofAndSeesTheConfirmation() {
        logIn(app, "9877044001")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)

        // Upload with nothing chosen is refused.
        val empty = Robolectric.buildActivity(UploadDocActivityV2::class.java,
            Intent(app, UploadDocActivityV2::class.java).putExtra("kycType", ApiConstants.KYC_TYPE_PAN_DL_VOTER)).setup().get()
        empty.findViewById<View>(R.id.txt_upload_doc).performClick()
        val refusal = ShadowDialog.getLatestDialog()
        assertEquals("Choose a file to upload..", refusal.findViewById<TextView>(android.R.id.message).text.toString())

        val identity = upload(ApiConstants.KYC_TYPE_PAN_DL_VOTER, "pan_card.png",
            "In order to verify your  Identity, please upload any one of your Pan card, Driving license or Voter Id copy.")
        assertTrue(identity.isFinishing)

        val address = upload(ApiConstants.KYC_TYPE_ADDRESS_PROOF, "electricity_bill.png",
            "In order to verify your  Identity, please upload any one of your Electricity bill, Gas bill, Landline bill or Bank statement copy.")
        assertFalse(address.isFinishing)
        val ok = address.findViewById<TextView>(R.id.txt_doc_thanks_ok)
        assertEquals("Thank you!", address.findViewById<TextView>(R.id.txt_doc_thanks_title).text.toString())
        ok.performClick()
        settle()
        assertTrue(address.isFinishing)
    }

    /** Logs [mobile] in on a phone with a camera and opens the identity-proof upload screen. */
    private fun identityScreen(mobile: String): Activity {
        logIn(app, mobile)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        return Robolectric.buildActivity(UploadDocActivityV2::class.java,
            Intent(app, UploadDocActivityV2::class.java).putExtra("kycType", ApiConstants.KYC_TYPE_PAN_DL_VOTER)).setup().visible().get()
    }

    @Test
    fun theCameraAsksForItsPermissionOnTheExplainingScreenFirst() {
        val screen = identityScreen("9877044002")

        screen.findViewById<View>(R.id.img_upload_doc_cam).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        val prompt = Robolectric.buildActivity(MPermissionActivity::class.java, asked.intent).setup().visible().get()
        assertEquals(screen.getString(R.string.camera_permi_title), prompt.findViewById<TextView>(R.id.tv_title).text.toString())
        assertFalse(prompt.isFinishing)
        prompt.findViewById<View>(R.id.tv_proceed).performClick()
        assertTrue(prompt.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).resultCode)
    }

    @Test
    fun uploadsAPhotoPickedFromADocumentsProvider() {
        val screen = identityScreen("9877044003")

        screen.findViewById<View>(R.id.img_upload_doc).performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult
        val photo = Uri.parse("content://com.example.documents/document/image%3A42")
        val bytes = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(screen.contentResolver).registerInputStream(photo, java.io.ByteArrayInputStream(bytes))
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(photo))

        screen.findViewById<View>(R.id.txt_upload_doc).performClick()
        settle()
        assertTrue(screen.isFinishing)
    }
}
