package com.fenlanix.android.pqJourney.Model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One named choice of the server-configured additional fields (a profession, a reference relation). */
class CustomName : Serializable {
    @SerializedName(value = "name", alternate = ["Name"])
    var name: String? = null
}
