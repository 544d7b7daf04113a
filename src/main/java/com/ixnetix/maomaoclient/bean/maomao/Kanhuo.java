/*
 * Holds one Data object that groups week, month and year integers with two lists of History
 * records, history and future, which share the same record type; neither list is filled or checked
 * here.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class Kanhuo implements Serializable {

    public String msg;
    public int status;
    public Data data;
    public class History implements Serializable {

        public int clientGoodsId;
        public String clientGoodsBillno;
        public String clientGoodsName;
        public String clientGoodsPhone;
        public String clientGoodsDate;
        /**
         * Here the time is a String, unlike the Long clientGoodsTime in KanHuoReturn and
         * KanhuoShiDi.
         */
        public String clientGoodsTime;
        public String clientGoodsTest;
        public String clientGoodsDepot;
        public String clientGoodsAuditid;
        public String clientGoodsCause;
        public int clientGoodsStatus;
        public String clientShipper;
        public int clientid;

    }
    public class Data implements Serializable {

        /**
         * These are ints, so an absent value reads as 0 and cannot be told apart from a real zero.
         */
        public int week;
        public int month;
        public int year;
        public ArrayList<History> history;
        public ArrayList<History> future;
    }
}
