package com.fenlanix.android.baseutils.model;

import java.io.Serializable;

/**
 * Common type of the app's data models.
 */
public class BaseModel implements IModel, Serializable {
}
