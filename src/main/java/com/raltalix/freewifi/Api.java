package com.raltalix.freewifi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The geolocation service: GET {base}/json/{ip} answers with the location of that address.
 */
public interface Api {

    /**
     * @param path the path relative to the base URL, "json/" + ip
     */
    @GET
    Call<Hero> getLocation(@Url String path);
}
