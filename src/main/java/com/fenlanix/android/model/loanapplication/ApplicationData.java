/*
 * Adds no members to BaseModel and only names a separate type.
 */
package com.fenlanix.android.model.loanapplication;

import com.fenlanix.android.baseutils.model.BaseModel;

public class ApplicationData extends BaseModel {
}
