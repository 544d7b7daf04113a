/*
 * Holds a status, message and list of entries, each with an id, title, creation time as a String
 * and a list of picture strings.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业宣传实例
 */
public class Propaganda implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int id;
        public String title;
        public String createTime;
        /**
         * Null until assigned, unlike an empty list.
         */
        public ArrayList<String> pictures;

    }
}
