/*
 * Gson target: status code, message and one data string.
 */
package com.ixnetix.maomaoclient.bean;

import java.io.Serializable;

/**
 * 通用返回：status、msg，data 为字符串
 */
public class Normal implements Serializable {

    public int status;
    public String msg;
    public String data;
}
