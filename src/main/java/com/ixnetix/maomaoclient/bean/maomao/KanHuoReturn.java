/*
 * Wraps one record rather than a list, together with status and message.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;

/**
 * 预约看货返回
 */
public class KanHuoReturn implements Serializable {

    public String msg;
    public int status;
    public Data data;
    public class Data implements Serializable {

        public int clientGoodsId;
        public String clientGoodsBillno;
        public String clientGoodsName;
        public String clientGoodsPhone;
        /**
         * The date is a String while clientGoodsTime is a nullable Long; Kanhuo.History keeps
         * clientGoodsTime as a String, so values do not carry over between the two types directly.
         */
        public String clientGoodsDate;
        public String clientGoodsTest;
        public String clientShipper;
        public int clientid;
        public Long clientGoodsTime;
        public String clientGoodsAuditid;
        public int clientGoodsStatus;
    }
}
