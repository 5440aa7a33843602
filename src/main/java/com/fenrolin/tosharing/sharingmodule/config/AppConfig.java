/*
 * App-wide endpoint settings: the host can be overridden with the tosharing.host system property,
 * and the API base URL is built from it.
 */
package com.fenrolin.tosharing.sharingmodule.config;

import android.util.Log;

/**
 * APP 配置实体
 */
public class AppConfig {
    public static String HOST_URL;

    public static final String IMAGE_BASE_URL = "https://upload.appdomain.example/img/";
    public static final String API_BASE_URL;

    //成功返回码
    public static int SUCCESS_CODE = 200;

    static {

        HOST_URL = System.getProperty("tosharing.host", "https://m.appdomain.example");
        Log.i("Sharing_", "this is release");

        // Computed once when the class loads, so reassigning HOST_URL later leaves this value
        // unchanged.
        API_BASE_URL = HOST_URL + "/api/";
    }

}
