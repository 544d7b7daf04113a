/*
 * Same record fields as CustomerPic.Data, but both classes implement Serializable; serializing a
 * Data also writes its enclosing KanhuoPic through the implicit outer reference.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class KanhuoPic implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int clientImageId;
        public String clientImageBillno;
        public Long clientImageDate;
        public String clientImagePhoto;
        public String clientImageTest;
        public int clientImageUploadid;
        public String clientShipper;
        public int clientid;

        /**
         * Null until assigned, so callers must check before iterating.
         */
        public ArrayList<String>photoString;
    }
}
