/*
 * Holds a status, message and list of records, each of which keeps its time and its date both as a
 * Long and as a String.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接送信息返回
 */
public class JieSongRecord implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int clientShuttleId;
        public int clientId;
        public String clientShuttleName;
        public String clientShuttlePhone;
        public int clientShuttlePersonNum;
        public String clientShuttlePlace;
        /**
         * The String and Long forms of time and date are independent fields; no code here derives
         * one from the other, so they can disagree.
         */
        public String clientShuttleTimeString;
        public String clientShuttleDateString;
        /**
         * Boxed Long values are null when absent, and unboxing one then throws
         * NullPointerException.
         */
        public Long clientShuttleTime;
        public Long clientShuttleDate;
        public String clientShuttleRemark;
        public String clientShuttleGoal;

    }
}
