/*
 * Serializable record of one bureau's name, image link, score and report date, all held as public
 * strings with no checks.
 */
package com.fenlanix.android.model.creditscoreapplication.crnewhomepage;

import java.io.Serializable;

public class BureauDetailsModel implements Serializable {
    public String sourceName;
    public String imageUrl;
    public String score;
    public String reportDate;
}
