/*
 * Gson target for a reply: a status plus a list of Data rows, each giving a contact person, phone,
 * email and address.
 */
package com.ixnetix.maomaoclient.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 联系人
 */
public class ContactUs implements Serializable {

    public int status;
    public ArrayList<Data> data;

    public static class Data implements Serializable {

        public String clientUsPerson;
        public String clientUsPhone;
        public String clientUsEmail;
        public String clientUsAddress;
    }
}
