/*
 * Supplies company-name suggestions to a text field. Each filter request sends the typed text to
 * companyUrl through one of three request modes, and the matching callback replaces companyList
 * when the response arrives. The filter returns empty FilterResults at once and publishes nothing;
 * the callbacks swap the list and notify the adapter themselves. getCount, getItem and getView
 * read companyList instead of ArrayAdapter's own storage. Every successful response also appends
 * the typed text in upper case as the last entry, so the list always ends with what was typed.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.model.BaseInfo
import com.fenlanix.android.model.CompanyName
import com.fenlanix.android.model.ReturnCompanyList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * resource is only handed to ArrayAdapter, because getView below inflates its own row layout.
 * returnCompanyList is given each new list before the adapter is notified.
 */
class CompanyAutoCompleteAdapter(
    mContext: Context,
    resource: Int,
    val companyUrl: String,
    var returnCompanyList: ReturnCompanyList
) : ArrayAdapter<Any?>(mContext, resource), Filterable {
    /**
     * Backs getCount, getItem and getView. It is set in init and is only ever replaced by a
     * freshly built non-null list, which is what the !! reads rely on.
     */
    var companyList: ArrayList<CompanyName?>? = null

    private var adapterContext: Context? = mContext

    /**
     * Bound to the main looper, so posted blocks run on the main thread. In this class only the
     * alternate-mode failure path uses it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Checked first: when true the async request is used and useAlternateApi is not looked at.
     */
    var useDirectApi: Boolean = false
    /**
     * Only consulted when useDirectApi is false. True selects the request that also sends mode
     * "1".
     */
    var useAlternateApi: Boolean = false
    /**
     * Compared case-insensitively with each returned name in the two matching_list modes, and a
     * match sets AppState.companyListingStatus to "Listed". Nothing resets it on a miss, and the
     * default mode never compares it.
     */
    var searchText: String = ""

    init {
        this.companyList = ArrayList<CompanyName?>()
        useAlternateApi = false
        useDirectApi = false
    }

    /**
     * Normalises a JSON value into an array. For example, null or JSONObject.NULL gives an empty
     * array, a JSONArray is returned as is, and an object {"name":"A"} comes back wrapped as
     * [{"name":"A"}].
     */
    fun toJsonArray(value: Any?): JSONArray {
        val array: JSONArray
        val obj = if (value == null || value == JSONObject.NULL) JSONArray() else value
        if (obj is JSONArray) {
            return obj
        }

        array = JSONArray()
        array.put(value)

        return array
    }

    /**
     * Counts companyList, not ArrayAdapter's items, so after a response that has two matches the
     * dropdown has three rows, the last one being the typed text.
     */
    override fun getCount(): Int {
        return companyList!!.size
    }

    /**
     * Each call builds a new Filter object; all of them share this adapter's fields and list.
     */
    override fun getFilter(): Filter? {
        return object : Filter() {
            /**
             * Filter runs this off the main thread. It builds a request from the trimmed
             * constraint, starts it, and returns the empty filterResults straight away, so results
             * only reach the adapter through the callbacks.
             */
            override fun performFiltering(constraint: CharSequence): FilterResults? {
                val filterResults = FilterResults()
                try {
                    if (useDirectApi) {
                        val reqData = JSONObject()
                        // The trim drops leading and trailing characters at or below space,
                        // control characters included. For example, "  acme\n" is sent as "acme".
                        reqData.put("text", constraint.toString().trim { it <= ' ' })

                        // Direct mode: the async call, with a response whose data object holds
                        // matching_list.
                        InboxFacade.sendPayloadAsync(
                            ZSBaseApplication.getInstance(),
                            "CName",
                            reqData,
                            companyUrl,
                            object : ApiCallback {
                                // On failure the list is emptied, so the dropdown shows no stale
                                // suggestions.
                                override fun fail(errorInfo: BaseInfo) {
                                    companyList!!.clear()
                                    this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                    Logger3.debug("error", "onError: " + errorInfo.message)
                                }

                                override fun success(response: JSONObject) {
                                    val newList = ArrayList<CompanyName?>()
                                    try {
                                        val obj = response.getJSONObject("data")
                                        // A missing data object or missing matching_list throws
                                        // JSONException, which the catch below turns into an empty
                                        // list.
                                        val jsonArray2 = this@CompanyAutoCompleteAdapter.toJsonArray(obj.get("matching_list"))
                                        newList.clear()
                                        var i = 0
                                        val length = jsonArray2.length()
                                        while (i < length) {
                                            val companyName = CompanyName()
                                            // Every element must be an object with a name. One bad
                                            // element throws and aborts the whole response, so no
                                            // partial list is kept.
                                            companyName.name = jsonArray2.getJSONObject(i).get("name").toString().trim { it <= ' ' }
                                            newList.add(companyName)

                                            // Compares against the raw name, not the trimmed one.
                                            // For example, searchText "acme ltd" matches "ACME
                                            // Ltd" but not "ACME Ltd ".
                                            if (searchText.equals(
                                                    jsonArray2.getJSONObject(i).getString("name"), ignoreCase = true
                                                )
                                            ) {
                                                AppState.companyListingStatus = "Listed"
                                            }
                                            i++
                                        }

                                        val customCompanyName = CompanyName()

                                        // Uses the untrimmed constraint in upper case. For
                                        // example, typing "acme " with two matches yields [match1,
                                        // match2, "ACME "].
                                        customCompanyName.name = constraint.toString().uppercase(Locale.US)

                                        newList.add(customCompanyName)
                                        // Assigned before filterCompanyList, so the callee gets
                                        // the same list the adapter is about to show.
                                        companyList = newList
                                        returnCompanyList.filterCompanyList(companyList)
                                        if (companyList != null && companyList!!.size > 0) {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetChanged()
                                        } else {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                        }
                                    } catch (e: JSONException) {
                                        // A malformed response clears the current list rather than
                                        // keeping the previous suggestions.
                                        Logger3.logException(e)
                                        companyList!!.clear()
                                        this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                    }
                                }
                            })
                        return filterResults
                    } else if (!useAlternateApi) {
                        val crmjson = JSONObject()
                        crmjson.put("text", constraint.toString().trim { it <= ' ' })
                        InboxFacade.sendPayload(
                            ZSBaseApplication.getInstance(),
                            "CName",
                            crmjson,
                            companyUrl,
                            object : ApiCallback {
                                // Unlike the other modes, failure only logs, so the previous
                                // suggestions stay visible.
                                override fun fail(errorInfo: BaseInfo) {
                                    Logger3.debug("CName", errorInfo.message)
                                }

                                override fun success(response: JSONObject) {
                                    Logger3.error("", "Response: $response")
                                    val newList = ArrayList<CompanyName?>()

                                    try {
                                        // Here data has to be an array; an object in its place
                                        // throws JSONException.
                                        val jsonArray = response.getJSONArray("data")
                                        newList.clear()
                                        var i = 0
                                        val length = jsonArray.length()
                                        while (i < length) {
                                            val companyName = CompanyName()
                                            // displayname wins over name. An element with neither
                                            // key is still added, with CompanyName's default name.
                                            if (jsonArray.getJSONObject(i).has("displayname")) {
                                                companyName.name =
                                                    jsonArray.getJSONObject(i).get("displayname").toString().trim { it <= ' ' }
                                            } else if (jsonArray.getJSONObject(i).has("name")) {
                                                companyName.name =
                                                    jsonArray.getJSONObject(i).get("name").toString().trim { it <= ' ' }
                                            }
                                            newList.add(companyName)
                                            i++
                                        }

                                        val customCompanyName = CompanyName()
                                        customCompanyName.name = constraint.toString().uppercase(Locale.US)
                                        newList.add(customCompanyName)
                                        companyList = newList
                                        returnCompanyList.filterCompanyList(companyList)
                                        if (companyList != null && companyList!!.size > 0) {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetChanged()
                                        } else {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                        }
                                    } catch (e: JSONException) {
                                        Logger3.logException(e)
                                        companyList!!.clear()
                                        this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                    }
                                }
                            })
                        return filterResults
                    } else {
                        // Alternate mode: the same response shape as direct mode, but the request
                        // also carries mode "1".
                        val messagejson = JSONObject()
                        messagejson.put("text", constraint.toString().trim { it <= ' ' })
                        messagejson.put("mode", "1")
                        InboxFacade.sendPayload(
                            ZSBaseApplication.getInstance(),
                            "CName",
                            messagejson,
                            companyUrl,
                            object : ApiCallback {
                                override fun fail(errorInfo: BaseInfo) {
                                    // Clearing and notifying are posted to the main thread, while
                                    // the log line below runs immediately on the callback's
                                    // thread.
                                    mainHandler.post {
                                        companyList!!.clear()
                                        this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                    }
                                    Logger3.debug("error", "onError: " + errorInfo.message)
                                }

                                override fun success(response: JSONObject) {
                                    val newList = ArrayList<CompanyName?>()
                                    try {
                                        val obj = response.getJSONObject("data")
                                        val jsonArray2 = this@CompanyAutoCompleteAdapter.toJsonArray(obj.get("matching_list"))
                                        newList.clear()
                                        var i = 0
                                        val length = jsonArray2.length()
                                        while (i < length) {
                                            val companyName = CompanyName()
                                            companyName.name = jsonArray2.getJSONObject(i).get("name").toString().trim { it <= ' ' }
                                            newList.add(companyName)

                                            if (searchText.equals(
                                                    jsonArray2.getJSONObject(i).getString("name"), ignoreCase = true
                                                )
                                            ) {
                                                AppState.companyListingStatus = "Listed"
                                            }

                                            i++
                                        }

                                        val customCompanyName = CompanyName()
                                        customCompanyName.name = constraint.toString().uppercase(Locale.US)

                                        newList.add(customCompanyName)
                                        companyList = newList
                                        returnCompanyList.filterCompanyList(companyList)
                                        if (companyList != null && companyList!!.size > 0) {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetChanged()
                                        } else {
                                            this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                        }
                                    } catch (e: JSONException) {
                                        Logger3.logException(e)
                                        companyList!!.clear()
                                        this@CompanyAutoCompleteAdapter.notifyDataSetInvalidated()
                                    }
                                }
                            }
                        )
                        return filterResults
                    }
                } catch (e: Exception) {
                    Logger3.logException(e)
                }
                return filterResults
            }

            override fun convertResultToString(resultValue: Any): CharSequence {
                // Every suggestion converts to an empty string, so the filter itself supplies no
                // replacement text for the field.
                return ""
            }

            /**
             * Left empty because the request callbacks above update companyList and notify the
             * adapter directly.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            }
        }
    }

    /**
     * Rows use the holder pattern: a new view stores its TextView in a ViewHolder tag, and a
     * recycled view reads that tag back. Any convertView passed in must have been created here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.auto_complete_layout, parent, false)
            holder = ViewHolder()
            holder.nameView = view.findViewById<View>(R.id.companyName) as TextView
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        // position must be below companyList's size, and the entry must be non-null. The lists
        // built above only ever hold non-null CompanyName objects.
        val method = companyList!!.get(position)
        holder.nameView!!.text = method!!.name

        Logger3.debug("company", "getView: " + position + "- " + method.name)
        return view
    }

    /**
     * Returns the CompanyName from companyList, so callers get the model object rather than a
     * string; index must be within getCount.
     */
    override fun getItem(index: Int): CompanyName? {
        return companyList!!.get(index)
    }

    inner class ViewHolder {
        var nameView: TextView? = null
    }
}
