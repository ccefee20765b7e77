package com.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class TicketHelper 
{
    
    private static Map<String, String> stations = new HashMap<String, String>();
    
    static
    {
        // stations.txt holds one "name|telegraph code" line for each station.
        try
        {
            // A missing stations.txt gives a null stream, which throws here and stops the class
            // from loading.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    TicketHelper.class.getClassLoader().getResourceAsStream("stations.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // The '|' is escaped because split takes a regular expression.
                String[] fields = line.split("\\|");
                // Lines without exactly two fields are skipped, and a repeated name keeps its last
                // code.
                if (fields.length == 2)
                {
                    stations.put(fields[0].trim(), fields[1].trim());
                }
            }
            reader.close();
        }
        catch (IOException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }
    
    /**
     * Turns a configured station name into the station table's name: trimmed, and without a
     * trailing "站" when the rest is a known station.
     */
    public static String convertStation(String station)
    {
        // A null station throws NullPointerException.
        String name = station.trim();
        if (name.endsWith("站") && stations.containsKey(name.substring(0, name.length() - 1)))
        {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }
    
    /**
     * The station's telegraph code, or null when the station is unknown.
     */
    public static String getCityCode(String station)
    {
        return stations.get(station);
    }
    
}
