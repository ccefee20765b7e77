package com.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class Day 
{
    
    private static Random random = new Random();
    
    /**
     * A random number from min up to max, both included.
     */
    public static int randomnumber(int min, int max)
    {
        // max must not be below min, or nextInt throws IllegalArgumentException. randomnumber(1,
        // 3) gives 1, 2 or 3.
        return min + random.nextInt(max - min + 1);
    }
    
    /**
     * Turns "yyyy-MM-dd" into the date text the site's pages send, as JavaScript's
     * Date.toString() of midnight in China time.
     */
    public static String getTrainDate(String traindate) throws ParseException
    {
        TimeZone china = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
        in.setTimeZone(china);
        // Parsing is lenient and ignores text after the date, so an impossible day rolls into the
        // next month instead of failing.
        Date day = in.parse(traindate);
        SimpleDateFormat out = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT+0800 (China Standard Time)'", Locale.US);
        out.setTimeZone(china);
        return out.format(day);
    }
    
}
