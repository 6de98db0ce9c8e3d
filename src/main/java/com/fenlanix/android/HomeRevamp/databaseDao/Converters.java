/*
 * Converts between java.sql.Date and epoch milliseconds held in a Long, and passes null through in
 * both directions.
 */
package com.fenlanix.android.HomeRevamp.databaseDao;

import java.sql.Date;

public class Converters {

    
    public static Date fromTimestamp(Long value){
        return value == null ? null : new Date(value);
    }

    
    public static Long dateToTimestamp(Date date){
        return date == null ? null : date.getTime();
    }
}
