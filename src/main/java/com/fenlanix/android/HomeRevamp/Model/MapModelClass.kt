/*
 * Mutable lender id and name, both defaulting to empty strings; as a plain class, equality is by
 * reference.
 */
package com.fenlanix.android.HomeRevamp.Model

class MapModelClass (var lenderId : String = "" , var lenderName: String = "")
