/*
 * Holds a status, a message and a list of sample records, with no methods; neither the outer class
 * nor Data implements Serializable, so instances cannot go through Java object serialization.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.util.ArrayList;

/**
 * 已传图片接口：取样客户试验
 */
public class CustomerCaiYang {

    public String msg;
    public int status;
    public ArrayList<Data> data;

    public class Data {

        public int clientSampleId;
        public String clientSampleBillno;
        public String clientSampleConsignee;
        public String clientSampleTel;
        public String clientSampleDepot;
        /**
         * The date is a boxed Long that stays null when unset, unlike the int fields, which fall
         * back to 0.
         */
        public Long clientSampleDate;
        public String clientSampleAddress;
        public int clientSampleUserid;
        public int clientSampleStatus;
        public String clientShipper;
        public int clientid;
        public String clientSamplePhoto;
        public String clientSampleText;

        /**
         * photoString is kept apart from clientSamplePhoto, and nothing here keeps the two in
         * step.
         */
        public ArrayList<String>photoString;
    }
}
