package com.ralleren.wallpaper.api;

public class ApiConstant {
    /**
     * Retrofit requires a base URL ending in a slash, so keep the trailing one.
     */
    public static final String BASE_SERVER_URL = "https://api.service.example/";

}
