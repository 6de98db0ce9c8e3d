/*
 * Pairs a surrogate string with a paysenseDocs array; both start null.
 */
package com.fenlanix.android.model.login;

import java.io.Serializable;

public class PaysenseData implements Serializable {
    public String surrogate;
    public String[] paysenseDocs;
}
