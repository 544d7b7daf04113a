/*
 * Holds a status, message and list of bill records that carry weights as doubles and container
 * counts as ints, with no methods.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class PanKuBill implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public String billNo;
        public double sumWeight;
        public double inWeight;
        public int sumContas;
        public int nowContas;
        public String inDateRange;
        /**
         * The range and its start and end are three separate strings; nothing here keeps them
         * consistent.
         */
        public String inDateStart;
        public String inDateEnd;
        public String containerMsgs;
        public int inBond;
        /**
         * certificate has no matching field in PanKuShipper.BillMsgs.
         */
        public String certificate;
        public int goodsStatus;
        public String origin;

    }
}
