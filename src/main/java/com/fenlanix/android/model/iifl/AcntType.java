package com.fenlanix.android.model.iifl;

/**
 * One account type of the bank details list (ac_type_list).
 */
public class AcntType {
}
