/*
 * Holds a status, message and list of records that keep time and date both as nullable Long values
 * and as Strings.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class WuLiuRecord implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int clientLogisticsId;
        public int clientLogisticsNum;
        public int clientId;
        /**
         * An int type code; the meaning of its values is not defined here.
         */
        public int clientLogisticsType;
        public String clientLogisticsPlace;
        /**
         * The String and Long forms are independent fields, so they can disagree.
         */
        public String clientLogisticsTimeString;
        public String clientLogisticsDateString;
        public Long clientLogisticsTime;
        public Long clientLogisticsDate;
        public String clientLogisticsRemark;
        public String clientLogisticsOutBillNo;

    }
}
