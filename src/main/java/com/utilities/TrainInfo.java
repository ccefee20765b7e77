/*
 * Holds one train's text fields as plain get and set pairs, with nothing checked, trimmed or
 * derived, so each value is just what the last setter stored.
 */
package com.utilities;

public class TrainInfo 
{
    
    /**
     * No field has an initializer, so each getter returns null until its setter has run.
     */
    private String secretStr;
    private String yp_info;
    private String from_station_name;
    private String to_station_name;
    private String seat_types;
    private String start_station_telecode;
    private String end_station_telecode;
    private String train_no;
    private String station_train_code;
    private String location_code;
    
    /**
     * Returns the stored reference itself, so a caller gets exactly the last value set, null
     * included.
     */
    public String getSecretStr()
    {
        return secretStr;
    }
    
    /**
     * Any value is accepted, including null or an empty string; nothing here checks that the
     * fields agree with one another.
     */
    public void setSecretStr(String secretStr)
    {
        this.secretStr = secretStr;
    }
    
    public String getYp_info()
    {
        return yp_info;
    }
    
    public void setYp_info(String yp_info)
    {
        this.yp_info = yp_info;
    }
    
    public String getFrom_station_name()
    {
        return from_station_name;
    }
    
    public void setFrom_station_name(String from_station_name)
    {
        this.from_station_name = from_station_name;
    }
    
    public String getTo_station_name()
    {
        return to_station_name;
    }
    
    public void setTo_station_name(String to_station_name)
    {
        this.to_station_name = to_station_name;
    }
    
    public String getSeat_types()
    {
        return seat_types;
    }
    
    public void setSeat_types(String seat_types)
    {
        this.seat_types = seat_types;
    }
    
    public String getStart_station_telecode()
    {
        return start_station_telecode;
    }
    
    public void setStart_station_telecode(String start_station_telecode)
    {
        this.start_station_telecode = start_station_telecode;
    }
    
    public String getEnd_station_telecode()
    {
        return end_station_telecode;
    }
    
    public void setEnd_station_telecode(String end_station_telecode)
    {
        this.end_station_telecode = end_station_telecode;
    }
    
    public String getTrain_no()
    {
        return train_no;
    }
    
    public void setTrain_no(String train_no)
    {
        this.train_no = train_no;
    }
    
    public String getStation_train_code()
    {
        return station_train_code;
    }
    
    public void setStation_train_code(String station_train_code)
    {
        this.station_train_code = station_train_code;
    }
    
    public String getLocation_code()
    {
        return location_code;
    }
    
    public void setLocation_code(String location_code)
    {
        this.location_code = location_code;
    }
    
}
