/*
 * Pairs a status and message with a list of name and phone entries, with no logic of its own.
 */
package com.ixnetix.maomaoclient.bean.maomao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预约看货人
 */
public class KanHuoRen implements Serializable {

    public String msg;
    public int status;

    public class Data implements Serializable {

        public String clientGoodsName;
        public String clientGoodsPhone;
    }

    /**
     * The list is declared after the inner class and stays null until assigned.
     */
    public ArrayList<Data> data;
}
