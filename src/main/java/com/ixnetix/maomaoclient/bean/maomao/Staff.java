/*
 * Holds a status, message and list of entries, each with an id, text fields, a pic string and a
 * list of label strings.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 员工
 */
public class Staff implements Serializable {

    public String msg;
    public int status;
    public ArrayList<Data> data;
    public class Data implements Serializable {

        public int id;
        public String name;
        public String depart;
        public String company;
        public String introduce;
        public String pic;
        /**
         * labels stays null when not assigned, so callers must check before use.
         */
        public ArrayList<String> labels;

    }
}
