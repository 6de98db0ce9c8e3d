/*
 * Builds a month-by-month EMI repayment schedule from the EmiModel in the fragment arguments,
 * shows it in a RecyclerView, and can export it as a PDF table. onViewCreated starts a background
 * coroutine whose parent is a CompletableJob. That coroutine fills the shared list, and the job's
 * normal completion switches to the main thread to bind views and the adapter in initialization.
 * The PDF button opens the system create-document picker, whose returned URI flows through
 * onActivityResult into saveDocument, which writes the table and then hands the URI to a PDF
 * viewer. The apply button launches PLActivity with fixed extras.
 */
package com.fenlanix.android.emiCal.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.emiCal.model.EmiModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.plRevamp.PLActivity
import com.lowagie.text.Document
import com.lowagie.text.DocumentException
import com.lowagie.text.Font
import com.lowagie.text.PageSize
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfWriter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.android.support.AndroidSupportInjection
import unnamed.Analytics
import unnamed.EmiCalcDetailAdapter
import unnamed.EmiDetailRow
import unnamed.EmiDetailViewModel
import unnamed.EmiHistoryViewModel
import dagger.android.HasAndroidInjector
import unnamed.Logger
import unnamed.PrefsUtil
import unnamed.ViewModelFactory
import java.awt.Color
import java.io.File
import java.io.FileNotFoundException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

