package com.fenlanix.android.docupload

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** What the document-upload tests share: the dashboard's rows and sections, the latest dialog, the photo picked. */
object DocScreens {
    fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /** Each section's title and status line, as the dashboard shows them. */
    fun sections(activity: Activity): List<String> =
        rows(activity.findViewById(R.id.rvDocSectionList)).map { row ->
            val texts = row as ViewGroup
            "${(texts.getChildAt(0) as TextView).text}: ${(texts.getChildAt(1) as TextView).text}"
        }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The photo the user picks in the gallery the screen opened: a small image in the app's cache. */
    fun pickPhoto(app: Application, docs: Activity, picker: Intent) {
        val photo = File(app.cacheDir, "pan_card.png")
        photo.outputStream().use { Bitmap.createBitmap(60, 38, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(docs).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    }
}
