/*
 * Settings holder whose fields default to step 1, zero range and tickets, and IsPercentage 1.
 */
package com.fenlanix.android.digitalGold.models

class JackpotConfig {
    var ActivityName :String ? = null
    var ProductId :String?= null
    var StepId :Int?= 1
    var MinRange :Int?= 0
    var MaxRange : Int ?= 0
    var NoOfTickets : Int ?= 0
    var IsPercentage : Int ?= 1
}
