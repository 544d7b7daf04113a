/*
 * Pairs a status and message with a list of image records; Data is a non-static inner class and
 * neither class implements Serializable.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.util.ArrayList;

public class CustomerPic {

    public String msg;
    public int status;
    public ArrayList<Data> data;

    public class Data {

        public int clientImageId;
        public String clientImageBillno;
        /**
         * A boxed Long, so a missing date reads as null rather than 0.
         */
        public Long clientImageDate;
        public String clientImagePhoto;
        public String clientImageTest;
        public int clientImageUploadid;
        public String clientShipper;
        public int clientid;

        public ArrayList<String> photoString;
    }
}
