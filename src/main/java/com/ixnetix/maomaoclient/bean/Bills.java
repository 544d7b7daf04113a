/*
 * Reply holder with a status code, a message and a string list, filled by Gson from JSON.
 */
package com.ixnetix.maomaoclient.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 字符串列表返回：提单号、箱号联想，姓名，图片地址
 */
public class Bills implements Serializable {

    public int status;
    public ArrayList<String> data;
    public String msg;
}
