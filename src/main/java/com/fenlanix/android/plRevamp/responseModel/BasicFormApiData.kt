/*
 * Serializable, all-nullable payload of the basic form response. Every field except smartMatchData
 * is a string, so flags such as eligible or forceC2c arrive as text and callers must parse them.
 */
package com.fenlanix.android.plRevamp.responseModel

import java.io.Serializable

class BasicFormApiData : Serializable {
    var BasicId: String? = null
    var IsNewPlFlow: String? = null
    var ImageUrl: String? = null
    var Amount: String? = null
    var Tnc: String? = null
    var PanKarzaStatus: String? = null
    var isPaytm: String? = null
    var lcityid: String? = null
    var ctcEligible: String? = null
    var listedComp: String? = null
    var eligible: String? = null
    var forceC2c: String? = null
    var expReportScore: String? = null
    var isExperianSmartMatch: String? = null
    var isNameValidated: String? = null
    var reportProvider: String? = null
    var cr_source: String? = null
    var webUrl: String? = null
    /**
     * The only nested object here; it starts as null.
     */
    var smartMatchData: BasicFormApi1SmartMatchData? = null
    var crPullData: String? = null
}
