/*
 * Holds a list of per-shipper Data summaries, each with container and bill counts, weights and a
 * nested list of BillMsgs entries for individual bills; the two levels are linked only through
 * that list.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class PanKuShipper implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    /**
     * Repeats the bill fields of PanKuBill.Data except certificate, and adds project counts and an
     * outgoing weight.
     */
    public class BillMsgs implements Serializable {

        public String billNo;
        public int sumContas;
        public int nowContas;
        public double inWeight;
        public double sumWeight;
        public int goodsStatus;
        public String inDateRange;
        public String inDateStart;
        public String inDateEnd;
        public String containerMsgs;
        public int inBond;
        public String origin;
        public int projectNums;
        public int projectCarsOut;
        public int projectNumsOut;
        /**
         * Weights are doubles while counts are ints, so weight totals can carry rounding error and
         * counts cannot.
         */
        public double projectWeightsOut;
    }
    public class Data implements Serializable {

        public String shipper;
        /**
         * Counts are ints that default to 0 when unset, so 0 may mean either none or missing.
         */
        public int sumBillNums;
        public int nowBillNumsIn;
        public int nowBillNums;
        public int nowContNums;
        public int nowContNumsIn;
        public int nowContNumsTodoIn;
        public int nowContNumsAlrIn;
        public int nowContNumsAlrInToday;
        public double nowWeights;
        public double nowWeightsIn;
        public int nowContNumsProToday;
        public int nowCarsOutLinter;
        public int nowContNumsOutCot;
        public double nowWeightsOutCot;
        public double nowWeightsOutLinter;
        public int yearContNumsOut;
        public double yearWeightsOut;
        /**
         * Null until assigned, so iterating it without a check throws NullPointerException.
         */
        public ArrayList<BillMsgs> billMsgs;
    }
}
