/*
 * Holds the location fields of the geolocation reply behind read-only getters. The field names
 * match the JSON keys, which is how Gson fills them without annotations, and any key missing from
 * the reply leaves its field null. Coordinates stay as strings.
 */
package com.raltalix.freewifi;

/**
 * The geolocation service's JSON answer, as Gson reads it.
 */
public class Hero {

    private String ip;
    private String country_name;
    private String region_name;
    private String city;
    private String time_zone;
    private String latitude;
    private String longitude;

    public String getIp() {
        return ip;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getCity() {
        return city;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
