/*
 * Supplies the API base URL from the system property api.base.url, else a fixed default.
 */
package com.ralleren.wallpaper.api;

public class ApiConstant {
    public static final String BASE_SERVER_URL = System.getProperty("api.base.url", "https://api.service.example/");

}
