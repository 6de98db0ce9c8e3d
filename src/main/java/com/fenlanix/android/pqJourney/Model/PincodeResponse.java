/*
 * Carries no fields or methods and extends no other class.
 */
package com.fenlanix.android.pqJourney.Model;

public class PincodeResponse {
}
