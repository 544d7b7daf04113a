/*
 * Holds a status, message and list of records whose fields match Kanhuo.History, except that the
 * time is a nullable Long and no depot field exists.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 实地
 */
public class KanhuoShiDi implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int clientGoodsId;
        public String clientGoodsBillno;
        public String clientGoodsName;
        public String clientGoodsPhone;
        public String clientGoodsDate;
        public Long clientGoodsTime;
        public String clientGoodsTest;
        public String clientGoodsAuditid;
        public String clientGoodsCause;
        public int clientGoodsStatus;
        /**
         * Spelled clientId here, while KanHuoReturn and Kanhuo.History use clientid.
         */
        public int clientId;
        public String clientShipper;

    }
}
