package com.utilities;

public class ToolHelper 
{
    
    /**
     * The cookie value the site's page stores for a station: JavaScript escape() of "name,code",
     * so getUnicode("北京", "BJP") is "%u5317%u4EAC%2CBJP".
     */
    public static String getUnicode(String name, String code)
    {
        String text = name + "," + code;
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Chars above 0xff take %u and four upper-case hex digits; chars from 0x80 to 0xff
            // take %XX.
            if (c > 0xff)
            {
                escaped.append(String.format("%%u%04X", (int) c));
            }
            else if (Character.isLetterOrDigit(c) && c < 0x80 || "@*_+-./".indexOf(c) >= 0)
            {
                escaped.append(c);
            }
            else
            {
                escaped.append(String.format("%%%02X", (int) c));
            }
        }
        return escaped.toString();
    }
    
}
