/*
 * One shared Gson instance turns JSON text into a given bean class.
 */
package com.ixnetix.maomaoclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Json 解析工具
 */
public class JsonUtil {

    private static Gson gson = new Gson();

    /**
     * 解析不了的返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
