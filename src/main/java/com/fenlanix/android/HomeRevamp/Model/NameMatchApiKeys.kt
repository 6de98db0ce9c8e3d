/*
 * Enum of name-match request keys; each constant's attribute string equals its own name.
 */
package com.fenlanix.android.HomeRevamp.Model

enum class NameMatchApiKeys (val attribute: String){
    Appname("Appname"),
    Karzaname("Karzaname"),
    PanCard("PanCard"),
    ApiType("ApiType"),
    RequestSource("RequestSource")
}
