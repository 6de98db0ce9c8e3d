/*
 * A checked exception that carries only a message string.
 */
package com.fenlanix.android.HomeRevamp.repo;

public class BaseException extends Exception
{
    public BaseException(String message)
    {
        super(message);
    }

}
