/*
 * Single-record counterpart of CustomerPic, whose Data adds clientImageDepot; all fields are
 * public and stay 0 or null until assigned.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.util.ArrayList;

public class CustomerPicReturn {

    public String msg;
    public int status;
    public Data data;

    public class Data {

        public int clientImageId;
        public String clientImageBillno;
        public Long clientImageDate;
        public String clientImagePhoto;
        public String clientImageTest;
        public String clientImageDepot;
        public int clientImageUploadid;
        public String clientShipper;
        public int clientid;

        /**
         * Holds photo strings separately from clientImagePhoto; the two are not linked.
         */
        public ArrayList<String> photoString;
    }
}
