/*
 * Holds the text of one permission item: a title and four subtitle strings.
 */
package com.fenlanix.android.NewPL.Models;

public class Permissions {

    public String title;
    public String subTitle;
    public String subTitle1;
    public String subTitle2;
    public String subTitle3;
}
