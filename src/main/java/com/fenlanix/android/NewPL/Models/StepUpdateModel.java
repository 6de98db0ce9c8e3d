/*
 * Adds nothing to BaseResponse, so a step update reply carries only the base response fields.
 */
package com.fenlanix.android.NewPL.Models;

import com.fenlanix.android.model.BaseResponse;

public class StepUpdateModel extends BaseResponse {}
