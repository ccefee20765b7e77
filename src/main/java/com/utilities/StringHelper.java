/*
 * Tells whether a string is null or empty; blanks count as content.
 */
package com.utilities;

public class StringHelper 
{
    
    public static boolean isEmptyString(String str)
    {
        return str == null || str.equals("");
    }
    
}
