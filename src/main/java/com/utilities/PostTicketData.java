/*
 * Builds comma-separated passenger strings from values read through Bundle by key, joined in a
 * fixed field order.
 */
package com.utilities;

public class PostTicketData 
{
    
    public static String getOldPassengerStr()
    {
         
        String username = Bundle.getString("bookname");
        String cardno  = Bundle.getString("cardno");
        // With bookname "Li" and cardno "123" this yields "Li,1,123,1_".
        return username + ",1," + cardno + ",1_";
        
    }
    
    
    public static String getPassengerTicketStr(String seattype)
    {
        
        String username = Bundle.getString("bookname");
        String cardno  = Bundle.getString("cardno");
        String phonenumber  = Bundle.getString("phoneno");
        // A null phoneno leaves that field empty, so the string still ends with ",N".
        return seattype + ",0,1," + username + ",1," + cardno + "," + (phonenumber==null?"":phonenumber) + ",N";
        
    }
  
    
 
    
}
