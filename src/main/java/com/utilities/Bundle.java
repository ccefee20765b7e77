package com.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Bundle 
{
    
    private static Properties config = new Properties();
    
    static
    {
        // config.properties is read once from the classpath, as UTF-8.
        try
        {
            // A missing file gives a null stream, which throws and, like an unreadable one, stops
            // Bundle from loading.
            InputStream in = Bundle.class.getClassLoader().getResourceAsStream("config.properties");
            // The reader matters: Properties.load(InputStream) would read ISO-8859-1.
            config.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        }
        catch (IOException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }
    
    /**
     * The configured value, or null when the key is absent.
     */
    public static String getString(String key)
    {
        return config.getProperty(key);
    }
    
}
