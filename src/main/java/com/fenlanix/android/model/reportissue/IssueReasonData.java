/*
 * Holds the list of account categories, each with its reasons, on a base model.
 */
package com.fenlanix.android.model.reportissue;

import com.fenlanix.android.baseutils.model.BaseModel;

import java.util.ArrayList;

public class IssueReasonData extends BaseModel {
    public ArrayList<Issue> account_id;
}
