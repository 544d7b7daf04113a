/*
 * Wraps a single sample record instead of a list, with the fields of CustomerCaiYang.Data except
 * clientSampleText; like that class it is not Serializable.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.util.ArrayList;

public class CustomerCaiYangReturn {

    public String msg;
    public int status;
    public Data data;

    public class Data {

        public int clientSampleId;
        public String clientSampleBillno;
        public String clientSampleConsignee;
        public String clientSampleTel;
        public String clientSampleDepot;
        public Long clientSampleDate;
        public String clientSampleAddress;
        public int clientSampleUserid;
        public int clientSampleStatus;
        public String clientShipper;
        public int clientid;
        public String clientSamplePhoto;
        /**
         * Either photo field may be null on its own, so each needs its own null check before use.
         */
        public ArrayList<String> photoString;
    }
}
