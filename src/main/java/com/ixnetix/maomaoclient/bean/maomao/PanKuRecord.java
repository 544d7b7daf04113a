/*
 * Holds a status, message and list of records, each keeping date and time both as a nullable Long
 * and as a String.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class PanKuRecord implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int clientCheckId;
        public Long clientCheckDate;
        /**
         * The String forms are separate fields and are not derived from the Long values here.
         */
        public String clientCheckDateString;
        public String clientCheckName;
        public String clientCheckPhone;
        public int clientCheckCode;
        public String clientCheckTest;
        public Long clientCheckTime;
        public String clientCheckTimeString;
        public String clientGoodsAuditid;
        public String clientShipper;
        public int clientid;
        /**
         * An int status defaults to 0 when unset.
         */
        public int clientCheckStatus;

    }
}