class FragEmiDetailPage : BaseFragment(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var prefsUtil: PrefsUtil

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    lateinit var emiHistoryViewModel: EmiHistoryViewModel
    lateinit var emiDetailViewModel: EmiDetailViewModel
    /**
     * Read from the "emiModel" argument on the IO coroutine, so it is only usable once that
     * coroutine has run.
     */
    private lateinit var emiModelData: EmiModel

    /**
     * Parent of the schedule coroutine; its normal completion triggers view setup, and cancelling
     * it in onDestroy suppresses that setup.
     */
    private lateinit var job: CompletableJob

    private lateinit var recyclerView: RecyclerView
    private lateinit var emiCalcDetailAdapter: EmiCalcDetailAdapter

    /**
     * Replaced wholesale by calculateSchedule, then read both by the adapter built in
     * initialization and by saveDocument.
     */
    private lateinit var list: ArrayList<EmiDetailRow>

    private lateinit var savePdfButton: ImageView
    /**
     * Assigned in onViewCreated before the schedule coroutine starts, which is what lets
     * calculateSchedule use it with !!.
     */
    private var decimalFormat: DecimalFormat? = null
    private var file: File? = null
    /**
     * URI of the document the user chose; openGeneratedPdf opens whatever was saved last.
     */
    private var pdfUri: Uri? = null

    private lateinit var tvApplyNow: TvOpenSansSemiBold
    private lateinit var rootView: View
    private val pdfRequestCode = 111
    /**
     * Suggested title set by openFileChooser and reused by saveDocument when it builds the file
     * field.
     */
    private var fileName = ""

    fun subtract(a: Float, b: Float): Float {
        return a - b
    }

    // Monthly interest on the balance for an annual rate given in percent.
    fun interestFor(balance: Float, rate: Float): Float {
        // Example: a balance of 100000 at 12 percent gives 100000*12/1200 = 1000 for the month.
        return (balance * rate) / (12 * 100)
    }

    fun openFileChooser() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        // The pattern uses the default locale, and no separator follows the EMI prefix, so the
        // title is EMI directly followed by day, month, year and 12-hour time.
        val sdf = SimpleDateFormat("dd-MMM-yy hh.mm aa")
        val currentDate = sdf.format(Date())
        fileName = "EMI".plus("$currentDate").plus(".pdf")
        intent.putExtra(Intent.EXTRA_TITLE, fileName)
        // Request code 1 is the value onActivityResult checks before saving.
        startActivityForResult(intent, 1)
    }

    fun saveDocument(intent: Intent) {
        val contentResolver = requireActivity().contentResolver
        // The stream writes into the document the picker created; it is closed after a successful
        // write and again in finally, where runCatching absorbs the second close.
        val stream = contentResolver.openOutputStream(intent.data!!)
        try {
        file = File(intent.data!!.encodedPath, fileName)
        pdfUri = intent.data!!
        val pageSize = PageSize.A4
        val document = Document(pageSize)
        // Four equal relative widths give four equal columns spanning the full page width.
        val pdfPTable = PdfPTable(floatArrayOf(3f, 3f, 3f, 3f))
        pdfPTable.defaultCell.border = 1
        pdfPTable.defaultCell.setPadding(50f)
        pdfPTable.totalWidth = pageSize.width
        pdfPTable.widthPercentage = 100f
        pdfPTable.addCell("Month")
        pdfPTable.addCell("Principal")
        pdfPTable.addCell("Interest")
        pdfPTable.addCell("Balance")

        // Marks the first row as a header, so it repeats on each page when the table breaks across
        // pages.
        pdfPTable.setHeaderRows(1)

        // Row 0 is the header row just added; its cells are shaded to set it apart from the data
        // rows.
        val row1 = pdfPTable.getRow(0)
        for (cell in row1.cells) {
            cell.backgroundColor = Color.LIGHT_GRAY
        }


        for (i in list.indices) {
            pdfPTable.addCell(list[i].month.toString())
            pdfPTable.addCell(list[i].principal.toString())
            pdfPTable.addCell(list[i].interest.toString())
            pdfPTable.addCell(list[i].balance.toString())
        }
        // The writer has to be attached before document.open, or nothing reaches the stream.
        PdfWriter.getInstance(document, stream)

        document.open()
        val timesRoman = Font(Font.TIMES_ROMAN, 30f, 4, Color.BLACK)

        val title = Paragraph("EMI Details \n\n", timesRoman)

        document.add(title)

        document.add(pdfPTable)
        // Closing the document flushes the finished PDF into the stream.
        document.close()
        stream!!.close()

        Logger.log("list", list.toString())
        // The toast and the viewer launch run only when every step above succeeded; an exception
        // skips them and is only printed.
        Toast.makeText(activity, "Your pdf file has been downloaded", Toast.LENGTH_SHORT).show()
        openGeneratedPdf()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            runCatching { stream?.close() }
        }

    }


    fun startSavePdf() {
        if (activity == null) return
        openFileChooser()

    }


    fun initJob() {
        job = Job()

        job.invokeOnCompletion { exception: Throwable? ->
            if (exception == null) {
                updateOnComplete()
            }

        }

    }


    fun openGeneratedPdf() {

        if (activity == null) return

        val pm = requireActivity().packageManager
        val startActivityIntent = Intent(Intent.ACTION_VIEW)
        startActivityIntent.type = "application/pdf"
        // Probes with a type-only intent to learn whether any app handles PDFs before sending the
        // real URI.
        val listCursor = pm.queryIntentActivities(startActivityIntent, PackageManager.MATCH_DEFAULT_ONLY)

        if (listCursor.isNotEmpty()) {
            val pdfOpenintent = Intent()
            pdfOpenintent.action = Intent.ACTION_VIEW
            pdfOpenintent.setDataAndType(pdfUri, "application/pdf")
            // The viewer needs this read grant because the URI belongs to the document provider
            // rather than to a file path.
            pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            requireActivity().startActivity(pdfOpenintent)
        } else {
            Toast.makeText(activity, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show()
        }
    }

    fun calculateSchedule() {

        // The balance runs across iterations: each month's interest is computed on the balance
        // left after the previous month.
        var currentBalance = emiModelData.principalAmount
        list = arrayListOf()


        // A tenure of zero or less skips the loop and leaves the list empty.
        for (m in 1..emiModelData.tenureMonths) {

            val emiRow = EmiDetailRow()
            emiRow.month = m
            // Each value is formatted to two decimals and parsed back to float, so every row is
            // rounded before the next row uses it.
            emiRow.interest = decimalFormat!!.format(interestFor(
                    currentBalance,
                    emiModelData.interestRate).toDouble()).toFloat()
            // Example: with an EMI of 8885 and interest of 1000, principal is 7885, and the new
            // balance from 100000 is 92115.
            emiRow.principal = decimalFormat!!.format(subtract(emiModelData.emiAmount, emiRow.interest).toDouble()).toFloat()
            emiRow.balance = decimalFormat!!.format(subtract(currentBalance,
                    subtract(emiModelData.emiAmount, emiRow.interest)).toDouble()).toFloat()
            // The final month is forced to zero, so rounding drift never leaves a residual balance
            // in the table.
            if (m == emiModelData.tenureMonths) {
                emiRow.balance = "0.00".toFloat()
            }
            list.add(emiRow)
            currentBalance = decimalFormat!!.format(emiRow.balance.toDouble()).toFloat()

        }

    }

    private fun updateOnComplete() {

        // The completion handler can run on the IO thread that finished the job, so view work is
        // posted to Main.
        GlobalScope.launch(Dispatchers.Main) {
            initialization(rootView)
        }
    }

    /**
     * Supplies the injected dispatching injector, so objects that ask this fragment for an
     * injector get it.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "FragEmiDetailPage"
    }


    /**
     * Runs only after the schedule is ready, so list is already assigned when the adapter receives
     * it.
     */
    override fun initialization(rootView: View) {
        super.initialization(rootView)

        recyclerView = rootView.findViewById(R.id.recyclerView)
        savePdfButton = rootView.findViewById(R.id.savePdfButton)
        tvApplyNow = rootView.findViewById(R.id.tvApplyNow)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager=layoutManager
        emiCalcDetailAdapter = EmiCalcDetailAdapter(context, list)
        recyclerView.adapter = emiCalcDetailAdapter
        savePdfButton.setOnClickListener(this)
        tvApplyNow.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the save picker is handled; if the picker is cancelled,
        // nothing is written.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            saveDocument(data!!)
        }

    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvApplyNow -> {
                Analytics.trackEvent("EMID", "Main", tvApplyNow.text.toString())
                val intent = Intent(activity, PLActivity::class.java)
                intent.putExtra("type", "PL")
                intent.putExtra("utm_source", "EmiCheckEligibility")
                startActivity(intent)
            }
            else -> {
                // Any clicked view other than tvApplyNow starts the PDF export; savePdfButton is
                // the only other view given this listener.
                Analytics.trackEvent("EMID", "TopNav", "PDF")
                try {
                    startSavePdf()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: DocumentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the injected fields are set for the rest of
        // the lifecycle.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_emi_calc_detail_page_layout, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling hands the completion handler a non-null cause, so UI setup is skipped if the
        // schedule is still being built.
        if (job.isActive || job.isCancelled) {
            job.cancel(CancellationException("Activity destroyed"))
        }
    }

    override fun onRequestSuccess(response: BaseResponse) {

    }


    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        this.rootView = rootView
        emiHistoryViewModel = ViewModelProvider(this, viewModelFactory)[EmiHistoryViewModel::class.java]
        emiDetailViewModel = ViewModelProvider(this, viewModelFactory)[EmiDetailViewModel::class.java]
        // Fixed symbols so the formatted values can be parsed back as floats in any locale.
        decimalFormat = DecimalFormat("##.00", DecimalFormatSymbols(Locale.US))
        Analytics.trackScreen("EMIDetails")

        initJob()

        // The schedule is built off the main thread; completing the job triggers the UI setup.
        CoroutineScope(Dispatchers.IO + job).launch {
            emiModelData = requireArguments().getParcelable("emiModel")!!

            calculateSchedule()

            // complete() lets the job finish once this child coroutine returns, and the handler
            // from initJob then receives a null cause.
            job.complete()
        }

    }


    companion object

}
