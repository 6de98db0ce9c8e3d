/*
 * Serializable pair of a display text and an image URL.
 */
package com.fenlanix.android.HomeRevamp.Model;

import java.io.Serializable;

public class InsuranceWidgetModel implements Serializable {
    public String text;
    public String imageUrl;
}
