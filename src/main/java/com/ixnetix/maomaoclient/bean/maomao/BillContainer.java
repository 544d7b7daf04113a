/*
 * Holds one response made of a message, an integer status and a list of per-container records,
 * with no methods; every field is public, mutable and left at 0 or null until assigned.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

public class BillContainer implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    /**
     * Data is a non-static inner class, so each instance keeps a hidden reference to its enclosing
     * BillContainer, and Java serialization of a Data also writes that container.
     */
    public class Data implements Serializable {

        public int recordId;
        public String containerNo;
        public String location;
        /**
         * inDate and outDate are boxed Long, so they can be null, and unboxing a null one to long
         * throws NullPointerException.
         */
        public Long inDate;
        public Long outDate;
        public int nowPacks;
        public int sumPacks;
        public double weight;
        public int boundStatus;
        public String inWarehouseRange;
        public String storageHandlers;
        public String whHandlers;
        public String driverHandlers;
        public int isAgree;


    }
}
